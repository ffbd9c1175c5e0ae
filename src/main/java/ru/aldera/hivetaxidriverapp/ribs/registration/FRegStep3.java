/*
 * Collects the driver's phone number for registration, then submits the whole registration draft
 * and moves on to the code step. onCreateView binds the views, takes the first cached country as
 * the default and adds a watcher that keeps the send button in step with the input.
 * onActivityCreated either fetches the country phone formats or applies the current country's
 * flag, prefix and input mask. The country picker rebuilds its rows from the same cached list.
 * sendStepTreeSms validates the number, writes the display phone and the digits-only phone into
 * the activity's shared state, builds a RegistrationDto from the draft and, on success, stores the
 * returned requestId before showing step 4, which reads it.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.CountryCodes;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.CountriesResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.CountryItem;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DriverSubmitResult;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.CarDto;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.RegistrationDto;
import ru.aldera.hivetaxidriverapp.ribs.views.MaskTextWatcher;
import ru.aldera.hivetaxidriverapp.util.DeviceUtils;

public final class FRegStep3 extends BaseRegFragment {

    /**
     * Current mask watcher on the phone field; kept so replacePhoneWatcher can remove it before
     * adding a new one.
     */
    private MaskTextWatcher phoneWatcher;
    /**
     * Country key passed to CountryCodes; stays "ru" until the cached or freshly loaded formats
     * supply a first entry or the user picks a row.
     */
    private String countryCode = "ru";

    @BindView(R.id.login_phone_code)
    EditText loginPhoneCode;
    @BindView(R.id.send_step_tree_sms)
    Button sendStepTreeSms;
    @BindView(R.id.login_flag_icon)
    ImageView loginFlagIcon;
    @BindView(R.id.login_phone_code_prefix)
    TextView loginPhoneCodePrefix;
    @BindView(R.id.login_countries_list)
    LinearLayout loginCountriesList;
    @BindView(R.id.login_country_select)
    FrameLayout loginCountrySelect;


    private ActivityRegistration getRegActivity() {
        return (ActivityRegistration) getActivity();
    }

    /**
     * Id of the option chosen earlier in the shared registration state; sent in the CarDto beside
     * the cleaned registration number.
     */
    private Long getRegNumMaskId() {
        return getRegActivity().state.selectedOption.id;
    }

    public FRegStep3() {
        // Required empty public constructor
    }

    public static FRegStep3 newInstance() {
        return new FRegStep3();
    }

    /**
     * Removing the previous watcher first means that changing country repeatedly leaves exactly
     * one MaskTextWatcher attached, built from the new placeholder.
     */
    private void replacePhoneWatcher(String mask) {
        if (phoneWatcher != null) {
            loginPhoneCode.removeTextChangedListener(phoneWatcher);
        }
        phoneWatcher = new MaskTextWatcher(mask);
        loginPhoneCode.addTextChangedListener(phoneWatcher);
    }

    /**
     * Applies countryCode to the flag, prefix and mask; a country with no flag resource hides the
     * icon instead of leaving the previous flag visible.
     */
    private void updatePhoneHint() {
        if (countryCode != null) {
            Integer flag = CountryCodes.getFlagResource(countryCode);
            if (flag != null) {
                loginFlagIcon.setImageResource(flag);
                loginFlagIcon.setVisibility(View.VISIBLE);
            } else {
                loginFlagIcon.setVisibility(View.GONE);
            }

            loginPhoneCodePrefix.setText(CountryCodes.getPrefix(countryCode));
            replacePhoneWatcher(CountryCodes.getPlaceholder(countryCode));
        }
        // Runs even when countryCode is null, putting the cursor after any existing text.
        loginPhoneCode.setSelection(loginPhoneCode.getText().length());
    }

    /**
     * Serves both as live button styling and as the validity check for sending, returning the same
     * boolean it applies to the button. The trimmed input must have at least the placeholder
     * length minus 11 characters: with a 16-character placeholder, 5 characters enable the button
     * and 4 disable it.
     */
    private boolean updateSendButton(String phone) {
        phone = phone.trim();
        String mask = CountryCodes.getPlaceholder(countryCode);
        if (phone.length() < mask.length()-11) {
            sendStepTreeSms.setEnabled(false);
            sendStepTreeSms.setBackgroundResource(R.color.bg_disabled_night);

            return false;
        }
        sendStepTreeSms.setEnabled(true);
        sendStepTreeSms.setBackgroundResource(R.color.text_comment);

        return true;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null list means the formats were never fetched; an empty but non-null list skips the
        // fetch and keeps the default country.
        if (App.instance.getAppComponent().getDriverData().getPhoneFormats() == null) {
            loadPhoneFormats();
        } else {
            updatePhoneHint();
        }
    }

    /**
     * The phone formats are fetched once, as the login screen does, when registration is reached
     * before they are known; the first country becomes the default.
     */
    private void loadPhoneFormats() {
        HRApi hiveApi = App.instance.getAppComponent().getApiProvider().getHiveApi();
        hiveApi.getCountries().enqueue(new Callback<CountriesResponse>() {
            @Override
            public void onResponse(Call<CountriesResponse> call, Response<CountriesResponse> response) {
                CountriesResponse countriesResponse = response.body();
                // A missing body or country list leaves the cache null, so the next visit to this
                // screen fetches again.
                if (countriesResponse == null || countriesResponse.countries == null) return;
                // Caches the list on the shared driver data, then reads it back; only a non-null
                // first code replaces the current country.
                App.instance.getAppComponent().getDriverData().setPhoneFormats(countriesResponse.countries);
                List<CountryItem> listCountry = App.instance.getAppComponent().getDriverData().getPhoneFormats();
                if (!listCountry.isEmpty() && listCountry.get(0).code != null) {
                    countryCode = listCountry.get(0).code;
                }
                // The response can arrive after the view is destroyed, so the hint is updated only
                // while a view exists.
                if (getView() != null) updatePhoneHint();
            }

            @Override
            public void onFailure(Call<CountriesResponse> call, Throwable t) {
                t.printStackTrace();
                // The failure toast appears only while the fragment is visible; the hint keeps the
                // default country.
                if (isVisible()) showToast(R.string.central_server_access_error);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_reg_step_3, container, false);
        ButterKnife.bind(this, view);

        // Each null check lets a missing list, entry or code fall back to the current countryCode.
        List<CountryItem> listCountry = App.instance.getAppComponent().getDriverData().getPhoneFormats();
        if (listCountry != null && !listCountry.isEmpty() && listCountry.get(0) != null
                && listCountry.get(0).code != null) {
            countryCode = listCountry.get(0).code;
        }

        // Returning false after handling SEND leaves the IME's own processing of the action in
        // place.
        loginPhoneCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendStepTreeSms();
            }
            return false;
        });

        // Re-evaluates the send button after every edit, including the clear button's reset to
        // empty text.
        loginPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                updateSendButton(phone);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the field is still bound, before the base class tears the view
        // down.
        DeviceUtils.hideKeyboard(loginPhoneCode);
        super.onDestroyView();
    }

    @OnClick({ R.id.login_flag_select, R.id.login_flag_icon })
    void onSelectCountryClicked() {

        // Shows the overlay, then clears old rows so that reopening the picker never duplicates
        // entries; with no cached list the overlay closes again at once.
        loginCountrySelect.setVisibility(View.VISIBLE);
        loginCountriesList.removeAllViews();

        List<CountryItem> listCountry = App.instance.getAppComponent().getDriverData().getPhoneFormats();
        if (listCountry == null) {
            loginCountrySelect.setVisibility(View.GONE);
            return;
        }

        // pos tracks the row index so that only the last row hides its divider.
        int pos = 0;
        for (final CountryItem country : listCountry) {

            LinearLayout countryView = (LinearLayout) LayoutInflater.from(loginCountriesList.getContext()).inflate(
                    R.layout.i_login_country,
                    loginCountriesList,
                    false);

            ActivityLogin.CountryViewHolder holder = new ActivityLogin.CountryViewHolder(countryView);
            String code = country.code;
            Integer flag = CountryCodes.getFlagResource(code);
            if (flag != null) {
                holder.iLoginCountryFlag.setImageResource(flag);
            }
            holder.iLoginCountryName.setText(CountryCodes.getLabel(code));
            holder.iLoginCountryPrefix.setText(CountryCodes.getPrefix(code));

            if (pos == listCountry.size()-1) {
                holder.iLoginCountryDivider.setVisibility(View.GONE);
            }

            loginCountriesList.addView(countryView);

            // Each row captures its own code; a tap switches the country, refreshes the flag,
            // prefix and mask, and closes the overlay.
            countryView.setOnClickListener( v -> {
                countryCode = code;
                updatePhoneHint();
                loginCountrySelect.setVisibility(View.GONE);
            });

            pos++;
        }
    }

    @OnClick(R.id.reg_clear_text_enabled)
    void regClearTextEnabled() {
        loginPhoneCode.setText("");
    }

    @OnClick(R.id.send_step_tree_sms)
    void sendStepTreeSms() {
        // updateSendButton doubles as the gate here: a number that is too short shows
        // error_phone_num and sends nothing.
        Editable phone = loginPhoneCode.getText();
        if (!updateSendButton(phone.toString())) {
            showToastText(getResources().getString(R.string.error_phone_num));
            return;
        }
        showProgress();

        // The display form keeps the user's formatting for step 4 to show; the submitted form
        // strips every non-digit, so "(912) 345-67-89" becomes the prefix followed by 9123456789.
        getRegActivity().state.draftStore.phoneDisplay = CountryCodes.getPrefix(countryCode)+ " " + phone.toString();
        final String fone = CountryCodes.getPrefix(countryCode)+ phone.toString().replaceAll("\\D", "");

        getRegActivity().state.phone = fone;

        // The callback drops the result once the fragment is no longer visible. Otherwise a null
        // body gives the generic error, a server error shows its message, and success stores
        // requestId for step 4's confirm and resend calls.
        RegistrationData session = getRegActivity().state.draftStore;
        final Callback<DriverSubmitResult> cb = new Callback<DriverSubmitResult>() {
            @Override
            public void onFailure(Call<DriverSubmitResult> call, Throwable t) {
                hideProgress();
                showToast(R.string.central_server_access_error);
            }

            @Override
            public void onResponse(Call<DriverSubmitResult> call, Response<DriverSubmitResult> response) {
                DriverSubmitResult result = response.body();
                hideProgress();
                if (!isVisible())
                    return;
                if (result == null)
                    showToast(R.string.central_server_access_error);
                else if (result.error != null)
                    showToastText(result.error.message);
                else {
                    getRegActivity().state.requestId = result.result.requestId;
                    getRegActivity().showStep4();
                }
            }
        };

        // The draft date is split on a literal dot and must give exactly three parts, read as day,
        // month and year; any other shape shows date_time_error and skips the request.
        String[] splitname = session.birthDate.split("[.]");

        if (splitname.length != 3) {
            Toast.makeText(requireContext(), R.string.date_time_error, Toast.LENGTH_LONG).show();
            return;
        }

        String gmt = "-00:00";

        // ISO 8601 birth date, e.g. 2009-06-15T00:00:00-00:00
        String birthday = splitname[2] + "-" + splitname[1] + "-" + splitname[0] + "T00:00:00" + gmt;

        // An empty middle name is sent as null. The car number loses hyphens and spaces and is
        // upper-cased, so "a 123-bc" becomes "A123BC". The year must parse as an integer, or
        // Integer.parseInt throws NumberFormatException.
        RegistrationDto info = new RegistrationDto(
                session.lastName,
                session.firstName,
                "".equals(session.middleName) ? null : session.middleName,
                session.gender,
                birthday,
                fone,
                new CarDto(
                        session.model.id,
                        session.color.id,
                        session.bodyType.id,
                        0,
                        session.regNumber.replace("-", "").replace(" ", "").toUpperCase(),
                        getRegNumMaskId(),
                        Integer.parseInt(session.year)
                        ),
                session.residence,
                App.instance.selectedFleetId,
                null
        );


        // enqueue runs the request asynchronously, so the progress indicator stays up until cb
        // runs.
        HRApi api = App.instance.getAppComponent().getApiProvider().getHiveApi();
        Call<DriverSubmitResult> call = api.initRegDriverInfo(info);
        call.enqueue(cb);
    }
}
