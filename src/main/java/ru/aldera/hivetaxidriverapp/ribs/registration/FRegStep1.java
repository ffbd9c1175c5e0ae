/*
 * Collects the driver's personal data for the first registration step and saves it into the draft
 * held in ActivityRegistration.state. onCreateView binds the fields, prefills them from that draft
 * and prepares a date picker for the birth date. The picker, the editor actions and onResume
 * recolor the send button to show whether the form looks complete. sendStepOne validates with
 * on-screen errors, copies every field into the draft, sets the activity's config from the app's
 * remote config and moves to the next step.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Calendar;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;

public final class FRegStep1 extends BaseRegFragment implements TextView.OnEditorActionListener {

    @BindView(R.id.reg_last_name)
    EditText vLastName;
    @BindView(R.id.reg_first_name)
    EditText vFirstName;
    @BindView(R.id.reg_middle_name)
    EditText vMiddleName;
    @BindView(R.id.reg_radio_group)
    RadioGroup vGender;
    @BindView(R.id.reg_calendar)
    EditText vCalendar;
    @BindView(R.id.reg_residence)
    EditText vRegResidence;
    @BindView(R.id.send_step_one_button)
    Button vSendButton;
    @BindView(R.id.step_one_scroll)
    ScrollView vScroll;

    /**
     * Stores the picked date in the fields below and shows it. It then clears the date error and
     * recolors the send button using a validation that shows no errors.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker v, int y, int m, int d) {
            year = y;
            month = m;
            dayOfMonth = d;
            // ScrollView clamps the scroll amount to its content, so this moves the form toward
            // its bottom.
            vScroll.scrollBy(0, 1000);
            updateDateText();
            vCalendar.setError(null);
            vSendButton.setBackgroundResource(validateFields(false) ?
                    R.color.login_separator : R.color.bg_disabled_night);
        }
    };

    private DatePickerDialog datePickerDialog;
    /**
     * These hold today's date from onCreateView until a date is picked. month is zero-based, as in
     * Calendar.
     */
    private int year, month, dayOfMonth;

    public static FRegStep1 newInstance() {
        return new FRegStep1();
    }

    // Formats the selected date as dd.MM.yyyy
    private void updateDateText() {
        // Because month is zero-based, picking y=1990, m=2, d=5 gives 05.03.1990.
        vCalendar.setText(new StringBuilder()
                .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth)
                .append(".")
                .append(month + 1 < 10 ? "0" + (month + 1) : (month + 1))
                .append(".")
                .append(year)
        );
    }

    /**
     * Returns true exactly when the last name, first name and birth date text are non-empty.
     * Middle name is not checked, and an empty residence only sets an error. With setErrorText,
     * the first missing name gets focus and an error. When both names are present, residence and
     * date are checked in that order, so focus ends on the date field if both are empty.
     */
    private boolean validateFields(boolean setErrorText) {
        // vLastName is null once the binding is cleared, which makes the result false without
        // touching any view.
        if (vLastName != null && vLastName.getText() != null && vLastName.getText().toString().length() != 0) {
            if (vFirstName.getText() != null && vFirstName.getText().toString().length() != 0) {
                if (vRegResidence.getText() == null || vRegResidence.getText().toString().length() == 0) {
                    if(setErrorText) {
                        vRegResidence.requestFocus();
                        vRegResidence.setError(getString(R.string.error_residence_value));
                    }
                }
                if (vCalendar.getText() == null || vCalendar.getText().toString().length() == 0) {
                    if (setErrorText) {
                        vCalendar.requestFocus();
                        vCalendar.setError(getResources().getString(R.string.error_calendar));
                    }
                } else {
                    return true;
                }
            } else {
                if(setErrorText) {
                    vFirstName.requestFocus();
                    vFirstName.setError(getResources().getString(R.string.error_first_name));
                }
            }
        } else {
            if (vLastName != null && setErrorText) {
                vLastName.requestFocus();
                vLastName.setError(getResources().getString(R.string.error_last_name));
            }
        }
        return false;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_reg_step_1, container, false);
        ButterKnife.bind(this, view);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens on the current day and month, 18 years earlier; if the current year is
        // Y, it starts at Y - 18.
        datePickerDialog = new DatePickerDialog(getActivity(), mDateSetListener, year - 18, month, dayOfMonth);

        // The picker opens both on focus and on click (onBB), so reaching the field through the
        // keyboard's next action also opens it.
        vCalendar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    datePickerDialog.show();
                }
            }
        });

        // All five text fields share onEditorAction to refresh the button color.
        vLastName.setOnEditorActionListener(this);
        vFirstName.setOnEditorActionListener(this);
        vMiddleName.setOnEditorActionListener(this);
        vCalendar.setOnEditorActionListener(this);
        vRegResidence.setOnEditorActionListener(this);

        // Prefilling from the draft brings back earlier entries when this step is shown again.
        RegistrationData correctData = ((ActivityRegistration) getActivity()).state.draftStore;
        vLastName.setText(correctData.lastName);
        vFirstName.setText(correctData.firstName);
        vMiddleName.setText(correctData.middleName);
        vCalendar.setText(correctData.birthDate);
        vRegResidence.setText(correctData.residence);

        return view;
    }

    @OnClick(R.id.reg_calendar)
    void onBB() {
        datePickerDialog.show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only a non-empty field clears its error. Returning false lets the keyboard action's
        // default behavior still run.
        if (v.getText().length() != 0) {
            v.setError(null);
            vSendButton.setBackgroundResource(validateFields(false) ? R.color.login_separator : R.color.bg_disabled_night);
        }
        return false;
    }

    @OnClick(R.id.send_step_one_button)
    void sendStepOne() {
        if (validateFields(true)) {

            String firstName = vFirstName.getText().toString();
            String middleName = vMiddleName.getText().toString();
            String lastName = vLastName.getText().toString();
            String calendar = vCalendar.getText().toString();
            String regResidence = vRegResidence.getText().toString();
            // Gender is 0 only when reg_radio_man is checked. Any other selection, including none,
            // gives 1.
            int usGender = vGender.getCheckedRadioButtonId() == R.id.reg_radio_man ? 0 : 1;

            RegistrationData correctData = ((ActivityRegistration) getActivity()).state.draftStore;
            correctData.lastName = lastName;
            correctData.firstName = firstName;
            correctData.middleName = middleName;
            correctData.birthDate = calendar;
            correctData.residence = regResidence;
            correctData.gender = usGender;
            // The draft's status is reset to 0 on every successful submit.
            correctData.status = 0;

            ActivityRegistration regActivity = (ActivityRegistration) getActivity();
            if (regActivity == null) {
                Toast.makeText(requireContext(), R.string.central_server_access_error, Toast.LENGTH_LONG).show();
                return;
            }
            // The activity's config is taken from the app's remote config just before the step
            // change.
            regActivity.state.config = App.instance.getAppComponent().getDriverData().remoteConfig;
            regActivity.showStep2(-1, false);

        } else {
            // A failed submit turns the button to the disabled color.
            vSendButton.setBackgroundResource(R.color.bg_disabled_night);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String lastName = vLastName.getText().toString();
        String firstName = vFirstName.getText().toString();
        String regResidence = vRegResidence.getText().toString();
        String middleName = vMiddleName.getText().toString();
        String calendar = vCalendar.getText().toString();
        // Unlike validateFields, this check also requires the middle name and residence. It only
        // ever sets the enabled color and never sets the disabled one.
        if (lastName.length() != 0 &&
                firstName.length() != 0 &&
                regResidence.length() != 0 &&
                middleName.length() != 0 &&
                calendar.length() != 0
        ) {
            vSendButton.setBackgroundResource(R.color.login_separator);
        }
    }
}
