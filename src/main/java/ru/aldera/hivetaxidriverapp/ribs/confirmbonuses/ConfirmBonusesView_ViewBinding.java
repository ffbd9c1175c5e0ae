/*
 * Connects a ConfirmBonusesView to its inflated layout. The constructor looks up the toolbar, the
 * bonus input and the cash and currency text views by id and stores them in the view's fields. It
 * also routes the decline and accept buttons to the view's click handlers through debouncing
 * listeners. unbind reverses all of this and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.confirmbonuses;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class ConfirmBonusesView_ViewBinding implements Unbinder {
    private ConfirmBonusesView target;

    /**
     * These are held only so that unbind can detach their listeners, because the view keeps no
     * field for the buttons.
     */
    private View declineButton;
    private View acceptButton;

    @UiThread
    public ConfirmBonusesView_ViewBinding(final ConfirmBonusesView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type, so a
        // layout missing any of these fails at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_fragment_confirm_bonuses, "field 'toolbar'", Toolbar.class);
        target.etEditBonuses = Utils.findRequiredViewAsType(source, R.id.et_bonuses_cost, "field 'etEditBonuses'", EditText.class);
        target.tvCashCost = Utils.findRequiredViewAsType(source, R.id.tv_cash_cost, "field 'tvCashCost'", TextView.class);
        target.tvCashCurrency = Utils.findRequiredViewAsType(source, R.id.tv_cash_currency, "field 'tvCashCurrency'", TextView.class);
        target.tvBonusesCurrency = Utils.findRequiredViewAsType(source, R.id.tv_bonuses_currency, "field 'tvBonusesCurrency'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.cb_button_decline, "method 'onButtonDeclineClicked'");
        declineButton = view;
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonDeclineClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_button_accept, "method 'onButtonAcceptClicked'");
        acceptButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonAcceptClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmBonusesView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as spent, so a second call hits the check above.
        this.target = null;
        target.toolbar = null;
        target.etEditBonuses = null;
        target.tvCashCost = null;
        target.tvCashCurrency = null;
        target.tvBonusesCurrency = null;
        declineButton.setOnClickListener(null);
        declineButton = null;
        acceptButton.setOnClickListener(null);
        acceptButton = null;
    }
}
