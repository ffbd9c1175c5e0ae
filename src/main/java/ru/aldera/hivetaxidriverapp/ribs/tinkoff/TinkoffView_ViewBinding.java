/*
 * Binds a TinkoffView with the same view ids, field names and click handlers as the fragment
 * binding. Seven fields are filled from required views, and pc_continue, oferta_link and
 * pc_addcard get debounced listeners that call onContinueClicked, onOfertaLink and
 * onAddCardClicked on the target. Each view is looked up once, even when it is both a field and a
 * click target. unbind may run only once: it clears the target reference, nulls the seven fields
 * and removes the three listeners.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class TinkoffView_ViewBinding implements Unbinder {
  private TinkoffView target;

  private View viewContinue;

  private View viewOfertaLink;

  private View viewAddCard;

  @UiThread
  public TinkoffView_ViewBinding(final TinkoffView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class; the quoted text names the member in that error.
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.pc_toolbar, "field 'vToolbar'", Toolbar.class);
    target.vCardList = Utils.findRequiredViewAsType(source, R.id.pc_cardlist, "field 'vCardList'", LinearLayout.class);
    target.vMoneyPlacement = Utils.findRequiredViewAsType(source, R.id.pc_money_placement, "field 'vMoneyPlacement'", LinearLayout.class);
    target.vMoneySum = Utils.findRequiredViewAsType(source, R.id.pc_money_summ, "field 'vMoneySum'", EditText.class);
    // This one lookup serves both the vContinue field and the onContinueClicked listener.
    view = Utils.findRequiredView(source, R.id.pc_continue, "field 'vContinue' and method 'onContinueClicked'");
    target.vContinue = view;
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.oferta_link, "field 'ofertaLink' and method 'onOfertaLink'");
    target.ofertaLink = view;
    viewOfertaLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfertaLink();
      }
    });
    target.comissionValue = Utils.findRequiredViewAsType(source, R.id.pc_comission_value, "field 'comissionValue'", TextView.class);
    // pc_addcard binds only a method, so the view is kept here just to detach its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.pc_addcard, "method 'onAddCardClicked'");
    viewAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TinkoffView target = this.target;
    // Reached on a second unbind, after the first one has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vToolbar = null;
    target.vCardList = null;
    target.vMoneyPlacement = null;
    target.vMoneySum = null;
    target.vContinue = null;
    target.ofertaLink = null;
    target.comissionValue = null;

    // The listeners capture target, so removing them stops the views from holding the unbound
    // target.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewOfertaLink.setOnClickListener(null);
    viewOfertaLink = null;
    viewAddCard.setOnClickListener(null);
    viewAddCard = null;
  }
}
