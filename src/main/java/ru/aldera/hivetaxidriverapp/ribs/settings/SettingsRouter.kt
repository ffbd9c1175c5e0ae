package ru.aldera.hivetaxidriverapp.ribs.settings

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart
import ru.aldera.hivetaxidriverapp.ribs.RibUtils
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundModule
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs

class SettingsRouter(component: SettingsBuilder.SettingsComponent) :
    ViewRouter<SettingsView, SettingsRib, SettingsInteractor, SettingsBuilder.SettingsComponent>(component) {


    override fun onBackPressed(): Boolean {
        // Pops this router and always reports the back press as handled.
        RibUtils.popRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): SettingsView {
        return SettingsView(viewModel, parentViewGroup)
    }


    fun playSound(soundArgs: SoundArgs) {
        RibUtils.showRouter(SoundModule().createRouter(component, interactor, soundArgs))
    }


    fun showChangeServerDialog() {

        val dialogModel = DefaultDialogModel(
            RibUtils.getAppContext().getString(R.string.warning),
            RibUtils.getAppContext().getString(R.string.change_server_message),
            RibUtils.getAppContext().getString(R.string.ok_text),
            RibUtils.getAppContext().getString(R.string.f_transfer_cancel),
            object : DefaultDialogInteractor.PositiveAction {
                override fun execute() {

                    // Clears driver data first, then stops the app, finishes the current activity
                    // and relaunches ActivityStart from the application context.
                    interactor.clearDriverData()
                    App.instance.stop()
                    RibUtils.getCurrentActivity()?.finish()
                    val intent = Intent(RibUtils.getAppContext(), ActivityStart::class.java)
                    RibUtils.getAppContext().startActivity(intent)

                }
            })

        val builder = DefaultDialogFactory().createRouter(component, dialogModel, "DialogChangeServer")
        RibUtils.showRouter(builder)
    }

    fun showDeleteProfileDialog() {
        val dialogModel = DefaultDialogModel(
            RibUtils.getAppContext().getString(R.string.warning),
            RibUtils.getAppContext().getString(R.string.delete_profile_message),
            RibUtils.getAppContext().getString(R.string.ok_text),
            RibUtils.getAppContext().getString(R.string.f_transfer_cancel),
            object : DefaultDialogInteractor.PositiveAction {
                override fun execute() {
                    // Deletion is refused while prefs.lastLocation is set. The toast asks the user
                    // to end the shift, and nothing is reset.
                    if (interactor.prefs.lastLocation) {
                        Toast.makeText(RibUtils.getAppContext(), R.string.message_need_shift_end, Toast.LENGTH_LONG).show()
                        return
                    }

                    interactor.resetSettings()

                    // Also wipes the "loginActivity" preferences file. apply() changes memory at
                    // once and writes to disk in the background.
                    val loginSettings = RibUtils.getAppContext().getSharedPreferences("loginActivity", Context.MODE_PRIVATE)
                    // The app is stopped and the activity finished without starting ActivityStart
                    // again, unlike the change-server path.
                    loginSettings.edit().clear().apply()
                    App.instance.stop()
                    RibUtils.getCurrentActivity()?.finish()
                }
            })

        val builder = DefaultDialogFactory().createRouter(component, dialogModel, " ")
        RibUtils.showRouter(builder)
    }
}
