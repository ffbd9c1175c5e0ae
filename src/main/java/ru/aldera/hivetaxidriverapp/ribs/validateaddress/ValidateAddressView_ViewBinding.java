/*
 * Butter Knife binding for ValidateAddressView. The constructor finds each view by id under
 * source, casts it to its field's type and stores it on the target. It also hooks three clickable
 * views to onAdd, onRepl and onEditAddressOrder. A missing required view, or one of another class,
 * aborts construction with an IllegalStateException naming the field. unbind() clears the target's
 * view fields, detaches the three listeners and works once; a repeat call throws.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class ValidateAddressView_ViewBinding implements Unbinder {
  private ValidateAddressView target;

  /**
   * These three hold the clickable views apart from the target's fields, so unbind() can still
   * reach them to remove listeners after those fields are nulled.
   */
  private View addAddressView;

  private View case2OrderView;

  private View editAddressOrderView;

  @UiThread
  public ValidateAddressView_ViewBinding(ValidateAddressView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.order_work_toolbar, "field 'toolbar'", Toolbar.class);
    // For clickable views, findRequiredView followed by castView keeps one View instance both on
    // the target and here for listener removal; the description names field and method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.button_add_address, "field 'buttonAddAddress' and method 'onAdd'");
    target.buttonAddAddress = Utils.castView(view, R.id.button_add_address, "field 'buttonAddAddress'", LinearLayout.class);
    addAddressView = view;
    // The handler calls the captured constructor parameter, not this.target, so clicks would still
    // reach the view after unbind() nulls the field; removing the listener is what stops them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdd();
      }
    });
    target.contButtonOne = Utils.findRequiredViewAsType(source, R.id.cont_button_one, "field 'contButtonOne'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cont_case2_order1, "field 'buttonCase2AddresscontOrder1' and method 'onRepl'");
    target.buttonCase2AddresscontOrder1 = Utils.castView(view, R.id.cont_case2_order1, "field 'buttonCase2AddresscontOrder1'", LinearLayout.class);
    case2OrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepl();
      }
    });
    target.icAddAddress = Utils.findRequiredViewAsType(source, R.id.ic_button_add_address, "field 'icAddAddress'", ImageView.class);
    target.validateOrderInfo = Utils.findRequiredViewAsType(source, R.id.validate_order_info, "field 'validateOrderInfo'", TextView.class);
    target.buttonValidateOrderPrev0 = Utils.findRequiredViewAsType(source, R.id.button_validate_order_prev0, "field 'buttonValidateOrderPrev0'", TextView.class);
    target.buttonValidateOrder0 = Utils.findRequiredViewAsType(source, R.id.button_validate_order0, "field 'buttonValidateOrder0'", TextView.class);
    target.buttonValidateOrder1 = Utils.findRequiredViewAsType(source, R.id.button_validate_order1, "field 'buttonValidateOrder1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_adress_order, "field 'editAdressOrder' and method 'onEditAddressOrder'");
    target.editAdressOrder = Utils.castView(view, R.id.edit_adress_order, "field 'editAdressOrder'", TextView.class);
    editAddressOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAddressOrder();
      }
    });
    target.privateProgress = Utils.findRequiredViewAsType(source, R.id.private_progress, "field 'privateProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ValidateAddressView target = this.target;
    // A second unbind() fails here rather than clearing fields or listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.buttonAddAddress = null;
    target.contButtonOne = null;
    target.buttonCase2AddresscontOrder1 = null;
    target.icAddAddress = null;
    target.validateOrderInfo = null;
    target.buttonValidateOrderPrev0 = null;
    target.buttonValidateOrder0 = null;
    target.buttonValidateOrder1 = null;
    target.editAdressOrder = null;
    target.privateProgress = null;

    // Listeners are removed after the target fields are nulled, which works because these
    // references are held separately.
    addAddressView.setOnClickListener(null);
    addAddressView = null;
    case2OrderView.setOnClickListener(null);
    case2OrderView = null;
    editAddressOrderView.setOnClickListener(null);
    editAddressOrderView = null;
  }
}
