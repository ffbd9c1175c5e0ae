/*
 * Runs a multi-step registration flow by swapping step fragments into one container, and records
 * the current step in RegistrationState.selectedIndex. The state is stored as Gson JSON under
 * "state_activity" in two places: the instance bundle, for recreation, and the "regstate" shared
 * preferences, so the flow can resume on a later launch. onCreate restores the state before
 * calling super, then shows the matching step only on a fresh start. Back navigation steps through
 * the fragments in reverse order. Leaving from step 1, or through exitToStart, clears the saved
 * preferences.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart;

public final class ActivityRegistration extends AppCompatActivity {

    // region Bind
    @BindView(R.id.reg_progressbar)
    FrameLayout vProgressBar;
    @BindView(R.id.reg_title)
    TextView vTitle;
    // endregion

    private Unbinder unbinder;
    /**
     * selectedIndex -1 marks a reset flow; onPause saves nothing while it is negative.
     */
    RegistrationState state;

    private void resetState() {
        // fully reset registration state (all profile details filled previously are lost)
        getSharedPreferences("regstate", 0).edit().clear().apply();
        // Setting -1 after clearing stops the onPause that follows finish() from writing the old
        // state back into the cleared preferences.
        state.selectedIndex = -1;
    }

    private void startFirstStep() {
        state.selectedIndex = 1;
        showFragment(FRegStep1.newInstance());
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.reg_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // ViewPump wraps the base context so that view inflation passes through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    public void exitToStart() {
        resetState();

        Intent intent = new Intent(this, ActivityStart.class);
        startActivity(intent);
        finish();
    }

    public void hideProgress() {
        vProgressBar.setVisibility(View.GONE);
    }

    @Override
    @OnClick(R.id.reg_toolbar_back)
    public void onBackPressed() {
        // Every fragment placed in the container must be a BaseRegFragment, or this cast throws.
        BaseRegFragment fragment = (BaseRegFragment) getSupportFragmentManager().findFragmentById(R.id.reg_fragment_container);
        if (fragment == null) {
            // unexpected, avoid trouble
            super.onBackPressed();
        } else if (fragment instanceof FRegStep1) {
            // Step 1 is the first step, so back from it clears the saved progress and closes the
            // flow instead of going to another step.
            resetState();
            finish();
        } else if (fragment instanceof FRegStep2) {
            // show Step 1
            startFirstStep();
        } else if (fragment instanceof FRegStep3 || fragment instanceof FRegListData) {
            // show Step 2
            showStep2(-1, false);
        } else if (fragment instanceof FRegStep4) {
            // show Step 3
            showStep3();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to this activity's views.
        setTheme(R.style.Reg);
        if (savedInstanceState != null) {
            // A recreated activity takes its state from the bundle, and the bundle wins over the
            // preferences.
            state = new Gson().fromJson(
                    savedInstanceState.getString("state_activity"),
                    RegistrationState.class
            );
        } else {
            String json = getSharedPreferences("regstate", 0)
                    .getString("state_activity", null);
            state = json != null ?
                    new Gson().fromJson(json, RegistrationState.class) :
                    new RegistrationState();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_registration);
        unbinder = ButterKnife.bind(this);

        // When a bundle exists, the fragment manager restores the shown fragment itself, so no
        // step is shown here.
        if (savedInstanceState == null)
            switch (state.selectedIndex) {
                // Indexes 0 and 1 both open step 1; any other value, including -1, falls to
                // default and opens step 4.
                case 0:
                case 1: startFirstStep(); break;
                case 2: showStep2(-1, false); break;
                case 3: showStep3(); break;
                default: showStep4(); break;
            }
    }

    @Override
    protected void onDestroy() {
        // Calls the ViewBinding unbind, which clears the bound views and the toolbar-back
        // listener.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A negative index means the flow was reset, so nothing is saved and the cleared
        // preferences stay empty.
        if (state.selectedIndex >= 0) {
            getSharedPreferences("regstate", 0).edit()
                    .putString("state_activity", new Gson().toJson(state))
                    .apply();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_activity", new Gson().toJson(state));
    }

    public void showTitle(String title) {
        // vTitle is checked because a caller can reach this before binding or after unbind; a null
        // title leaves the text unchanged.
        if (title != null && vTitle != null) vTitle.setText(title);
    }

    public void showListData(int index) {
        showFragment(FRegListData.newInstance(index));
    }

    public void showProgress() {
        vProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Back navigation calls this with -1 and false; these two values are handed straight to
     * FRegStep2.newInstance.
     */
    public void showStep2(int regCodeLength, boolean regIsEmpty) {
        state.selectedIndex = 2;
        showFragment(FRegStep2.newInstance(regCodeLength, regIsEmpty));
    }

    public void showStep3() {
        state.selectedIndex = 3;
        showFragment(FRegStep3.newInstance());
    }

    public void showStep4() {
        state.selectedIndex = 4;
        showFragment(FRegStep4.newInstance());
    }
}
