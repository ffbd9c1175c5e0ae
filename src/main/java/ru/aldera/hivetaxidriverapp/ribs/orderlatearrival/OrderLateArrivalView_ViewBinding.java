/*
 * Connects an OrderLateArrivalView to its layout. The toolbar is looked up and stored in the view,
 * and each delay button gets a debouncing listener that passes the tapped view to onClickButton.
 * Any button missing from the layout makes the constructor throw. The button views are kept so
 * that unbind can detach their listeners.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

/**
 * Binds the toolbar of an OrderLateArrivalView and wires its six delay buttons to onClickButton.
 * It is undone by unbind(), which may run only once.
 */
public final class OrderLateArrivalView_ViewBinding implements Unbinder {
  /**
   * The order here only sets the order of buttonViews. The handler tells the buttons apart by the
   * view it gets, not by index.
   */
  private static final int[] BUTTONS = {
      R.id.late_arrival_5, R.id.late_arrival_15, R.id.late_arrival_25,
      R.id.late_arrival_10, R.id.late_arrival_30, R.id.late_arrival_60
  };

  private OrderLateArrivalView target;

  private View[] buttonViews = new View[BUTTONS.length];

  @UiThread
  public OrderLateArrivalView_ViewBinding(OrderLateArrivalView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_order_late, "field 'toolbar'", Toolbar.class);
    for (int i = 0; i < BUTTONS.length; i++) {
      View view = Utils.findRequiredView(source, BUTTONS[i], "method 'onClickButton'");
      buttonViews[i] = view;
      // DebouncingOnClickListener drops a tap that comes right after one it has just handled.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickButton(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    OrderLateArrivalView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Listeners are removed before the references are dropped, so the buttons can no longer call
    // into the released view.
    for (int i = 0; i < buttonViews.length; i++) {
      buttonViews[i].setOnClickListener(null);
      buttonViews[i] = null;
    }
  }
}
