/*
 * Connects FRegStep2 to its inflated layout: the constructor looks up each view by id, casts it
 * into the fragment's fields and attaches click listeners that call the fragment's handlers, and
 * unbind undoes all of it. Four views (blok_edit_click, both flag images and the plate image) lead
 * to setNewMask, while the number field, its text label, the send button and the four picker
 * frames each call their own method. unbind may run only once, after the constructor.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FRegStep2_ViewBinding implements Unbinder {
    private FRegStep2 target;

    /**
     * Kept only so unbind can remove their listeners; for the four frame views these fields are
     * the only references held.
     */
    private View blokEditClickView;
    private View imageFlagView;
    private View regNumView;
    private View sendButtonView;
    private View textRegNumView;
    private View activityImageFlagView;
    private View activityRegNumImageView;
    private View brandsFrameView;
    private View modelsFrameView;
    private View colorsFrameView;
    private View bodyTypesFrameView;

    /**
     * Each description string names the field and method tied to the id and appears in the error
     * raised when the layout lacks that view. DebouncingOnClickListener lets a click through and
     * ignores clicks that follow before the main thread re-enables it, so a fast double tap calls
     * the handler once.
     */
    @UiThread
    public FRegStep2_ViewBinding(FRegStep2 target, View source) {
        this.target = target;
        target.activityKeyboardview = Utils.findRequiredViewAsType(source, R.id.activity_keyboardview, "field 'activityKeyboardview'", LinearLayout.class);
        // The view is fetched as a plain View first so the same reference can be cast into the
        // field and also given a listener.
        blokEditClickView = Utils.findRequiredView(source, R.id.blok_edit_click, "field 'blokEditClick' and method 'setNewMask'");
        target.blokEditClick = Utils.castView(blokEditClickView, R.id.blok_edit_click, "field 'blokEditClick'", LinearLayout.class);
        blokEditClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.setNewMask(); }
        });
        imageFlagView = Utils.findRequiredView(source, R.id.image_flag, "field 'image_flag' and method 'setNewMask'");
        target.image_flag = Utils.castView(imageFlagView, R.id.image_flag, "field 'image_flag'", ImageView.class);
        imageFlagView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.setNewMask(); }
        });
        // Views without a click handler are found and cast in one step.
        target.stepTwoYear = Utils.findRequiredViewAsType(source, R.id.step_two_year, "field 'stepTwoYear'", Spinner.class);
        target.stepTwoBrands = Utils.findRequiredViewAsType(source, R.id.step_two_brands, "field 'stepTwoBrands'", TextView.class);
        target.stepTwoModels = Utils.findRequiredViewAsType(source, R.id.step_two_models, "field 'stepTwoModels'", TextView.class);
        target.stepTwoColors = Utils.findRequiredViewAsType(source, R.id.step_two_colors, "field 'stepTwoColors'", TextView.class);
        // Clicking the number field runs initEdit, which may open the mask dialog.
        regNumView = Utils.findRequiredView(source, R.id.step_two_reg_num, "field 'stepTwoRegNum' and method 'initEdit'");
        target.stepTwoRegNum = Utils.castView(regNumView, R.id.step_two_reg_num, "field 'stepTwoRegNum'", EditText.class);
        regNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.initEdit(); }
        });
        target.stepTwoBodyTypes = Utils.findRequiredViewAsType(source, R.id.step_two_body_types, "field 'stepTwoBodyTypes'", TextView.class);
        sendButtonView = Utils.findRequiredView(source, R.id.send_step_two_button, "field 'sendStepTwoButton' and method 'sendStepTwoButton'");
        target.sendStepTwoButton = Utils.castView(sendButtonView, R.id.send_step_two_button, "field 'sendStepTwoButton'", Button.class);
        sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.sendStepTwoButton(); }
        });
        target.stepTwoScroll = Utils.findRequiredViewAsType(source, R.id.step_two_scroll, "field 'stepTwoScroll'", ScrollView.class);
        textRegNumView = Utils.findRequiredView(source, R.id.text_step_two_reg_num, "field 'textStepTwoRegNum' and method 'focusEdit'");
        target.textStepTwoRegNum = Utils.castView(textRegNumView, R.id.text_step_two_reg_num, "field 'textStepTwoRegNum'", TextView.class);
        textRegNumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.focusEdit(); }
        });
        activityImageFlagView = Utils.findRequiredView(source, R.id.activity_image_flag, "field 'activityImageFlag' and method 'setNewMask'");
        target.activityImageFlag = Utils.castView(activityImageFlagView, R.id.activity_image_flag, "field 'activityImageFlag'", ImageView.class);
        activityImageFlagView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.setNewMask(); }
        });
        activityRegNumImageView = Utils.findRequiredView(source, R.id.activity_reg_num_image, "field 'activityRegNumImage' and method 'setNewMask'");
        target.activityRegNumImage = Utils.castView(activityRegNumImageView, R.id.activity_reg_num_image, "field 'activityRegNumImage'", ImageView.class);
        activityRegNumImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.setNewMask(); }
        });
        // Frame views are looked up only to attach listeners; the fragment keeps no field for
        // them.
        brandsFrameView = Utils.findRequiredView(source, R.id.step_two_brands_frame, "method 'onStepTwoBrandsFrame'");
        brandsFrameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onStepTwoBrandsFrame(); }
        });
        modelsFrameView = Utils.findRequiredView(source, R.id.step_two_models_frame, "method 'onStepTwoModelsFrame'");
        modelsFrameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onStepTwoModelsFrame(); }
        });
        colorsFrameView = Utils.findRequiredView(source, R.id.step_two_colors_frame, "method 'onStepTwoColorsFrame'");
        colorsFrameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onStepTwoColorsFrame(); }
        });
        bodyTypesFrameView = Utils.findRequiredView(source, R.id.step_two_body_types_frame, "method 'onStepTwoBodyTypesFrame'");
        bodyTypesFrameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) { target.onStepTwoBodyTypesFrame(); }
        });
    }

    @Override
    public void unbind() {
        FRegStep2 t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        t.activityKeyboardview = null;
        t.blokEditClick = null;
        t.image_flag = null;
        t.stepTwoYear = null;
        t.stepTwoBrands = null;
        t.stepTwoModels = null;
        t.stepTwoColors = null;
        t.stepTwoRegNum = null;
        t.stepTwoBodyTypes = null;
        t.sendStepTwoButton = null;
        t.stepTwoScroll = null;
        t.textStepTwoRegNum = null;
        t.activityImageFlag = null;
        t.activityRegNumImage = null;

        // Listeners are removed so the views no longer keep the anonymous listeners, and through
        // them the fragment, reachable.
        blokEditClickView.setOnClickListener(null); blokEditClickView = null;
        imageFlagView.setOnClickListener(null); imageFlagView = null;
        regNumView.setOnClickListener(null); regNumView = null;
        sendButtonView.setOnClickListener(null); sendButtonView = null;
        textRegNumView.setOnClickListener(null); textRegNumView = null;
        activityImageFlagView.setOnClickListener(null); activityImageFlagView = null;
        activityRegNumImageView.setOnClickListener(null); activityRegNumImageView = null;
        brandsFrameView.setOnClickListener(null); brandsFrameView = null;
        modelsFrameView.setOnClickListener(null); modelsFrameView = null;
        colorsFrameView.setOnClickListener(null); colorsFrameView = null;
        bodyTypesFrameView.setOnClickListener(null); bodyTypesFrameView = null;
    }
}
