/*
 * Routes the settings screen. It builds SettingsView over the view model, detaches itself on back,
 * and attaches child routers through RibManager for sound playback and two confirmation dialogs.
 * Each dialog is a DefaultDialogModel made of localized title, message, OK and cancel texts, plus
 * a positive action that runs when the user confirms. Changing the server clears driver data,
 * stops the app, finishes the activity and starts ActivityStart again. Deleting the profile resets
 * settings, clears the loginActivity preferences, stops the app and finishes the activity, but
 * starts nothing new.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundModule
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs

class SettingsRouter(component: SettingsBuilder.SettingsComponent) :
    ViewRouter<SettingsView, SettingsRib, SettingsInteractor, SettingsBuilder.SettingsComponent>(component) {


    /**
     * Returning true marks back as handled once the router has removed itself.
     */
    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): SettingsView {
        return SettingsView(viewModel, parentViewGroup)
    }


    fun playSound(soundArgs: SoundArgs) {
        // The sound router is built from this screen's component and interactor.
        RibManager.attachRouter(SoundModule().createRouter(component, interactor, soundArgs))
    }


    fun showChangeServerDialog() {

        val dialogModel = DefaultDialogModel(
            RibManager.getContext().getString(R.string.warning),
            RibManager.getContext().getString(R.string.change_server_message),
            RibManager.getContext().getString(R.string.ok_text),
            RibManager.getContext().getString(R.string.f_transfer_cancel),
            object : DefaultDialogInteractor.PositiveAction {
                override fun execute() {

                    // Driver data is cleared before the app stops, and the current activity
                    // finishes before ActivityStart is launched from RibManager's context.
                    interactor.clearDriverData()
                    App.instance.stop()
                    RibManager.getActivity()?.finish()
                    val intent = Intent(RibManager.getContext(), ActivityStart::class.java)
                    RibManager.getContext().startActivity(intent)

                }
            })

        val builder = DefaultDialogFactory().createRouter(component, dialogModel, "DialogChangeServer")
        RibManager.attachRouter(builder)
    }

    fun showDeleteProfileDialog() {
        val dialogModel = DefaultDialogModel(
            RibManager.getContext().getString(R.string.warning),
            RibManager.getContext().getString(R.string.delete_profile_message),
            RibManager.getContext().getString(R.string.ok_text),
            RibManager.getContext().getString(R.string.f_transfer_cancel),
            object : DefaultDialogInteractor.PositiveAction {
                override fun execute() {
                    // Deletion is refused while prefs.hasStand() holds. The toast asks the user
                    // to end the shift, and nothing is reset.
                    if (interactor.prefs.hasStand()) {
                        Toast.makeText(RibManager.getContext(), R.string.message_need_shift_end, Toast.LENGTH_LONG).show()
                        return
                    }

                    // Settings are reset only after the stand check has passed.
                    interactor.resetSettings()

                    val loginSettings = RibManager.getContext().getSharedPreferences("loginActivity", Context.MODE_PRIVATE)
                    // This clears every key in the loginActivity preferences file, and apply()
                    // writes the change asynchronously.
                    loginSettings.edit().clear().apply()
                    App.instance.stop()
                    RibManager.getActivity()?.finish()
                }
            })

        val builder = DefaultDialogFactory().createRouter(component, dialogModel, " ")
        RibManager.attachRouter(builder)
    }
}
