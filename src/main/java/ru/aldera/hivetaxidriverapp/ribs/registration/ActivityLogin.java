/*
 * Runs the phone sign-in screen through three steps held in authState: typing a phone number,
 * typing a code sent by SMS, and typing a longer registration code. onCreate binds the views and
 * makes sure the country list is in driver data. Then restoreState picks the step from the saved
 * bundle or from the "loginActivity" preferences and shows it. The main button either requests an
 * SMS for the built number or sends the typed code to be checked, and a 30-second countdown gates
 * the resend icon. A successful check stores identity, owner and secret in the session store and
 * opens ActivityStart.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.CountryCodes;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRCallLoginResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRDirectLoginResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRLoginResult;
import ru.aldera.hivetaxidriverapp.ribs.ActivityStart;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.CountriesResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.CountryItem;
import ru.aldera.hivetaxidriverapp.ribs.views.MaskTextWatcher;
import ru.aldera.hivetaxidriverapp.util.DeviceUtils;

public final class ActivityLogin extends AppCompatActivity {

    /**
     * The full number sent to the server: the country prefix joined directly to the field text. It
     * is also kept in preferences and in the saved bundle.
     */
    private String phoneNumber;
    /**
     * Key into CountryCodes for the prefix, mask, label and flag. restoreState falls back to the
     * first loaded phone format when it is null.
     */
    private String countryCode;

    /**
     * The mask watcher now attached to loginPhoneCode, kept so setPhoneMask can remove it before
     * adding a new one.
     */
    private MaskTextWatcher phoneMaskWatcher = null;

    @BindView(R.id.login_counter)
    TextView loginCounter;
    @BindView(R.id.login_counter_place)
    LinearLayout loginCounterPlace;
    @BindView(R.id.login_countries_list)
    LinearLayout loginCountriesList;
    @BindView(R.id.login_country_select)
    FrameLayout loginCountrySelect;
    @BindView(R.id.login_phone_code)
    EditText loginPhoneCode;
    @BindView(R.id.login_flag_icon)
    ImageView loginFlagIcon;
    @BindView(R.id.login_flag_select)
    ImageView loginFlagSelect;
    @BindView(R.id.login_main_button)
    TextView loginMainButton;
    @BindView(R.id.login_notification_text)
    TextView loginNotificationText;
    @BindView(R.id.login_progressbar)
    FrameLayout loginProgressbar;
    @BindView(R.id.login_requestcall)
    ImageView loginRequestcall;
    @BindView(R.id.login_requestcall_clicker)
    LinearLayout loginRequestcallClicker;
    @BindView(R.id.login_layout)
    LinearLayout loginLayout;
    @BindView(R.id.login_phone_code_prefix)
    TextView loginPhoneCodePrefix;
    @BindView(R.id.login_phone_place)
    LinearLayout loginPhonePlace;
    @BindView(R.id.login_enter_regcode_button)
    TextView loginEnterRegcodeButton;
    @BindView(R.id.login_resendsms)
    ImageView loginResendSms;
    @BindView(R.id.login_resendsms_clicker)
    LinearLayout loginResendsmsClicker;

    /**
     * Only 1 (after a successful SMS request) and 0 (on back) are written to preferences. Step 2
     * survives only through the saved bundle or the intent check in restoreState.
     */
    private int authState = 0;
    /*
     * 0 - phone input
     * 1 - SMS code sent
     * 2 - registration code input
     */

    private CountDownTimer countDownTimer = null;

    /**
     * Tapping the country chooser overlay closes it and leaves the current country unchanged.
     */
    @OnClick(R.id.login_country_select)
    public void onLoginCountrySelectClicked() {
        loginCountrySelect.setVisibility(View.GONE);
    }

    /**
     * Goes straight to the registration-code step without any SMS request, and the new step is not
     * written to preferences.
     */
    @OnClick(R.id.login_enter_regcode_button)
    public void onRegCodeClicked() {
        authState = 2;
        showConfirmationCodeStep();
    }

    /**
     * Shows the input area and then refreshes the main button, because updateMainButtonState
     * enables it only while loginPhonePlace is visible.
     */
    @OnClick(R.id.login_phone_code)
    public void onLoginHintClicked() {
        loginPhonePlace.setVisibility(View.VISIBLE);
        loginPhoneCode.requestFocus();
        DeviceUtils.showKeyboard(loginPhoneCode);
        updateMainButtonState();
    }

    /**
     * Rebuilds the chooser on every open, with one inflated row per phone format in driver data.
     * removeAllViews first means repeated opens never duplicate rows.
     */
    @OnClick({R.id.login_flag_icon, R.id.login_flag_select})
    public void onSelectCountryClicked() {
        loginCountrySelect.setVisibility(View.VISIBLE);
        loginCountriesList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        int index = 0;
        for (CountryItem item : App.instance.getAppComponent().getDriverData().getPhoneFormats()) {
            LinearLayout line = (LinearLayout) inflater.inflate(R.layout.i_login_country, loginCountriesList, false);
            CountryViewHolder holder = new CountryViewHolder(line);
            final String code = item.code;
            Integer resId = CountryCodes.getFlagResource(code);
            // A country without a flag still gets an image, set to INVISIBLE. It keeps its space,
            // so the names stay lined up with the rows that have flags.
            if (resId == null) {
                holder.iLoginCountryFlag.setImageResource(CountryCodes.getFlagResource("ru"));
                holder.iLoginCountryFlag.setVisibility(View.INVISIBLE);
            } else {
                holder.iLoginCountryFlag.setImageResource(resId);
            }
            // A prefix that is only "+" is left blank instead of shown.
            if (!"+".equals(CountryCodes.getPrefix(code))) {
                holder.iLoginCountryPrefix.setText(CountryCodes.getPrefix(code));
            }
            holder.iLoginCountryName.setText(CountryCodes.getLabel(code));
            // index counts the rows so the last one hides its divider. For example, with 3 formats
            // the row at index 2 hides it.
            if (index == App.instance.getAppComponent().getDriverData().getPhoneFormats().size() - 1) {
                holder.iLoginCountryDivider.setVisibility(View.GONE);
            }
            loginCountriesList.addView(line);
            // Picking a row clears the field, puts in that country's mask and prefix, and closes
            // the chooser. Clearing first means no digits from the previous country stay in the
            // field.
            line.setOnClickListener(v -> {

                countryCode = code;

                updateCountryFlag();

                loginPhoneCode.setText("");
                loginPhoneCode.setHint("");
                setPhoneMask(CountryCodes.getPlaceholder(countryCode));
                loginPhoneCodePrefix.setText(String.format("%s ", CountryCodes.getPrefix(countryCode)));

                loginCountrySelect.setVisibility(View.GONE);
            });
            index++;
        }
    }

    /**
     * Does nothing unless the resend icon is visible. Both code steps hide it, and only the
     * countdown's onFinish shows it again, so a repeat request waits out the 30 seconds.
     */
    @OnClick(R.id.login_resendsms_clicker)
    public void onSendSmsClicked() {
        if (loginResendSms.getVisibility() == View.VISIBLE) {
            showProgress();
            showNotification(getString(R.string.smsCodeRequested), true);
            Callback<HRLoginResult> callback = new Callback<HRLoginResult>() {
                @Override
                public void onResponse(Call<HRLoginResult> call,
                                       Response<HRLoginResult> response) {
                    HRLoginResult result = response.body();

                    // Replies can arrive after the screen has started closing; returning here
                    // keeps them from changing its views.
                    if (isFinishing()) {
                        return;
                    }

                    hideProgress();

                    if (result == null) {
                        ActivityLogin.this.showNotification("", false);
                        Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (result.error != null) {
                        // This one server error code opens the wrong-number dialog. Any other
                        // error shows the server's message as a toast.
                        if ("-40833".equals(result.error.code)) {
                            showWrongPhoneDialog();
                        } else {
                            Toast.makeText(ActivityLogin.this, result.error.message, Toast.LENGTH_LONG).show();
                        }
                        ActivityLogin.this.showNotification("", false);
                    } else {
                        // On success the screen moves to the code step and stores step 1 with the
                        // number. restoreState reads these back when there is no saved bundle.
                        authState = 1;
                        showCodeSentStep();

                        SharedPreferences preferences = ActivityLogin.this.getSharedPreferences("loginActivity", MODE_PRIVATE);
                        preferences.edit().putInt("loginState", authState).putString("phone", phoneNumber).apply();
                    }
                }

                @Override
                public void onFailure(Call<HRLoginResult> call, Throwable t) {
                    t.printStackTrace();
                    // The central helper is asked to drop the current server address before the
                    // finishing check. If it reports that it handled the failure, the user sees an
                    // access error; if not, the whole request is sent again through
                    // onSendSmsClicked.
                    boolean centralHandled = App.instance.getAppComponent().getApiProvider().getCentralLoginHelper().invalidateCurrentLocalUrl();

                    if (isFinishing()) {
                        return;
                    }

                    hideProgress();

                    if (centralHandled) {
                        ActivityLogin.this.showNotification("", false);
                        Toast.makeText(ActivityLogin.this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                    } else {
                        ActivityLogin.this.onSendSmsClicked();
                    }
                }
            };
            HRApi hrApi = App.instance.getAppComponent().getApiProvider().getHiveApi();
            // Without an API instance the screen cannot go on, so it shows an error and closes.
            if (hrApi == null) {
                Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                finish();
            } else {
                Call<HRLoginResult> call = hrApi.directRegistration(phoneNumber);
                call.enqueue(callback);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back resets the stored step to phone input and clears the stored number, then returns to
        // ActivityStartRegistration.
        getSharedPreferences("loginActivity", MODE_PRIVATE).edit().putInt("loginState", 0).putString("phone", "").apply();
        startActivity(new Intent(this, ActivityStartRegistration.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The views must be bound before loadCountriesThenRestore, because its restore path writes
        // to them.
        ButterKnife.bind(this);
        loadCountriesThenRestore(savedInstanceState);
    }

    /**
     * restoreState reads the first phone format, so it runs only once the list exists: at once if
     * it is already in driver data, or after a successful fetch. A null body, a network failure,
     * or no list and no API each close the screen.
     */
    private void loadCountriesThenRestore(Bundle savedInstanceState) {
        HRApi hiveApi = App.instance.getAppComponent().getApiProvider().getHiveApi();

        if(App.instance.getAppComponent().getDriverData().getPhoneFormats() == null && hiveApi != null) {
            Call<CountriesResponse> call = hiveApi.getCountries();
            call.enqueue(new Callback<CountriesResponse>() {
                @Override
                public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                    CountriesResponse countriesResponse = response.body();
                    if (countriesResponse == null) {
                        Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    // Keeps the list in driver data, so later opens and the chooser skip this
                    // request.
                    App.instance.getAppComponent().getDriverData().setPhoneFormats(countriesResponse.countries);
                    restoreState(savedInstanceState);
                }

                @Override
                public void onFailure(Call<CountriesResponse> call, Throwable t) {
                    t.printStackTrace();
                    Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else if (App.instance.getAppComponent().getDriverData().getPhoneFormats() == null) {
            Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
            finish();
        } else {
            restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish no longer update this screen's views after it
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        super.onDestroy();
    }

    @OnClick(R.id.login_main_button)
    public void onMainButtonClicked() {
        // In the phone step the number is built here; for example, prefix "+7" and field
        // "9001234567" give "+79001234567", and then the SMS request runs. Every other step sends
        // the typed code for checking instead.
        if (authState == 0) {
            phoneNumber = CountryCodes.getPrefix(countryCode) + loginPhoneCode.getText().toString();
            onSendSmsClicked();
        } else {
            final String res = loginPhoneCode.getText().toString();
            showProgress();
            showNotification(getString(R.string.checkingSMSCodeWaitForConfirmation), true);
            HRApi hrApi = App.instance.getAppComponent().getApiProvider().getHiveApi();
            if (hrApi == null) {
                Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                finish();
            } else {
                verifyDirectRegistrationCode(res, hrApi);
            }
        }
    }

    /**
     * A saved bundle takes priority over preferences. From preferences, the phone number is read
     * only when the stored step is 1.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            authState = getSharedPreferences("loginActivity", MODE_PRIVATE).getInt("loginState", 0);
            if (authState == 1) {
                phoneNumber = getSharedPreferences("loginActivity", MODE_PRIVATE).getString("phone", "");
            }
        } else {
            authState = savedInstanceState.getInt("state");
            phoneNumber = savedInstanceState.getString("phone");
            countryCode = savedInstanceState.getString("country");
        }

        // The country is not kept in preferences, so outside a saved bundle it falls back to the
        // first loaded format. get(0) assumes the list has at least one entry.
        if (countryCode == null) {
            countryCode = App.instance.getAppComponent().getDriverData().getPhoneFormats().get(0).code;
        }

        // Any value other than 0 or 1 shows the registration-code step.
        switch (authState) {
            case 1:
                showCodeSentStep();
                break;
            case 0:
                showPhoneInputStep();
                break;
            default:
                showConfirmationCodeStep();
        }
        // The keyboard's send action acts like pressing the main button. Returning false leaves
        // the default editor handling in place.
        loginPhoneCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onMainButtonClicked();
            }
            return false;
        });

        // Unless the intent asks for login mode, the screen always ends on the registration-code
        // step, whatever step was restored.
        if (!getIntent().getBooleanExtra("mode_login", false)) {
            authState = 2;
            showConfirmationCodeStep();
        }
    }

    /**
     * Registration-code step: no prefix, flag, counter or resend icon, and a 12-character mask in
     * groups of four.
     */
    private void showConfirmationCodeStep() {
        showNotification("", false);
        loginMainButton.setText(getString(R.string.login_confirm_code));
        loginPhoneCode.setText("");
        loginPhoneCode.requestFocus();
        loginPhoneCode.setHint(R.string.login_confirmation_code_12);
        loginPhoneCodePrefix.setText("");

        updateMainButtonState();

        loginCounterPlace.setVisibility(View.GONE);
        loginCounter.setVisibility(View.GONE);
        loginResendSms.setVisibility(View.GONE);
        loginFlagIcon.setVisibility(View.GONE);
        loginFlagSelect.setVisibility(View.GONE);

        setPhoneMask("#### #### ####");

        startResendCountdown();

        loginEnterRegcodeButton.setVisibility(View.GONE);
    }

    /**
     * Code-sent step: the notification shows the number, the field takes a four-character mask,
     * and the counter is visible. The resend icon stays hidden until the countdown finishes.
     */
    private void showCodeSentStep() {
        showNotification(getString(R.string.login_code_is_sended) + phoneNumber, true);
        loginMainButton.setText(getString(R.string.login_confirm_code));
        loginPhoneCode.setText("");
        loginPhoneCode.requestFocus();
        loginPhoneCode.setHint(R.string.login_confirmation_code);
        loginPhoneCodePrefix.setText("");

        updateMainButtonState();

        loginCounterPlace.setVisibility(View.VISIBLE);
        loginCounter.setVisibility(View.VISIBLE);
        loginResendSms.setVisibility(View.GONE);
        loginFlagIcon.setVisibility(View.GONE);
        loginFlagSelect.setVisibility(View.GONE);

        setPhoneMask("####");

        startResendCountdown();

        loginEnterRegcodeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Phone-input step: puts back the prefix, mask and flag for countryCode. The registration-code
     * shortcut is offered only outside login mode.
     */
    private void showPhoneInputStep() {
        loginMainButton.setText(R.string.login_request_code);
        updateMainButtonState();

        loginCounterPlace.setVisibility(View.GONE);
        loginPhoneCode.setHint("");
        loginPhoneCodePrefix.setText(String.format("%s ", CountryCodes.getPrefix(countryCode)));
        loginFlagIcon.setVisibility(View.VISIBLE);
        loginFlagSelect.setVisibility(View.VISIBLE);
        setPhoneMask(CountryCodes.getPlaceholder(countryCode));
        updateCountryFlag();

        loginEnterRegcodeButton.setVisibility(View.VISIBLE);

        if (getIntent().getBooleanExtra("mode_login", false)) {
            loginEnterRegcodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to deliver the code by voice call to phoneNumber. The result changes only
     * the notification, not authState.
     */
    @OnClick(R.id.login_requestcall_clicker)
    public void onRequestCallClicked() {
        showProgress();

        Callback<HRCallLoginResult> callback = new Callback<HRCallLoginResult>() {
            @Override
            public void onResponse(Call<HRCallLoginResult> call,
                                   Response<HRCallLoginResult> response) {
                HRCallLoginResult result = response.body();
                hideProgress();

                if (result == null) {
                    ActivityLogin.this.showNotification("", false);
                    Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                    return;
                }

                if (result.error != null) {
                    ActivityLogin.this.showNotification("", false);
                    Toast.makeText(ActivityLogin.this, result.error.message, Toast.LENGTH_LONG).show();
                } else {
                    ActivityLogin.this.showNotification(getString(R.string.requested_call_info), true);
                }
            }

            @Override
            public void onFailure(Call<HRCallLoginResult> call, Throwable t) {
                t.printStackTrace();
                hideProgress();
                ActivityLogin.this.showNotification("", false);
                Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
            }
        };
        HRApi hrApi = App.instance.getAppComponent().getApiProvider().getHiveApi();
        if (hrApi != null) {
            Call<HRCallLoginResult> call = hrApi.verifyLoginRequestCallClicker(phoneNumber, "voice");
            call.enqueue(callback);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reports a screen view to Google Analytics on every resume, including returns from the
        // background.
        App.instance.getTracker().setScreenName("aLogin");
        App.instance.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys differ from the preferences keys ("state" here against "loginState" there),
        // and restoreState reads each set under its own names.
        savedInstanceState.putInt("state", authState);
        savedInstanceState.putString("phone", phoneNumber);
        savedInstanceState.putString("country", countryCode);
    }

    /**
     * Removing the old watcher first stops masks from piling up, since each addTextChangedListener
     * adds one more listener to the EditText.
     */
    private void setPhoneMask(String mask) {
        if (phoneMaskWatcher != null) {
            loginPhoneCode.removeTextChangedListener(phoneMaskWatcher);
        }
        phoneMaskWatcher = new MaskTextWatcher(mask);
        loginPhoneCode.addTextChangedListener(phoneMaskWatcher);
    }

    private void showWrongPhoneDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.error_reg_phone);
        // The prefix and a space are added only when CountryCodes returns one, for example "+7 "
        // before the typed digits.
        alert.setMessage(String.format(getString(R.string.value_err_phone), (CountryCodes.getPrefix(countryCode) != null ? CountryCodes.getPrefix(countryCode) + " " : "") + loginPhoneCode.getText().toString()));
        alert.setPositiveButton("OK", (dialog, whichButton) -> dialog.dismiss());
        alert.show();
    }

    private void showProgress() {
        loginProgressbar.setVisibility(View.VISIBLE);
    }

    /**
     * If the timer already exists, cancel and then start runs it again from the full 30 seconds.
     * Otherwise it is created here with a one-second tick.
     */
    private void startResendCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        } else {
            countDownTimer = new CountDownTimer(30000, 1000) {
                @SuppressLint("DefaultLocale")
                public void onTick(long millisUntilFinished) {
                    // Shows the time left as m:ss. For example, 29500 ms gives 29 s, minutes 0,
                    // decade 2 and unit 9, shown as "0:29", and 5000 ms shows "0:05". Splitting
                    // out the tens digit keeps a leading zero below ten seconds.
                    int seconds = (int) (millisUntilFinished / 1000);

                    int minutes = seconds / 60;
                    seconds = seconds % 60;

                    int decade = seconds / 10;
                    int unit = seconds % 10;

                    loginCounter.setText(String.format("%d:%d%d", minutes, decade, unit));
                }

                // When time runs out the counter hides and the resend icon appears, which is what
                // onSendSmsClicked checks before it acts.
                public void onFinish() {
                    loginCounter.setVisibility(View.GONE);
                    loginResendSms.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
        }
    }

    private void hideProgress() {
        loginProgressbar.setVisibility(View.GONE);
    }

    /**
     * Sends the typed code and passes any non-null body to handleDirectLoginResult. The progress
     * overlay shown by the caller stays until a result or error path hides it.
     */
    private void verifyDirectRegistrationCode(String code, HRApi hrApi) {
        Callback<HRDirectLoginResult> callback = new Callback<HRDirectLoginResult>() {
            @Override
            public void onResponse(Call<HRDirectLoginResult> call,
                                   Response<HRDirectLoginResult> response) {
                HRDirectLoginResult result = response.body();
                if (result == null) {
                    if (isFinishing()) {
                        return;
                    }
                    hideProgress();
                    showNotification("", false);
                    Toast.makeText(ActivityLogin.this, R.string.error_servers_reg, Toast.LENGTH_LONG).show();
                    return;
                }
                handleDirectLoginResult(result);
            }

            @Override
            public void onFailure(Call<HRDirectLoginResult> call, Throwable t) {
                t.printStackTrace();
                // Same failover as the SMS request: if the helper does not handle the failure, the
                // whole check runs again through onMainButtonClicked, which reads the field again.
                boolean centralHandled = App.instance.getAppComponent().getApiProvider().getCentralLoginHelper().invalidateCurrentLocalUrl();

                if (isFinishing()) {
                    return;
                }

                hideProgress();

                if (centralHandled) {
                    ActivityLogin.this.showNotification("", false);
                    Toast.makeText(ActivityLogin.this, R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                } else {
                    ActivityLogin.this.onMainButtonClicked();
                }
            }
        };

        Call<HRDirectLoginResult> call;
        // Step 2 sends only the registration code with spaces removed, so "1234 5678 9012" becomes
        // "123456789012". The code-sent step sends the number together with the code as typed.
        if(authState == 2) {
            call = hrApi.verifyDirectRegistration12(code.replaceAll(" ", ""));
        } else {
            call = hrApi.verifyDirectRegistration(phoneNumber, code);
        }
        call.enqueue(callback);
    }

    /**
     * An error keeps the user on the current step and shows the server message.
     */
    private void handleDirectLoginResult(HRDirectLoginResult result) {
        if (result.error != null) {
            if (isFinishing()) {
                return;
            }

            hideProgress();

            showNotification("", false);
            Toast.makeText(ActivityLogin.this, result.error.message, Toast.LENGTH_LONG).show();
        } else {
            // The credentials are saved before the finishing check, so they are kept even if the
            // screen is already closing; only the move to ActivityStart is skipped.
            PrefsStorage p = App.instance.getAppComponent().getSessionStore();

            p.setIdentity(result.result.identity);
            p.setOther(result.result.owner);
            p.setSecret(result.result.secret);

            if (isFinishing()) {
                return;
            }

            // The progress overlay is not hidden here, because the screen finishes right after
            // opening ActivityStart.
            startActivity(new Intent(this, ActivityStart.class));
            finish();
        }
    }

    /**
     * An unknown country hides the flag with GONE instead of showing a placeholder, unlike the
     * chooser rows.
     */
    private void updateCountryFlag() {
        Integer resId = CountryCodes.getFlagResource(countryCode);
        if (resId != null) {
            loginFlagIcon.setImageResource(resId);
            loginFlagIcon.setVisibility(View.VISIBLE);
        } else {
            loginFlagIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the text keeps its space and the layout below it does not move.
     */
    private void showNotification(String text, boolean show) {
        TextView notificationTextView = (TextView) findViewById(R.id.login_notification_text);
        if (show) {
            notificationTextView.setText(text);
            notificationTextView.setVisibility(View.VISIBLE);
        } else {
            notificationTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The text colour is ARGB white, with a lower alpha when disabled (0x60) than when enabled
     * (0xa0).
     */
    private void updateMainButtonState() {
        if (loginPhonePlace.getVisibility() != View.VISIBLE) {
            loginMainButton.setBackgroundResource(R.drawable.login_button_disabled);
            loginMainButton.setTextColor(0x60ffffff);
            loginMainButton.setClickable(false);
        } else {
            loginMainButton.setBackgroundResource(R.drawable.login_button_enabled);
            loginMainButton.setTextColor(0xa0ffffff);
            loginMainButton.setClickable(true);
        }
    }

    /**
     * Holds the views of one chooser row; the constructor binds them from the inflated row through
     * ButterKnife.
     */
    static final class CountryViewHolder {
        @BindView(R.id.i_login_country_flag)
        ImageView iLoginCountryFlag;
        @BindView(R.id.i_login_country_prefix)
        TextView iLoginCountryPrefix;
        @BindView(R.id.i_login_country_name)
        TextView iLoginCountryName;
        @BindView(R.id.i_login_country_line)
        LinearLayout iLoginCountryLine;
        @BindView(R.id.i_login_country_divider)
        View iLoginCountryDivider;

        CountryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
