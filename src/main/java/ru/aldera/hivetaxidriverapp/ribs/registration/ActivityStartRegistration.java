/*
 * Prepares a driver for registration or login. onCreate fetches the driver app entries, each with
 * a name and fleetId, and filterDriverApps keeps those that match this package. updateView then
 * either shows the input state or, when entries exist, loads the registration-number masks. From
 * the masks it builds the phone country list and shows the preparing buttons. From there the user
 * can open ActivityLogin in sign-in or register mode, or open ActivityRegistration after picking
 * an entry when several came back. The chosen fleetId and the countries are kept on App.instance
 * for the screens that follow.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.PhoneFormat;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.DriverAppRestApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HelperRegNum;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.ItemDriverAppRestApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.RegNumMask;
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.PhoneCountry;

public final class ActivityStartRegistration extends AppCompatActivity {

    // region Bind
    @BindView(R.id.reg_toolbar)
    LinearLayout toolbar;
    @BindView(R.id.start_reg_progress_frame)
    View startRegProgressFrame;
    @BindView(R.id.input_cont_buttons)
    FrameLayout inputContButtons;
    @BindView(R.id.preparing_cont_buttons)
    FrameLayout preparingContButtons;
    @BindView(R.id.reg_change_server)
    TextView tvChengeServer;
    @BindView(R.id.show_12_reg_code)
    View show12RegCode;
    // endregion

    private boolean backAllowed = false;

    private List<RegNumMask> regNumMasks;
    /**
     * driverItems is null until a successful response arrives; null or empty leads updateView to
     * the input state.
     */
    private ArrayList<ItemDriverAppRestApi> driverItems;
    /**
     * Filled only when there is more than one entry; while it is null, onPreparingReg opens
     * registration without a picker.
     */
    private String[] driverNames;
    /**
     * Set for the whole mask request; onBackPressed ignores back while it is set.
     */
    private boolean isRequesting = false;

    private final AppPreferences appSettings;
    private final PrefsStorage userSession;
    private final HRApi hiveApi;

    /**
     * The dependencies come from App.instance while the activity is being constructed, so the App
     * component must already be set up; hiveApi may be null, and both loaders check for that.
     */
    public ActivityStartRegistration() {
        appSettings = App.instance.getAppComponent().getPreferenceStore();
        userSession = App.instance.getAppComponent().getSessionStore();
        hiveApi = App.instance.getAppComponent().getApiProvider().getHiveApi();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityStartRegistration.class);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TOP finishes any activities
        // above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openLogin(final boolean openSignIn) {
        Intent loginIntent = new Intent(this, ActivityLogin.class);
        // onPreparingLogin passes true and onPreparingRegister passes false; both close this
        // activity.
        loginIntent.putExtra("mode_login", openSignIn);
        startActivity(loginIntent);
        finish();
    }

    private void updateView() {
        // The change-server link appears only when the session reports other organizations.
        tvChengeServer.setVisibility(userSession.hasOtherOrganizations() ? View.VISIBLE : View.GONE);
        show12RegCode.setVisibility(View.VISIBLE);
        if (driverItems == null || driverItems.size() == 0) {
            showInputState();
        } else {
            loadRegNumMasks();
        }
        // Every rebuild switches back off, so the next back press leaves the activity unless
        // onPreparingInput switches it on again.
        backAllowed = false;
    }

    private void showInputState() {
        toolbar.setVisibility(View.VISIBLE);
        startRegProgressFrame.setVisibility(View.GONE);
        preparingContButtons.setVisibility(View.GONE);
        inputContButtons.setVisibility(View.VISIBLE);
    }

    private void showPreparingState() {
        toolbar.setVisibility(View.GONE);
        startRegProgressFrame.setVisibility(View.GONE);
        preparingContButtons.setVisibility(View.VISIBLE);
        inputContButtons.setVisibility(View.GONE);
    }

    private void showDriverPicker(String title, String[] strings) {
        // When the activity is finishing, no dialog is shown, since it would be attached to a
        // window that is going away.
        if (isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.OrderDialog);
        builder.setTitle(title)
                .setItems(strings, (dialog, which) -> {
                    // which indexes driverItems directly; this works because driverNames was built
                    // from driverItems in the same order.
                    App.instance.selectedFleetId = driverItems.get(which).fleetId;
                    openRegistration();
                });
        builder.show();
    }

    private void loadRegNumMasks() {
        isRequesting = true;
        // The preparing buttons are shown at once, before the request starts, and stay visible if
        // it returns early.
        preparingContButtons.setVisibility(View.VISIBLE);
        HRApi api = hiveApi;
        if (api == null) {
            Toast.makeText(this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
            isRequesting = false;
            return;
        }
        api.initRegNumMask()
                .enqueue(new Callback<HelperRegNum>() {
                    @Override
                    public void onResponse(Call<HelperRegNum> call, Response<HelperRegNum> response) {
                        HelperRegNum hiveTaxiWebRegNumEntries = response.body();
                        // A response that arrives after finish is ignored, and isRequesting keeps
                        // its value.
                        if (isFinishing()) {return;}
                        if (hiveTaxiWebRegNumEntries == null || hiveTaxiWebRegNumEntries.result == null) {
                            isRequesting = false;
                            showInputState();
                        } else {
                            regNumMasks = hiveTaxiWebRegNumEntries.result;

                            List<PhoneCountry> countries = new ArrayList<>();
                            // Sorting by maskName happens only when there are more than two masks;
                            // with one or two, the server's order is kept.
                            if (regNumMasks.size() > 2) {
                                Comparator<RegNumMask> comparator = (o1, o2) -> o1.maskName.compareTo(o2.maskName);
                                Collections.sort(regNumMasks, comparator);
                            }
                            for (RegNumMask regNumMask : regNumMasks) {
                                // Each mask can expand into several countries or none; if none
                                // come out in total, the input state is shown.
                                List<PhoneCountry> countryPhone = PhoneFormat.forCountryCode(
                                        regNumMask.maskId, regNumMask.maskName);
                                countries.addAll(countryPhone);
                            }

                            if (countries.isEmpty()) {
                                isRequesting = false;
                                showInputState();
                            } else {
                                // The countries go into the shared driver data only when at least
                                // one was found, so an empty list never replaces earlier data.
                                App.instance.getAppComponent().getDriverData().countries = countries;
                                showPreparingState();
                                isRequesting = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HelperRegNum> call, Throwable t) {
                        if (isFinishing()) return;
                        t.printStackTrace();
                        isRequesting = false;
                        showInputState();
                    }
                });
    }

    private void loadDriverApps() {
        HRApi api = hiveApi;
        if (api != null) {
            api.initDriverAppRestApi().enqueue(new Callback<DriverAppRestApi>() {
                @Override
                public void onResponse(Call<DriverAppRestApi> call, Response<DriverAppRestApi> response) {
                    DriverAppRestApi result = response.body();
                    if (isFinishing()) {return;}
                    // A null body goes to updateView with driverItems still null, which shows the
                    // input state.
                    if (result == null) {
                        updateView();
                        return;
                    }
                    driverItems = filterDriverApps(result);
                    int count = driverItems.size();
                    // Example: three entries give a three-name picker and leave selectedFleetId
                    // unset until one is chosen; a single entry sets selectedFleetId directly and
                    // leaves driverNames null.
                    if (count > 1) { // Select
                        driverNames = new String[count];
                        for (int i = 0; i < count; i++) {
                            driverNames[i] = driverItems.get(i).name;
                        }
                    }
                    if (count == 1)
                         App.instance.selectedFleetId = driverItems.get(0).fleetId;
                    updateView();
                }

                @Override
                public void onFailure(Call<DriverAppRestApi> call, Throwable t) {
                    // Unlike the success path, a failure does not check isFinishing before calling
                    // updateView.
                    t.printStackTrace();
                    updateView();
                }
            });
        }
    }

    /**
     * If any app name contains the package name, only those apps are returned, with that substring
     * removed from the name. Otherwise every app is returned. For example, "Main
     * ru.aldera.hivetaxidriverapp" becomes "Main ". The names are changed in place on the
     * response items.
     */
    private ArrayList<ItemDriverAppRestApi> filterDriverApps(DriverAppRestApi result) {
        List<ItemDriverAppRestApi> itemsHR = result.result;
        ArrayList<ItemDriverAppRestApi> items = new ArrayList<>();
        ArrayList<ItemDriverAppRestApi> hrItems = new ArrayList<>();
        for (ItemDriverAppRestApi item : itemsHR) {
            // Every item goes into items before the name check, so the fallback list keeps the
            // server order.
            items.add(item);
            if (item.name.contains("ru.aldera.hivetaxidriverapp")) {
                item.name = item.name.replace("ru.aldera.hivetaxidriverapp", "");
                hrItems.add(item);
            }
        }
        // если есть отфильтрованный список - возвращаем его
        return hrItems.isEmpty() ? items : hrItems;
    }

    public void openRegistration() {
        Intent intentReg = new Intent(this, ActivityRegistration.class);
        startActivity(intentReg);
    }

    // region: Override

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @OnClick(R.id.reg_change_server)
    public void changeServer() {
        // Clears the organizations and the session, then restarts from ActivityStart, where a
        // server can be chosen again.
        App.instance.getAppComponent().getDriverData().organizations = null;
        userSession.clearSession();
        finish();
        startActivity(new Intent(this, ActivityStart.class));
    }

    @Override
    public void onBackPressed() {
        // While the mask request is running, back does nothing, so the state change from the
        // callback cannot be skipped.
        if (isRequesting) return;
        if (backAllowed) {
            updateView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme comes from the app settings and is set before super.onCreate so that it
        // applies.
        setTheme(appSettings.getThemeRes());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.f_preparing_for_registration);
        ButterKnife.bind(this);

        // Clearing the fleet id means a choice made earlier does not carry into this registration.
        App.instance.selectedFleetId = null;

        // The progress frame stays up until showInputState or showPreparingState hides it after
        // the loads finish.
        startRegProgressFrame.setVisibility(View.VISIBLE);
        loadDriverApps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.reg_toolbar_back)
    public void onLoginBackInput() {
        // The toolbar back button uses the same rules as the system back, including the
        // isRequesting block.
        onBackPressed();
    }

    @OnClick(R.id.preparing_input)
    public void onPreparingInput() {
        preparingContButtons.setVisibility(View.GONE);
        inputContButtons.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        // backAllowed lets the next back press return to the preparing buttons through updateView.
        backAllowed = true;
    }

    @OnClick(R.id.preparing_login)
    public void onPreparingLogin() {
        openLogin(true);
    }

    @OnClick(R.id.preparing_reg)
    public void onPreparingReg() {
        // driverNames is null when there was at most one entry; with a single entry, the fleet id
        // was already set in loadDriverApps.
        if (driverNames == null) {
            openRegistration();
        } else {
            showDriverPicker(getString(R.string.title_dialog_set_item_departament), driverNames);
        }
    }

    @OnClick(R.id.preparing_register)
    public void onPreparingRegister() {
        openLogin(false);
    }

    // endregion: Override
}
