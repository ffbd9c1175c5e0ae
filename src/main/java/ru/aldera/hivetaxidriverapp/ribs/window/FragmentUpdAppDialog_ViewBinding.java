/*
 * Binds FragmentUpdAppDialog's views to its fields and wires three click handlers through
 * ButterKnife's debouncing listener. unbind() reverses this and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FragmentUpdAppDialog_ViewBinding implements Unbinder {
  private FragmentUpdAppDialog target;

  private View dialogLinksView;

  private View dialogGoogleView;

  private View dialogNoView;

  /**
   * Each required lookup throws if its id is absent from source; the description string is used in
   * that error.
   */
  @UiThread
  public FragmentUpdAppDialog_ViewBinding(final FragmentUpdAppDialog target, View source) {
    this.target = target;

    View view;
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_links, "field 'dialogLinks' and method 'ondialogLinks'");
    target.dialogLinks = Utils.castView(view, R.id.dialog_links, "field 'dialogLinks'", TextView.class);
    dialogLinksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ondialogLinks();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_google, "field 'dialogGoogle' and method 'onGoogle'");
    target.dialogGoogle = Utils.castView(view, R.id.dialog_google, "field 'dialogGoogle'", TextView.class);
    dialogGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogle();
      }
    });
    target.workAppBody = Utils.findRequiredViewAsType(source, R.id.work_app_body, "field 'workAppBody'", FrameLayout.class);
    // dialog_no is bound only for its click handler; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.dialog_no, "method 'onClose'");
    dialogNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  /**
   * After unbind, target is null, so a second call throws. Fields and listeners are cleared so the
   * fragment no longer holds its views.
   */
  @Override
  public void unbind() {
    FragmentUpdAppDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogLinks = null;
    target.dialogGoogle = null;
    target.workAppBody = null;

    dialogLinksView.setOnClickListener(null);
    dialogLinksView = null;
    dialogGoogleView.setOnClickListener(null);
    dialogGoogleView = null;
    dialogNoView.setOnClickListener(null);
    dialogNoView = null;
  }
}
