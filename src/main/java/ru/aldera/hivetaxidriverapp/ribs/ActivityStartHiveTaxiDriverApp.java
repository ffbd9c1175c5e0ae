/*
 * Shows only a centered spinner while the server list request runs, and implements the helper's
 * listener so the reply comes back to onGotServerList or onError. Success reopens ActivityStart
 * and closes this screen, while failure shows a dialog whose OK repeats the same request.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;

/**
 * Opened by ActivityStart while no server list is cached: asks the central service for the
 * organization's servers and goes back to ActivityStart once the list is stored.
 */
public final class ActivityStartHiveTaxiDriverApp extends AppCompatActivity implements CentralLoginHelper.Listener {

    /**
     * Sets no intent flags, so the new screen is pushed onto the caller's task.
     */
    public static void start(Context c) {
        Intent intent = new Intent(c, ActivityStartHiveTaxiDriverApp.class);
        c.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the context here in the same way ActivityBase does, so views created by
        // this activity get the app's fonts.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // Runs on every onCreate, so a recreated activity sends the request again.
        requestServers();
    }

    private void requestServers() {
        // Passes this activity as the listener, so the reply arrives through onGotServerList or
        // onError.
        App.instance.getAppComponent().getApiProvider().getCentralLoginHelper().requestLocalServerList(this);
    }

    @Override
    public void onGotServerList(List<String> servers) {
        // A reply that comes after the activity began finishing is dropped, so no screen is opened
        // and no dialog is shown from a closing activity.
        if (isFinishing()) return;
        // The list argument goes unused. ActivityStart is opened again, and this screen finishes
        // so that back does not return to the spinner.
        ActivityStart.start(this);
        finish();
    }

    /**
     * No central server answered and nothing is cached: the driver may try again or leave.
     */
    @Override
    public void onError() {
        if (isFinishing()) return;
        // The dialog cannot be dismissed, so the driver must choose: OK sends the request again,
        // and Cancel finishes the activity.
        new AlertDialog.Builder(this)
                .setMessage(R.string.central_server_access_error)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> requestServers())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish())
                .show();
    }
}
