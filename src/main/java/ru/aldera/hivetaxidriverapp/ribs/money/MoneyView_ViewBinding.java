/*
 * Wires a MoneyView to its inflated layout: views are looked up by id and stored in the target's
 * fields, and six clickable views get listeners that forward to the target's handler methods.
 * unbind reverses this, nulling the target's fields and detaching every listener, and it can
 * succeed only once. The private view fields exist because the transfer view and the three filter
 * rows are never stored on the target, so this object is the only holder that can later remove
 * their listeners.
 */
package ru.aldera.hivetaxidriverapp.ribs.money;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class MoneyView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which turns this field into the flag that rejects a second unbind.
     */
    private MoneyView target;

    /**
     * Each of these six fields keeps one clickable view from the constructor so unbind can clear
     * its listener.
     */
    private View addBalanceIconView;
    private View addBalanceView;
    private View transferView;
    private View filterAllView;
    private View filterReplenishmentsView;
    private View filterWithdrawalView;

    @UiThread
    public MoneyView_ViewBinding(final MoneyView target, View source) {
        this.target = target;

        View view;
        // findOptionalViewAsType leaves the field null when the layout has no view with that id,
        // so MoneyView must tolerate null in these optional fields.
        target.transactionRecycler = Utils.findOptionalViewAsType(source, R.id.rv_fragment_money_list_transactions, "field 'transactionRecycler'", RecyclerView.class);
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar_fragment_money, "field 'toolbar'", Toolbar.class);
        target.driverBalanceTextView = Utils.findOptionalViewAsType(source, R.id.tv_fragment_money_balance, "field 'driverBalanceTextView'", TextView.class);
        // findRequiredView throws IllegalStateException if the id is absent, and the quoted text
        // names the click handler in that error.
        view = Utils.findRequiredView(source, R.id.iv_fragment_money_add_balance, "method 'onAddBalanceClicked'");
        // The same view that receives the click listener is also cast to ImageView and stored, so
        // the field and the clickable view are one object.
        target.ivAddBalance = Utils.castView(view, R.id.iv_fragment_money_add_balance, "field 'ivAddBalance'", ImageView.class);
        addBalanceIconView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the main thread
        // re-enables clicks after the previous one, so a quick double tap runs onAddBalanceClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddBalanceClicked();
            }
        });
        // A second view routes to the same onAddBalanceClicked handler, so tapping either the icon
        // or this view starts the same action.
        view = Utils.findRequiredView(source, R.id.v_fragment_money_add_balance, "method 'onAddBalanceClicked'");
        target.vAddBalance = view;
        addBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddBalanceClicked();
            }
        });
        // The filter icons and labels are optional, but the rows that hold their click listeners
        // are looked up as required views further down.
        target.filterAllImageView = Utils.findOptionalViewAsType(source, R.id.iv_fragment_money_filter_all, "field 'filterAllImageView'", ImageView.class);
        target.filterReplenishmentsImageView = Utils.findOptionalViewAsType(source, R.id.iv_fragment_money_filter_replenishments, "field 'filterReplenishmentsImageView'", ImageView.class);
        target.filterWithdrawalImageView = Utils.findOptionalViewAsType(source, R.id.iv_fragment_money_filter_withdrawal, "field 'filterWithdrawalImageView'", ImageView.class);
        target.filterAllTextView = Utils.findOptionalViewAsType(source, R.id.tv_fragment_money_filter_all, "field 'filterAllTextView'", TextView.class);
        target.filterReplenishmentsTextView = Utils.findOptionalViewAsType(source, R.id.tv_fragment_money_filter_replenishments, "field 'filterReplenishmentsTextView'", TextView.class);
        target.filterWithdrawalTextView = Utils.findOptionalViewAsType(source, R.id.tv_fragment_money_filter_withdrawal, "field 'filterWithdrawalTextView'", TextView.class);
        // The transfer view is required for its click handler but is not stored on the target, so
        // only transferView here refers to it.
        view = Utils.findRequiredView(source, R.id.fm_fragment_money_transfer, "method 'onTransferBalanceClicked'");
        transferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTransferBalanceClicked();
            }
        });
        // The three filter rows each forward to their own handler; which filter is shown as active
        // is left to MoneyView.
        view = Utils.findRequiredView(source, R.id.ll_fragment_money_filter_all, "method 'onFilterAllClicked'");
        filterAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFilterAllClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fragment_money_filter_replenishments, "method 'onFilterReplenishmentsClicked'");
        filterReplenishmentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFilterReplenishmentsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fragment_money_filter_withdrawal, "method 'onFilterWithdrawalClicked'");
        filterWithdrawalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFilterWithdrawalClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws here instead of calling setOnClickListener on view fields that
        // the first call set to null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        MoneyView target = this.target;
        // Clearing the reference first marks this binding as used up before the remaining fields
        // are reset.
        this.target = null;

        target.transactionRecycler = null;
        target.toolbar = null;
        target.driverBalanceTextView = null;
        target.ivAddBalance = null;
        target.vAddBalance = null;
        target.filterAllImageView = null;
        target.filterReplenishmentsImageView = null;
        target.filterWithdrawalImageView = null;
        target.filterAllTextView = null;
        target.filterReplenishmentsTextView = null;
        target.filterWithdrawalTextView = null;

        // These fields are non-null here because the constructor filled all six from required
        // lookups, which throw rather than return null.
        addBalanceIconView.setOnClickListener(null);
        addBalanceIconView = null;
        addBalanceView.setOnClickListener(null);
        addBalanceView = null;
        transferView.setOnClickListener(null);
        transferView = null;
        filterAllView.setOnClickListener(null);
        filterAllView = null;
        filterReplenishmentsView.setOnClickListener(null);
        filterReplenishmentsView = null;
        filterWithdrawalView.setOnClickListener(null);
        filterWithdrawalView = null;
    }
}
