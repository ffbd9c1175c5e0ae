package ru.aldera.hivetaxidriverapp.ribs.common

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Base of the RIB host activity: its views get the app's fonts through ViewPump.
 */
abstract class ActivityBase : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
