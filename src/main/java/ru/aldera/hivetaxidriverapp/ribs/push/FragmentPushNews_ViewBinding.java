/*
 * Binds the pager, badges, item views and toolbar of FragmentPushNews by id, and attaches
 * debouncing click listeners that call onTabPush and onTabNews. The two tab views are kept only so
 * unbind can remove their listeners; every other field is nulled on the fragment itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class FragmentPushNews_ViewBinding implements Unbinder {
  private FragmentPushNews target;

  /**
   * Kept so unbind can detach the listener, since the fragment does not store this view.
   */
  private View tabPushView;

  private View tabNewsView;

  @UiThread
  public FragmentPushNews_ViewBinding(final FragmentPushNews target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoSwipeViewPager.class);
    target.countNewPush = Utils.findRequiredViewAsType(source, R.id.count_new_push, "field 'countNewPush'", TextView.class);
    target.countNewNews = Utils.findRequiredViewAsType(source, R.id.count_new_news, "field 'countNewNews'", TextView.class);
    // These two are bound as plain View, because only their visibility is changed.
    target.itemPush = Utils.findRequiredView(source, R.id.item_push, "field 'itemPush'");
    target.itemNews = Utils.findRequiredView(source, R.id.item_news, "field 'itemNews'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_news_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tab_push, "method 'onTabPush'");
    tabPushView = view;
    // The debouncing listener ignores quick repeat taps, so one burst calls onTabPush once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabPush();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_news, "method 'onTabNews'");
    tabNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabNews();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentPushNews target = this.target;
    // Unbind works once, and a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.countNewPush = null;
    target.countNewNews = null;
    target.itemPush = null;
    target.itemNews = null;
    target.toolbar = null;

    // Removing the listeners drops their captured reference to the fragment.
    tabPushView.setOnClickListener(null);
    tabPushView = null;
    tabNewsView.setOnClickListener(null);
    tabNewsView = null;
  }
}
