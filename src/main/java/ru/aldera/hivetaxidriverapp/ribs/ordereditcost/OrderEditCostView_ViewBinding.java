/*
 * Connects an OrderEditCostView to its layout and routes two user actions to it. The constructor
 * finds the toolbar, the edit text, a start-cost text and an action button. It forwards editor
 * actions from the edit text to target.onEditorAction and button clicks to target.sendNewCost. It
 * also keeps the two listened views so that unbind can detach their listeners after clearing the
 * target's fields.
 */
package ru.aldera.hivetaxidriverapp.ribs.ordereditcost;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class OrderEditCostView_ViewBinding implements Unbinder {
  private OrderEditCostView target;

  /**
   * Held so that unbind can remove the editor-action listener after target.foeEditCost has been
   * nulled.
   */
  private View foeEditCostView;

  private View foeActionButtonView;

  @UiThread
  public OrderEditCostView_ViewBinding(OrderEditCostView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_order_cost_edit_toolbar, "field 'toolbar'", Toolbar.class);
    // The untyped lookup is followed by castView, so one reference serves both the typed field and
    // the listener setup.
    view = Utils.findRequiredView(source, R.id.foe_action_edit_text, "field 'foeEditCost' and method 'onEditorAction'");
    target.foeEditCost = Utils.castView(view, R.id.foe_action_edit_text, "field 'foeEditCost'", EditText.class);
    foeEditCostView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    target.foeStartCost = Utils.findRequiredViewAsType(source, R.id.foe_start_cost, "field 'foeStartCost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.foe_action_button, "field 'foeActionButton' and method 'sendNewCost'");
    target.foeActionButton = Utils.castView(view, R.id.foe_action_button, "field 'foeActionButton'", TextView.class);
    foeActionButtonView = view;
    // The debouncing listener ignores clicks that follow right after a handled one, so a double
    // tap calls sendNewCost once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendNewCost();
      }
    });
  }

  @Override
  public void unbind() {
    OrderEditCostView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.foeEditCost = null;
    target.foeStartCost = null;
    target.foeActionButton = null;

    ((TextView) foeEditCostView).setOnEditorActionListener(null);
    foeEditCostView = null;
    foeActionButtonView.setOnClickListener(null);
    foeActionButtonView = null;
  }
}
