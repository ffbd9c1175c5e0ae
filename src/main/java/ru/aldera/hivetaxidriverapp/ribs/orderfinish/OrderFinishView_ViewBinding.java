/*
 * Connects an OrderFinishView to its layout. The constructor finds sixteen views by id, stores
 * them in the target's fields and wires two clicks: the action button goes to
 * onCheckActionButtonClicked and the edit view goes to onEditCost. Lookups run in the order shown,
 * so a failing lookup throws and leaves the later fields unset. unbind nulls every field, detaches
 * both click listeners and can run once per binding.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class OrderFinishView_ViewBinding implements Unbinder {
    private OrderFinishView target;

    /**
     * Kept apart from the target's typed field so that unbind can still reach the view to clear
     * its listener after that field is nulled.
     */
    private View owfActionButtonView;

    /**
     * Plays the same role for the edit view. wEdit is bound as a plain View, so no cast step is
     * needed.
     */
    private View wEditView;

    @UiThread
    public OrderFinishView_ViewBinding(OrderFinishView target, View source) {
        this.target = target;

        View view;
        target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", TextView.class);
        // Views bound without a class, such as this one, go into fields of type View and are
        // checked only for presence.
        target.bodyFinishInfo = Utils.findRequiredView(source, R.id.body_finish_info, "field 'bodyFinishInfo'");
        target.bonusValue = Utils.findRequiredViewAsType(source, R.id.bonus_value, "field 'bonusValue'", TextView.class);
        target.bonusContainer = Utils.findRequiredView(source, R.id.bonus_container, "field 'bonusContainer'");
        target.beznalCont = Utils.findRequiredView(source, R.id.i_o_beznal, "field 'beznalCont'");
        target.owfListInfo = Utils.findRequiredViewAsType(source, R.id.owf_list_info, "field 'owfListInfo'", LinearLayout.class);
        target.listTotalUsedBonuses = Utils.findRequiredViewAsType(source, R.id.owf_list_total_usedBonuses, "field 'listTotalUsedBonuses'", LinearLayout.class);
        target.contRoute = Utils.findRequiredViewAsType(source, R.id.owf_list_route, "field 'contRoute'", LinearLayout.class);
        // The description names both the field and the handler method, so a missing id reports
        // both in the error.
        view = Utils.findRequiredView(source, R.id.owf_action_button, "field 'owfActionButton' and method 'onCheckActionButtonClicked'");
        target.owfActionButton = Utils.castView(view, R.id.owf_action_button, "field 'owfActionButton'", TextView.class);
        owfActionButtonView = view;
        // Debounced, so quick repeated taps on the action button trigger
        // onCheckActionButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckActionButtonClicked();
            }
        });
        target.separatorAddress = Utils.findRequiredView(source, R.id.separator_address, "field 'separatorAddress'");
        view = Utils.findRequiredView(source, R.id.f_o_w_edit, "field 'wEdit' and method 'onEditCost'");
        target.wEdit = view;
        wEditView = view;
        // Both listeners call the constructor's captured target rather than this.target. They keep
        // working until unbind removes them, even though unbind clears this.target first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditCost();
            }
        });
        target.loyaltyContainer = Utils.findRequiredView(source, R.id.loyalty_container, "field 'loyaltyContainer'");
        target.loyaltyValue = Utils.findRequiredViewAsType(source, R.id.loyalty_value, "field 'loyaltyValue'", TextView.class);
        target.cashLessOrderInfoText = Utils.findRequiredViewAsType(source, R.id.cashLessOrderInfoText, "field 'cashLessOrderInfoText'", TextView.class);
        target.icCashLessOrderInfo = Utils.findRequiredViewAsType(source, R.id.icCashLessOrderInfo, "field 'icCashLessOrderInfo'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_order_work_finish, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        OrderFinishView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.totalValue = null;
        target.bodyFinishInfo = null;
        target.bonusValue = null;
        target.bonusContainer = null;
        target.beznalCont = null;
        target.owfListInfo = null;
        target.listTotalUsedBonuses = null;
        target.contRoute = null;
        target.owfActionButton = null;
        target.separatorAddress = null;
        target.wEdit = null;
        target.loyaltyContainer = null;
        target.loyaltyValue = null;
        target.cashLessOrderInfoText = null;
        target.icCashLessOrderInfo = null;
        target.mToolbar = null;

        // Listeners are detached through the saved view references, because target.owfActionButton
        // and target.wEdit are already null at this point.
        owfActionButtonView.setOnClickListener(null);
        owfActionButtonView = null;
        wEditView.setOnClickListener(null);
        wEditView = null;
    }
}
