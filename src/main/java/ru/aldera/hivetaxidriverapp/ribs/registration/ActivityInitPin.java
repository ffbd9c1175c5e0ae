/*
 * Runs the driver registration flow. On creation it stops DriverService, mutes and cancels
 * notifications, and shows the callsign screen in the ap_cont_pin container. Fragments then move
 * the flow on by calling the public show and hide methods. The static NotificationHelper.muted
 * flag stays true while the activity lives and is reset on destroy and on each exit path. When
 * AppVersion.versionAcknowledged is true, back presses and the update dialog's negative button
 * exit the app instead of returning to the flow.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.util.AppVersion;
import ru.aldera.hivetaxidriverapp.util.NotificationHelper;
import ru.aldera.hivetaxidriverapp.ribs.dialogs.defolt.DefaultDialog;
import ru.aldera.hivetaxidriverapp.ribs.window.FragmentUpdAppDialog;
import ru.aldera.hivetaxidriverapp.services.DriverService;

public final class ActivityInitPin extends AppCompatActivity {

  @BindView(R.id.ap_cont_pin) FrameLayout contPin;
  @BindView(R.id.ap_progress_frame) FrameLayout progressFrame;

  public static void start(Context context) {
    Intent starter = new Intent(context, ActivityInitPin.class);
    // CLEAR_TOP reuses an existing instance and drops the activities above it; NEW_TASK lets a
    // context that is not an Activity start it.
    starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(starter);
  }

  private void showFragment(Fragment fragment) {
    // replace keeps at most one screen in the container. commitAllowingStateLoss does not throw
    // after state has been saved, but the change may then be lost on restore.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.ap_cont_pin, fragment)
        .commitAllowingStateLoss();
  }

  public void closeApp() {
    NotificationHelper.muted = false;
    App.instance.stop();
    finish();
  }

  public void hideProgress() {
    progressFrame.setVisibility(View.GONE);
  }

  @Override
  public void onBackPressed() {
    // In this state the current fragment is never asked; back always exits.
    if (AppVersion.versionAcknowledged) {
      closeApp();
      return;
    }

    BaseInitFragment fragment =
        (BaseInitFragment) getSupportFragmentManager().findFragmentById(R.id.ap_cont_pin);
    // The app closes when the container is empty or the fragment returns false, which means it did
    // not handle the back press.
    if (fragment == null || !fragment.onBackPressed()) {
      NotificationHelper.muted = false;
      App.instance.stop();
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_init_pin);
    ButterKnife.bind(this);

    // Stopped before registration starts, so the background driver service does not run during the
    // flow.
    stopService(new Intent(this, DriverService.class));

    // Muted before the first screen appears; cancelAll then clears notifications that were already
    // posted.
    NotificationHelper.muted = true;
    showCallsignScreen();
    NotificationHelper.cancelAll();
  }

  @Override
  protected void onDestroy() {
    NotificationHelper.muted = false;
    super.onDestroy();
  }

  public void showNewVersionDialog() {
    // The fixed tag stops repeated calls from stacking several copies of the dialog.
    if (getSupportFragmentManager().findFragmentByTag("NewVersionDialog") != null) {
      return;
    }

    // For example, when not acknowledged and availableVersion is 2.1, the message is the
    // new-version text followed by a space and 2.1.
    String version = AppVersion.versionAcknowledged ?
        getString(R.string.alarm_force_update) :
        getString(R.string.new_version_availabe) + " " + AppVersion.availableVersion;

    String negativeText = AppVersion.versionAcknowledged ?
        getString(R.string.dialog_new_version_exit) :
        getString(R.string.new_version_later);

    DefaultDialog.Builder builder = DefaultDialog.builder();
    // Not cancelable, so the user has to pick one of the two buttons.
    builder.setCancelable(false);
    builder.setMessage(version);
    builder.setPositiveText(getString(R.string.new_version_renew));
    builder.setNegativeText(negativeText);
    builder.setNegativeListener(() -> {
      if (AppVersion.versionAcknowledged) {
        closeApp();
        return;
      }
      Fragment frDialog = getSupportFragmentManager().findFragmentByTag("NewVersionDialog");
      if (frDialog != null) {
        ((DefaultDialog) frDialog).dismiss();
      }
    });
    // The update screen replaces the current registration screen in the same container.
    builder.setPositiveListener(() -> showFragment(FragmentUpdAppDialog.newInstance()));
    builder.build().showAllowingStateLoss(getSupportFragmentManager(), "NewVersionDialog");
  }

  public void showPinScreen() {
    showFragment(FValidatePin.newInstance());
  }

  public void showMessage(String title, String message) {
    AlertDialog.Builder builder =
        new AlertDialog.Builder(this, R.style.V3OrderDialog)
            .setMessage(message)
            .setCancelable(true)
            .setPositiveButton(R.string.ok, null);
    // The title is optional; with null the dialog shows only the message and an OK button.
    if (title != null) {
      builder.setTitle(title);
    }
    builder.create().show();
  }

  public void showProgress() {
    progressFrame.setVisibility(View.VISIBLE);
  }

  public void showCallsignScreen() {
    showFragment(FValidateCallsign.newInstance());
  }
}
