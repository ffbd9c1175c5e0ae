/*
 * Handles the SMS confirmation step of registration, using the requestId saved by the phone step.
 * onCreate takes the shared draft, and onActivityCreated shows its phone display text and applies
 * a four-place code mask. A text watcher enables submit only for a four-character code. Submitting
 * calls the confirm endpoint; on success the returned identity and secret go into the session
 * store and registration ends via exitToStart. Tapping the SMS-problem label starts a 30-second
 * countdown and reveals a resend option, which disables itself until the countdown ends, and a
 * voice-call option; onDestroyView cancels the timer and unbinds the views.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DriverConfirmResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DriverResubmitResult;
import ru.aldera.hivetaxidriverapp.ribs.views.MaskTextWatcher;
import ru.aldera.hivetaxidriverapp.util.DeviceUtils;

public final class FRegStep4 extends BaseRegFragment {

    /**
     * Both are taken from the application component when the fragment is constructed, so
     * App.instance must exist by then.
     */
    private final HRApi hiveApi = App.instance.getAppComponent().getApiProvider().getHiveApi();
    private final PrefsStorage session = App.instance.getAppComponent().getSessionStore();

    private MaskTextWatcher phoneWatcher;
    /**
     * Nulled in onDestroyView after being cancelled, so the next startCountdown builds a fresh
     * timer.
     */
    private CountDownTimer countDownTimer;
    private Unbinder unbinder;

    @BindView(R.id.reg_error_sms)
    TextView regErrorSms;
    @BindView(R.id.send_step_tree_code)
    Button sendStepTreeCode;
    @BindView(R.id.reg_text_resent_sms)
    TextView regTextResentSms;
    @BindView(R.id.reg_login_counter)
    TextView loginCounter;
    @BindView(R.id.reg_resent_sms)
    ImageView loginResendSms;
    @BindView(R.id.edit_step_tree_code)
    EditText editStepTreeCode;
    @BindView(R.id.reg_block_error_right)
    FrameLayout regBlockErrorRight;
    @BindView(R.id.reg_block_error_left)
    FrameLayout regBlockErrorLeft;
    @BindView(R.id.reg_step_tree_phone_info)
    TextView regStepTreePhoneInfo;

    /**
     * Registration draft shared through the activity state; read in onCreate so onActivityCreated
     * can show its phoneDisplay.
     */
    private RegistrationData regData;

    private int getColorCompat(int id) {
        return ContextCompat.getColor(getActivity(), id);
    }

    public FRegStep4() {
        // Required empty public constructor
    }

    public static FRegStep4 newInstance() {
        return new FRegStep4();
    }

    /**
     * Needs the hosting ActivityRegistration for its requestId; without an activity or an API
     * instance, no request is sent.
     */
    private void confirmCode(String code) {
        ActivityRegistration activity = (ActivityRegistration) getActivity();
        if (activity == null)
            return;
        final Callback<DriverConfirmResponse> cb = new Callback<DriverConfirmResponse>() {
            @Override
            public void onFailure(Call<DriverConfirmResponse> call, Throwable t) {
                t.printStackTrace();
                hideProgress();
                if (!isVisible())
                    return;
                showToast(R.string.central_server_access_error);
            }

            @Override
            public void onResponse(Call<DriverConfirmResponse> call, Response<DriverConfirmResponse> response) {
                DriverConfirmResponse result = response.body();
                hideProgress();
                // hideProgress runs before any toast, for errors and successes alike.
                if (result == null) {
                    if (isVisible())
                        showToast(R.string.central_server_access_error);
                    return;
                }
                if (result.error != null) {
                    showToastText(result.error.message);
                } else {
                    // Success writes both credentials from result.result into the session store,
                    // with exitToStart called between the two writes.
                    session.setIdentity(result.result.identity);
                    activity.exitToStart();
                    session.setSecret(result.result.secret);
                }
            }
        };
        final HRApi api = hiveApi;
        if (api == null) {
            return;
        }
        // requestId comes from the phone step's successful submit.
        Call<DriverConfirmResponse> call = api.initDriverConfirm(activity.state.requestId, code);
        call.enqueue(cb);
    }

    private void replaceCodeWatcher(String mask) {
        if (phoneWatcher != null) {
            editStepTreeCode.removeTextChangedListener(phoneWatcher);
        }
        phoneWatcher = new MaskTextWatcher(mask);
        editStepTreeCode.addTextChangedListener(phoneWatcher);
    }

    /**
     * An existing timer is cancelled and started again, so a repeat tap restarts the 30 seconds
     * instead of running a second timer.
     */
    private void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
            return;
        }

        final int sec = 1000;
        // Ticks once a second for 30 seconds, and each tick rewrites loginCounter.
        countDownTimer = new CountDownTimer(30 * sec, sec) {
            @Override
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                // Shows the remaining time as m:ss, with the seconds split into two digits: 25400
                // ms gives time 25, min 0 and digits 2 and 5, shown as 0:25; 5000 ms shows 0:05.
                int time = (int) (millisUntilFinished / sec);
                int min = time / 60;
                int sec1 = time % 60;

                int oneQue = sec1 / 10;
                int twoQue = sec1 % 10;
                loginCounter.setText(String.format("%d:%d%d", min, oneQue, twoQue));
            }

            @Override
            public void onFinish() {
                // At the end the counter gives way to the resend icon, the resend text takes the
                // main color and the left block accepts clicks again.
                loginCounter.setVisibility(View.GONE);
                loginResendSms.setVisibility(View.VISIBLE);
                regTextResentSms.setTextColor(getColorCompat(R.color.night_text_main));
                regBlockErrorLeft.setClickable(true);
            }
        };

        countDownTimer.start();
    }

    /**
     * Only a trimmed length of exactly four enables the button; three or five characters both
     * disable it.
     */
    private void updateSubmitButton(String code) {
        code = code.trim();
        int codeLength = code.length();
        if (codeLength != 4) {
            sendStepTreeCode.setEnabled(false);
            sendStepTreeCode.setBackgroundResource(R.color.bg_disabled_night);

            return;
        }
        sendStepTreeCode.setEnabled(true);
        sendStepTreeCode.setBackgroundResource(R.color.text_comment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regData = ((ActivityRegistration) requireActivity()).state.draftStore;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The mask is applied after onCreateView has bound the field. The phone shown is the
        // formatted display text, not the digits-only number.
        replaceCodeWatcher("####");
        regStepTreePhoneInfo.setText(regData.phoneDisplay);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_reg_step_4, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A false return keeps the IME's default handling of the action after the code is sent.
        editStepTreeCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendStepTreeCode();
            }
            return false;
        });
        editStepTreeCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                updateSubmitButton(code);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the ticks from writing to views that are about to be unbound.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = null;

        // Runs before unbind, while editStepTreeCode is still set.
        DeviceUtils.hideKeyboard(editStepTreeCode);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.reg_block_error_left)
    void regBlockErrorLeft() {
        // Puts the block back into its waiting state and disables it until the countdown's
        // onFinish enables it again.
        loginCounter.setVisibility(View.VISIBLE);
        loginResendSms.setVisibility(View.GONE);
        regTextResentSms.setTextColor(getColorCompat(R.color.night_text_secondary));
        regBlockErrorLeft.setClickable(false);

        startCountdown();
        // A server error shows its message, a result without info shows rerequest, and a result
        // carrying info shows rerequest_error; results are ignored once the fragment is hidden.
        final Callback<DriverResubmitResult> cb = new Callback<DriverResubmitResult>() {
            @Override
            public void onFailure(Call<DriverResubmitResult> call, Throwable t) {
                t.printStackTrace();
                if(!isVisible())
                    return;

                hideProgress();
                showToast(R.string.central_server_access_error);
            }

            @Override
            public void onResponse(Call<DriverResubmitResult> call, Response<DriverResubmitResult> response) {
                DriverResubmitResult result = response.body();
                if(!isVisible())
                    return;
                hideProgress();
                if (result == null) {
                    showToast(R.string.central_server_access_error);
                    return;
                }

                if (result.error != null) {
                    showToastText(result.error.message);
                } else if (result.info == null) {
                    showToastText(getString(R.string.rerequest));
                } else {
                    showToastText(getString(R.string.rerequest_error));
                }
            }
        };

        ActivityRegistration activity = (ActivityRegistration) getActivity();
        if (activity == null) {
            return;
        }
        final HRApi api = hiveApi;
        if (api == null) {
            return;
        }
        // Same endpoint as regCall, with null as the second argument where regCall passes "voice".
        Call<DriverResubmitResult> call = api.initDriverReSubmit(activity.state.requestId, null);
        call.enqueue(cb);
    }

    @OnClick(R.id.reg_block_error_right)
    void regCall() {
        // showProgress comes before the request. Each callback calls hideProgress only while the
        // fragment is visible.
        showProgress();

        final Callback<DriverResubmitResult> cb = new Callback<DriverResubmitResult>() {
            @Override
            public void onFailure(Call<DriverResubmitResult> call, Throwable t) {
                t.printStackTrace();
                if(!isVisible())
                    return;
                hideProgress();
            }

            @Override
            public void onResponse(Call<DriverResubmitResult> call, Response<DriverResubmitResult> response) {
                DriverResubmitResult result = response.body();
                if(!isVisible())
                    return;
                hideProgress();

                // A null body only hides the progress indicator and shows no message.
                if (result == null)
                    return;
                if (result.error != null) {
                    showToastText(result.error.message);
                } else {
                    showToastText(getString(R.string.requested_call_info));
                }
            }
        };

        ActivityRegistration activity = (ActivityRegistration) getActivity();
        if (activity == null) {
            return;
        }
        final HRApi api = hiveApi;
        if (api == null) {
            return;
        }
        Call<DriverResubmitResult> call = api.initDriverReSubmit(activity.state.requestId, "voice");
        call.enqueue(cb);
    }

    /**
     * Hides the label, shows both option blocks and starts the countdown whose finish enables the
     * resend block.
     */
    @OnClick(R.id.reg_error_sms)
    void regErrorSms() {
        startCountdown();
        regErrorSms.setVisibility(View.GONE);
        regBlockErrorRight.setVisibility(View.VISIBLE);
        regBlockErrorLeft.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.send_step_tree_code)
    void sendStepTreeCode() {
        // Checks the untrimmed text length, so it accepts exactly four characters; any other
        // length shows error_code and sends no request.
        if (editStepTreeCode != null && editStepTreeCode.getText() != null
                && editStepTreeCode.getText().toString().length() == 4) {
            showProgress();
            confirmCode(editStepTreeCode.getText().toString());
        } else {
            showToastText(getResources().getString(R.string.error_code));
        }
    }
}
