package ru.aldera.hivetaxidriverapp.ribs.common

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.util.Locale

import ru.aldera.hivetaxidriverapp.App

/**
 * Base of the RIB host activity: its views get the app's fonts through ViewPump, and each new
 * instance takes the language and the theme chosen in the settings (the settings screen recreates
 * the activity so that a new choice shows).
 */
abstract class ActivityBase : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        App.instance.applyLocale()
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(Locale.getDefault())
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase.createConfigurationContext(config)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(App.instance.appComponent.preferenceStore.themeRes)
        super.onCreate(savedInstanceState)
    }
}
