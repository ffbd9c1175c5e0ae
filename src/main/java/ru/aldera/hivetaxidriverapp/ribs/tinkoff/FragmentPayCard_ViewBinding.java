/*
 * Binds a FragmentPayCard to its layout. The constructor fills the fragment's seven view fields
 * from required views and gives three views debounced click listeners that call onContinueClicked,
 * onOfertaLink and onAddCardClicked. pc_continue and oferta_link serve as both field and click
 * target, while pc_addcard is only a click target, held here for unbinding. unbind may run once:
 * it drops the target, nulls the fields so that showCards' null check can see the views are gone,
 * and detaches the listeners.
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

public final class FragmentPayCard_ViewBinding implements Unbinder {
  private FragmentPayCard target;

  private View viewAddCard;

  private View viewContinue;

  private View viewOfertaLink;

  @UiThread
  public FragmentPayCard_ViewBinding(final FragmentPayCard target, View source) {
    this.target = target;

    View view;
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.pc_toolbar, "field 'vToolbar'", Toolbar.class);
    target.vCardList = Utils.findRequiredViewAsType(source, R.id.pc_cardlist, "field 'vCardList'", LinearLayout.class);
    target.vMoneyPlacement = Utils.findRequiredViewAsType(source, R.id.pc_money_placement, "field 'vMoneyPlacement'", LinearLayout.class);
    target.vMoneySum = Utils.findRequiredViewAsType(source, R.id.pc_money_summ, "field 'vMoneySum'", EditText.class);
    // One lookup feeds both the vContinue field and its click listener, and the description names
    // both in any missing-view error.
    view = Utils.findRequiredView(source, R.id.pc_continue, "field 'vContinue' and method 'onContinueClicked'");
    target.vContinue = view;
    viewContinue = view;
    // DebouncingOnClickListener ignores a further click until a reset posted to the main thread
    // has run, so a quick double tap calls onContinueClicked once.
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
    FragmentPayCard target = this.target;
    // A second unbind throws here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vToolbar = null;
    target.vCardList = null;
    target.vMoneyPlacement = null;
    target.vMoneySum = null;
    target.vContinue = null;
    target.ofertaLink = null;
    target.comissionValue = null;

    // The listeners capture the fragment, so removing them stops the views from holding it after
    // unbinding.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewOfertaLink.setOnClickListener(null);
    viewOfertaLink = null;
    viewAddCard.setOnClickListener(null);
    viewAddCard = null;
  }
}
