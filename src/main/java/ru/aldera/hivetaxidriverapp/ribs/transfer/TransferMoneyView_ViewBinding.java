/*
 * Butter Knife binding that looks up the transfer-money screen's views by id under source and
 * assigns them to TransferMoneyView's fields. It also wires the next and continue controls to the
 * target's onClickContinue and onClickConfirm. unbind() reverses this: it nulls the view fields
 * and detaches both listeners. It may run only once per instance, because a second call finds
 * target already null and throws IllegalStateException. A required view that is missing or of the
 * wrong class makes construction fail with IllegalStateException naming the field.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class TransferMoneyView_ViewBinding implements Unbinder {
    private TransferMoneyView target;

    /**
     * These two hold the clickable views apart from the target's fields, so unbind() can still
     * remove their listeners after it has nulled those fields.
     */
    private View nextButtonView;
    private View continueButtonView;

    @UiThread
    public TransferMoneyView_ViewBinding(TransferMoneyView target, View source) {
        this.target = target;

        View view;
        target.driverNameCardView = Utils.findRequiredViewAsType(source, R.id.cv_fragment_transfer_money_driver_name, "field 'driverNameCardView'", CardView.class);
        target.driverNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_fragment_transfer_money_driver_name_value, "field 'driverNameTextView'", TextView.class);
        target.amountEditText = Utils.findRequiredViewAsType(source, R.id.et_fragment_transfer_money_amount, "field 'amountEditText'", EditText.class);
        target.driverEditText = Utils.findRequiredViewAsType(source, R.id.et_fragment_transfer_money_driver, "field 'driverEditText'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_transfer, "field 'toolbar'", Toolbar.class);
        // findRequiredView followed by castView keeps one View instance for both the target field
        // and the listener; the description names both field and method for error messages.
        view = Utils.findRequiredView(source, R.id.ib_fragment_transfer_money_next, "field 'myFab' and method 'onClickContinue'");
        target.myFab = Utils.castView(view, R.id.ib_fragment_transfer_money_next, "field 'myFab'", ImageButton.class);
        nextButtonView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap triggers
        // onClickContinue only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls go through the captured constructor parameter, not this.target, so only
                // removing the listener in unbind() stops them.
                target.onClickContinue();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_fragment_transfer_money_continue, "field 'continueButton' and method 'onClickConfirm'");
        target.continueButton = Utils.castView(view, R.id.btn_fragment_transfer_money_continue, "field 'continueButton'", Button.class);
        continueButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirm();
            }
        });
        // Optional lookup: if the inflated layout has no such guideline, the field is left null
        // instead of failing.
        target.guideline = Utils.findOptionalViewAsType(source, R.id.gl_fragment_transfer_money, "field 'guideline'", Guideline.class);
    }

    @Override
    public void unbind() {
        TransferMoneyView target = this.target;
        // Guards against a double unbind(), which would otherwise try to clear listeners on views
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.driverNameCardView = null;
        target.driverNameTextView = null;
        target.amountEditText = null;
        target.driverEditText = null;
        target.toolbar = null;
        target.myFab = null;
        target.continueButton = null;
        target.guideline = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        continueButtonView.setOnClickListener(null);
        continueButtonView = null;
    }
}
