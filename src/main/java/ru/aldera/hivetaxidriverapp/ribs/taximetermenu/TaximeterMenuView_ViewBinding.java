/*
 * Binds a TaximeterMenuView to its layout. The constructor looks up four required views into the
 * target's fields and gives three more views debounced click listeners that call the target's
 * onAddPoint, onShowOrderWorkInfo and onAddAddress. The binding keeps those three clickable views
 * itself so that unbind can detach their listeners later. unbind may run only once: it clears the
 * target reference first, then nulls the target's fields and removes the listeners.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu;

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

public final class TaximeterMenuView_ViewBinding implements Unbinder {
  private TaximeterMenuView target;

  private View viewAddPoint;

  private View viewShowOrderInfo;

  private View viewAddAddress;

  @UiThread
  public TaximeterMenuView_ViewBinding(final TaximeterMenuView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class, and the quoted text names the member in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_taximiter_other_toolbar, "field 'toolbar'", Toolbar.class);
    target.icAddAddress = Utils.findRequiredViewAsType(source, R.id.ic_add_address, "field 'icAddAddress'", ImageView.class);
    target.addAddressValue = Utils.findRequiredViewAsType(source, R.id.ic_add_address_value, "field 'addAddressValue'", TextView.class);
    target.contNameDisallowContractor = Utils.findRequiredViewAsType(source, R.id.cont_name_disallow_contractor, "field 'contNameDisallowContractor'", LinearLayout.class);
    // Only a click handler is bound for this view, so it is held in viewAddPoint rather than in a
    // field of the target.
    view = Utils.findRequiredView(source, R.id.t_other_add_point, "method 'onAddPoint'");
    viewAddPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.t_o_show_order_info, "method 'onShowOrderWorkInfo'");
    viewShowOrderInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowOrderWorkInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.t_o_add_adress, "method 'onAddAddress'");
    viewAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAddress();
      }
    });
  }

  @Override
  public void unbind() {
    TaximeterMenuView target = this.target;
    // A second unbind call ends here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.icAddAddress = null;
    target.addAddressValue = null;
    target.contNameDisallowContractor = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // unbound target.
    viewAddPoint.setOnClickListener(null);
    viewAddPoint = null;
    viewShowOrderInfo.setOnClickListener(null);
    viewShowOrderInfo = null;
    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
  }
}
