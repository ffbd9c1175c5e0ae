/*
 * Connects a TaximeterView to the child views of a source View and routes taps on six of those
 * views to the view's handler methods. The constructor looks up each view by resource id, stores
 * it in the target's fields, and attaches a debouncing click listener that calls the matching
 * method. unbind reverses this: it nulls the target's fields, detaches every listener and drops
 * its own references. unbind may run only once per binding, and it must run only after the
 * constructor has finished.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class TaximeterView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where it is cleared, so a null value marks a binding
   * that has already been released.
   */
  private TaximeterView target;

  /**
   * These six references hold every view that received a listener, so unbind can detach them,
   * including the finish, navigation and menu views that have no field on the target.
   */
  private View contRelView;
  private View idleButtonView;
  private View exemptButtonView;
  private View finishButtonView;
  private View naviButtonView;
  private View menuButtonView;

  @UiThread
  public TaximeterView_ViewBinding(final TaximeterView target, View source) {
    this.target = target;

    // Reused as scratch for each view that gets a click listener, since such a view is needed both
    // for the field and for the listener.
    View view;
    // Each findRequired call throws if the id is missing from source or, for the AsType variants,
    // if the view is not the requested class. Binding therefore fails as soon as the layout lacks
    // one of these views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_taximiter, "field 'toolbar'", Toolbar.class);
    target.bonusCont = Utils.findRequiredView(source, R.id.tt_bonus_cont, "field 'bonusCont'");
    target.bonusValue = Utils.findRequiredViewAsType(source, R.id.tt_bonus_value, "field 'bonusValue'", TextView.class);
    target.shortName = Utils.findRequiredViewAsType(source, R.id.tt_short_name, "field 'shortName'", TextView.class);
    target.timeRoute = Utils.findRequiredViewAsType(source, R.id.tt_time_route, "field 'timeRoute'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cont_rel, "field 'contRel' and method 'onContRel'");
    target.contRel = view;
    contRelView = view;
    // The debouncing listener calls doClick instead of reacting to every raw click, so rapid
    // repeated taps do not each reach onContRel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContRel();
      }
    });
    target.adressStart = Utils.findRequiredViewAsType(source, R.id.adress_start, "field 'adressStart'", TextView.class);
    target.kmRoute = Utils.findRequiredViewAsType(source, R.id.tt_km_route, "field 'kmRoute'", TextView.class);
    target.speedRoute = Utils.findRequiredViewAsType(source, R.id.tt_speede_route, "field 'speedRoute'", TextView.class);
    target.rub = Utils.findRequiredViewAsType(source, R.id.tt_rub, "field 'rub'", TextView.class);
    target.buttonStatusIdle = Utils.findRequiredViewAsType(source, R.id.tt_button_ic_status, "field 'buttonStatusIdle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tt_button_idle, "field 'buttonIdle' and method 'onIdleButtonClicked'");
    // The uncast view gets the listener, and castView only checks and converts it to LinearLayout
    // for the target's field. Both references point to the same view.
    target.buttonIdle = Utils.castView(view, R.id.tt_button_idle, "field 'buttonIdle'", LinearLayout.class);
    idleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdleButtonClicked();
      }
    });
    target.ttIdleTimeOnValue = Utils.findRequiredViewAsType(source, R.id.tt_idle_time_value, "field 'ttIdleTimeOnValue'", TextView.class);
    target.ttIdleTime = Utils.findRequiredViewAsType(source, R.id.tt_idle_time, "field 'ttIdleTime'", TextView.class);
    target.textTipeCost = Utils.findRequiredViewAsType(source, R.id.tt_text_tipe_cost, "field 'textTipeCost'", TextView.class);
    target.contTipeCost = Utils.findRequiredView(source, R.id.tt_cont_tipe_cost, "field 'contTipeCost'");
    target.iconTipeCost = Utils.findRequiredViewAsType(source, R.id.tt_icon_tipe_cost, "field 'iconTipeCost'", ImageView.class);
    // Bound the same way as the idle button: the field receives the LinearLayout-cast view, and
    // the raw reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tt_button_exempt, "field 'buttonExempt' and method 'onExemptClicked'");
    target.buttonExempt = Utils.castView(view, R.id.tt_button_exempt, "field 'buttonExempt'", LinearLayout.class);
    exemptButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExemptClicked();
      }
    });
    target.infoWait = Utils.findRequiredViewAsType(source, R.id.tt_info_wait, "field 'infoWait'", TextView.class);
    target.icTimeRoute = Utils.findRequiredView(source, R.id.tt_ic_time_route, "field 'icTimeRoute'");
    target.mGpsLostImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_taximeter_gps, "field 'mGpsLostImageView'", AnimatedGpsImage.class);
    // The finish button is looked up only for its click handler and is stored only in
    // finishButtonView. The navigation and menu buttons below are handled the same way.
    view = Utils.findRequiredView(source, R.id.tt_button_finish, "method 'onFinishClicked'");
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tt_button_navi, "method 'onNaviClicked'");
    naviButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNaviClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tt_menu, "method 'onMenuClicked'");
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TaximeterView target = this.target;
    // A second call to unbind throws here rather than dereferencing the listener fields, which
    // were already nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even if a later step throws, another call to unbind still
    // fails fast.
    this.target = null;

    target.toolbar = null;
    target.bonusCont = null;
    target.bonusValue = null;
    target.shortName = null;
    target.timeRoute = null;
    target.contRel = null;
    target.adressStart = null;
    target.kmRoute = null;
    target.speedRoute = null;
    target.rub = null;
    target.buttonStatusIdle = null;
    target.buttonIdle = null;
    target.ttIdleTimeOnValue = null;
    target.ttIdleTime = null;
    target.textTipeCost = null;
    target.contTipeCost = null;
    target.iconTipeCost = null;
    target.buttonExempt = null;
    target.infoWait = null;
    target.icTimeRoute = null;
    target.mGpsLostImageView = null;

    // Each anonymous listener captures the target, so detaching it keeps a still-referenced view
    // from holding onto the TaximeterView after unbinding.
    contRelView.setOnClickListener(null);
    contRelView = null;
    idleButtonView.setOnClickListener(null);
    idleButtonView = null;
    exemptButtonView.setOnClickListener(null);
    exemptButtonView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    naviButtonView.setOnClickListener(null);
    naviButtonView = null;
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
  }
}
