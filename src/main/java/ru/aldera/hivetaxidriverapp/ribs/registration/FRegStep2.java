/*
 * Runs the vehicle step of driver registration: it shows the draft's brand, model, colour and body
 * type names, a year spinner, and a registration-number field typed through a mask and a custom
 * on-screen keyboard. All values live in the activity's shared RegistrationState, which onCreate
 * picks up and onResume reads back into the views. The typed number is copied into draftStore
 * before each navigation and on pause. The selected country option (formState.selectedOption)
 * supplies the mask, flag images and letter keyboard, and refreshFromState applies them. A pending
 * mode passed to newInstance is acted on once, at the end of onResume.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Calendar;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.registration.adapter.TitledSpinnerAdapter;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.PhoneCountry;
import ru.aldera.hivetaxidriverapp.ribs.views.MaskTextWatcher;

public final class FRegStep2 extends BaseRegFragment {
    /**
     * Index 0 holds the prompt string and indexes 1 to 117 hold years counting down from the
     * current one, so spinner positions map straight onto this list.
     */
    private ArrayList<String> yearOptions;
    private RegistrationState formState;
    /**
     * Copied from the selected option by refreshFromState; setupKeyboardAt and every RegKeyboard
     * read it, so it must be set before any keyboard is built.
     */
    private String regNumMask;
    /**
     * Either R.xml.number_kbd or the option's keyboardRes; toggleKeyboardLayout decides which one
     * comes next from this value.
     */
    private int keyboardLayoutId;
    /**
     * Consumed by the first onResume, then cleared so later resumes don't grab focus again.
     */
    private boolean focusRequested = false;
    private MaskTextWatcher regNumWatcher;
    /**
     * -1 means nothing is pending; 5 focuses the number field and scrolls, 6 only scrolls, 4 set
     * by openYearPicker forwards to step 4 once a year is chosen, and any other value, including a
     * 4 from the arguments, goes to navigateToStep.
     */
    private int pendingMode = -1;
    private CountDownTimer scrollTimer;
    private RegKeyboard keyboard;

    @BindView(R.id.activity_keyboardview) LinearLayout activityKeyboardview;
    @BindView(R.id.blok_edit_click) LinearLayout blokEditClick;
    @BindView(R.id.image_flag) ImageView image_flag;
    @BindView(R.id.step_two_year) Spinner stepTwoYear;
    @BindView(R.id.step_two_brands) TextView stepTwoBrands;
    @BindView(R.id.step_two_models) TextView stepTwoModels;
    @BindView(R.id.step_two_colors) TextView stepTwoColors;
    @BindView(R.id.step_two_reg_num) EditText stepTwoRegNum;
    @BindView(R.id.step_two_body_types) TextView stepTwoBodyTypes;
    @BindView(R.id.send_step_two_button) android.widget.Button sendStepTwoButton;
    @BindView(R.id.step_two_scroll) ScrollView stepTwoScroll;
    @BindView(R.id.text_step_two_reg_num) TextView textStepTwoRegNum;
    @BindView(R.id.activity_image_flag) ImageView activityImageFlag;
    @BindView(R.id.activity_reg_num_image) ImageView activityRegNumImage;
    /**
     * Copies the field text into the draft before checking, so calling it also saves the number;
     * it passes only when all five picked values are set and the number is non-empty, without
     * comparing against the mask length (sendStepTwoButton does that).
     */
    private boolean isFormValid() {
        formState.draftStore.regNumber = stepTwoRegNum.getText().toString();
        RegistrationData s = formState.draftStore;
        return s.brand != null && s.model != null && s.color != null && s.bodyType != null && s.year != null && s.regNumber != null && !"".equals(s.regNumber);
    }

    /**
     * The old watcher is removed first so two masks never format the same text at once.
     */
    private void applyRegNumMask(String mask) {
        if (regNumWatcher != null) stepTwoRegNum.removeTextChangedListener(regNumWatcher);
        regNumWatcher = new MaskTextWatcher(mask);
        stepTwoRegNum.addTextChangedListener(regNumWatcher);
    }

    private int requireColor(int res) {
        return ContextCompat.getColor(getActivity(), res);
    }

    /**
     * Returns true and opens MaskDialog only when the field is empty and no option is selected;
     * otherwise it re-applies the current option, which does nothing when the option is still
     * null.
     */
    private boolean showMaskDialogIfEmpty() {
        if (stepTwoRegNum.getText().toString().length() == 0 && formState.selectedOption == null) {
            new MaskDialog((ActivityRegistration) getActivity()).show();
            return true;
        } else {
            refreshFromState();
            return false;
        }
    }

    private void refreshFromState() {
        PhoneCountry selected = formState.selectedOption;
        if (selected != null) {
            regNumMask = selected.mask;
            applyRegNumMask(regNumMask);
            // A resource id of 0 or below means the option has no image, so the image already
            // shown is left in place.
            if (formState.selectedOption.flagRes > 0) {
                image_flag.setImageResource(formState.selectedOption.flagRes);
                activityImageFlag.setImageResource(formState.selectedOption.flagRes);
            }
            if (formState.selectedOption.regNumImageRes > 0) {
                activityRegNumImage.setImageResource(formState.selectedOption.regNumImageRes);
            }
            // Runs after applyRegNumMask so the keyboard is built from the freshly copied
            // regNumMask.
            updateKeyboardForCursor();
            updateHint();
            image_flag.setVisibility(View.VISIBLE);
            blokEditClick.setVisibility(View.GONE);
        }
    }

    private void updateHint() {
        String maskDigits = formState.selectedOption.mask;
        // Sample plate: digit slots shown as 5, letter slots as A
        String hint = maskDigits.replace("#", "5").replace("U", "A");
        stepTwoRegNum.setHint(hint);
    }

    public static FRegStep2 newInstance(int nextMode, boolean reqFocus) {
        FRegStep2 fragment = new FRegStep2();
        Bundle args = new Bundle();
        args.putInt("nextMode", nextMode);
        args.putBoolean("reqFocus", reqFocus);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Case 5 returns early when the mask dialog opens, skipping the reset below, so the mode stays
     * 5 and is retried on the next onResume.
     */
    private void processPendingMode() {
        if (pendingMode != -1) {
            switch (pendingMode) {
                case 5:
                    if (showMaskDialogIfEmpty()) return;
                    stepTwoRegNum.requestFocus();
                    startScrollAnimation();
                    break;
                case 6:
                    startScrollAnimation();
                    break;
                default:
                    navigateToStep(pendingMode);
                    break;
            }
            pendingMode = -1;
        }
    }

    /**
     * Saves the typed number first so the draft is current when the activity swaps screens;
     * nothing happens if the activity is finishing.
     */
    private void navigateToStep(int step) {
        formState.draftStore.regNumber = stepTwoRegNum.getText().toString();
        ActivityRegistration act = (ActivityRegistration) requireActivity();
        if (act.isFinishing()) return;


        act.showListData(step);
    }

    /**
     * Chooses the layout from the mask symbol at cursorPos: '#' gives the number keyboard,
     * anything else the option's letter keyboard. With a mask such as "U###", position 0 gets
     * letters and position 2 gets digits. Each call replaces the previous RegKeyboard with a new
     * one.
     */
    void setupKeyboardAt(int cursorPos) {
        PhoneCountry c = formState.selectedOption;

        boolean isDigitPos = "#".equals(String.valueOf(regNumMask.charAt(cursorPos)));

        keyboardLayoutId = isDigitPos ? R.xml.number_kbd : c.keyboardRes;

        keyboard = new RegKeyboard(this, R.id.keyboardview, keyboardLayoutId, regNumMask);
        keyboard.attachToField(R.id.step_two_reg_num);
    }

    void setRegNumText(String text) {
        textStepTwoRegNum.setText(text);
    }

    void showKeyboard() {
        activityKeyboardview.setVisibility(View.VISIBLE);
    }

    /**
     * pendingMode is set after the spinner opens; the item listener sees 4 and moves on to step 4
     * once a real year is picked.
     */
    void openYearPicker() {
        stepTwoYear.performClick();
        pendingMode = 4;
    }

    /**
     * Waits 200 ms, then scrolls down by 1000 px; a call while the timer runs cancels and restarts
     * it, so a burst of calls yields one scroll 200 ms after the last.
     */
    void startScrollAnimation() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer.start();
        } else {
            scrollTimer = new CountDownTimer(200, 100) {
                @Override public void onTick(long millisUntilFinished) {}
                @Override public void onFinish() {
                    stepTwoScroll.scrollBy(0, 1000);
                }
            };
            scrollTimer.start();
        }
    }

    @OnClick(R.id.text_step_two_reg_num)
    void focusEdit() {
        stepTwoRegNum.requestFocus();
        startScrollAnimation();
    }

    @OnClick(R.id.step_two_reg_num)
    void initEdit() {
        showMaskDialogIfEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingMode = getArguments().getInt("nextMode");
        focusRequested = getArguments().getBoolean("reqFocus");
        formState = ((ActivityRegistration) getActivity()).state;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_reg_step_2, container, false);
        ButterKnife.bind(this, root);

        // Builds the prompt plus 117 years counting down, e.g. index 1 is the current year and
        // index 117 is 116 years earlier.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearOptions = new ArrayList<>();
        yearOptions.add(getResources().getString(R.string.reg_select_year));
        for (int i = 0; i < 117; i++) {
            yearOptions.add(String.valueOf(year - i));
        }
        int colorValue = requireColor(R.color.night_text_secondary);

        ActivityRegistration act = (ActivityRegistration) getActivity();
        ArrayAdapter<String> adapter = new TitledSpinnerAdapter(act,
                android.R.layout.simple_spinner_item, yearOptions, colorValue);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stepTwoYear.setAdapter(adapter);
        stepTwoYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 is the prompt, not a year, so it changes nothing.
                if (pos == 0) return;
                String selectedYear = yearOptions.get(pos);
                formState.draftStore.year = selectedYear;
                // Only a picker opened through openYearPicker (pendingMode 4) continues to step 4;
                // the mode is cleared either way.
                if (pendingMode == 4) navigateToStep(4);
                pendingMode = -1;
                sendStepTwoButton.setBackgroundResource(isFormValid()
                        ? R.color.login_separator
                        : R.color.bg_disabled_night);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Done on the number field moves on to the year spinner and recolours the send button;
        // returning false leaves the action unconsumed so the system's default handling still
        // runs.
        stepTwoRegNum.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                openYearPicker();
                if (isFormValid()) sendStepTwoButton.setBackgroundResource(R.color.login_separator);
                else sendStepTwoButton.setBackgroundResource(R.color.bg_disabled_night);
            }
            return false;
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancelled so onFinish never scrolls a view that is being torn down.
        if (scrollTimer != null) scrollTimer.cancel();
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (keyboard != null) keyboard.disableKeyboard();
        // A year picker opened from the keyboard only forwards while this step stays on screen.
        if (pendingMode == 4) pendingMode = -1;
        // Saves the number so the draft keeps it while another screen replaces this one.
        formState.draftStore.regNumber = stepTwoRegNum.getText().toString();
    }

    @Override
    public void showToastText(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The option and mask are applied before the stored text is put back into the field, and
        // processPendingMode runs last, after every view shows the draft.
        refreshFromState();
        stepTwoBrands.setText(formState.draftStore.brand != null ? formState.draftStore.brand.name : "");
        stepTwoModels.setText(formState.draftStore.model != null ? formState.draftStore.model.name : "");
        stepTwoColors.setText(formState.draftStore.color != null ? formState.draftStore.color.name : "");
        stepTwoBodyTypes.setText(formState.draftStore.bodyType != null ? formState.draftStore.bodyType.name : "");
        if (formState.draftStore.year != null) {
            int idx = yearOptions.indexOf(formState.draftStore.year);
            stepTwoYear.setSelection(idx);
        }
        stepTwoRegNum.setText(formState.draftStore.regNumber != null ? formState.draftStore.regNumber : "");
        textStepTwoRegNum.setText(formState.draftStore.regNumber != null ? formState.draftStore.regNumber : "");
        // login_separator marks a complete form, bg_disabled_night an incomplete one.
        sendStepTwoButton.setBackgroundResource(isFormValid()
                ? R.color.login_separator
                : R.color.bg_disabled_night);
        if (focusRequested) {
            stepTwoRegNum.requestFocus();
            focusRequested = false;
        }
        processPendingMode();
    }

    @OnClick(R.id.step_two_brands_frame)
    void onStepTwoBrandsFrame() {
        navigateToStep(1);
    }

    @OnClick(R.id.step_two_models_frame)
    void onStepTwoModelsFrame() {
        // Models depend on the brand, so their list opens only after a brand is set.
        if (formState.draftStore.brand == null) {
            showToastText(getResources().getString(R.string.error_brand));
        } else {
            navigateToStep(2);
        }
    }

    @OnClick(R.id.step_two_colors_frame)
    void onStepTwoColorsFrame() {
        navigateToStep(3);
    }

    void hideKeyboard() {
        activityKeyboardview.setVisibility(View.GONE);
    }

    @OnClick(R.id.send_step_two_button)
    void sendStepTwoButton() {
        if (!isFormValid()) {
            sendStepTwoButton.setBackgroundResource(R.color.bg_disabled_night);
            showToastText(getResources().getString(R.string.error_count_edit));
        } else {
            if (requireActivity().isFinishing()) return;
            // A complete form whose number length differs from the mask, e.g. 5 characters against
            // a 6-symbol mask, shows an error instead of moving to step 3.
            if (formState.selectedOption.mask.length() != stepTwoRegNum.getText().length()) {
                showToastText(getResources().getString(R.string.error_reg_num_avto));
            } else {
                ((ActivityRegistration) requireActivity()).showStep3();
            }
        }
    }

    @OnClick(value = {R.id.blok_edit_click, R.id.image_flag,
            R.id.activity_image_flag, R.id.activity_reg_num_image})
    void setNewMask() {
        // Clears the number before the dialog so text typed under the old mask isn't kept for a
        // new one.
        stepTwoRegNum.setText("");
        MaskDialog dialog = new MaskDialog((ActivityRegistration) getActivity());
        dialog.show();
    }

    @OnClick(R.id.step_two_body_types_frame)
    void onStepTwoBodyTypesFrame() {
        navigateToStep(4);
    }

    /**
     * Picks the keyboard for the last typed slot: empty text uses slot 0, text of length 3 uses
     * slot 2.
     */
    void updateKeyboardForCursor() {
        int len = stepTwoRegNum.getText().length();
        if (len == 0) {
            setupKeyboardAt(0);
        } else {
            setupKeyboardAt(len - 1);
        }
    }

    /**
     * Flips between the number keyboard and the option's letter keyboard whatever the cursor
     * position, then builds a new RegKeyboard with that layout.
     */
    void toggleKeyboardLayout() {
        PhoneCountry phoneCountry = formState.selectedOption;
        int current = keyboardLayoutId;
        int newLayout = (current != R.xml.number_kbd) ? R.xml.number_kbd : phoneCountry.keyboardRes;
        keyboardLayoutId = newLayout;
        keyboard = new RegKeyboard(this, R.id.keyboardview, keyboardLayoutId, regNumMask);
        keyboard.attachToField(R.id.step_two_reg_num);
    }
}
