/*
 * Binds AboutView's toolbar, version, owner and support views from a source view by resource id.
 * It attaches debounced click listeners that forward to four handlers: onOwnerUrl,
 * onOwnerPrivacyPolicy, onOwnerUserAgreement and forumClicked. Construct on the UI thread before
 * use. unbind clears every target field, detaches the four listeners and throws if called twice.
 */
package ru.aldera.hivetaxidriverapp.ribs.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class AboutView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AboutView target;

  /**
   * Retained so unbind can detach this view's listener after the target's field is already nulled.
   */
  private View viewOwnerUrl;

  private View viewOwnerPrivacyPolicy;

  private View viewOwnerUserAgreement;

  private View viewSupportForum;

  @UiThread
  public AboutView_ViewBinding(final AboutView target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_debug_toolbar, "field 'toolbar'", Toolbar.class);
    target.supportVersion = Utils.findRequiredViewAsType(source, R.id.support_version, "field 'supportVersion'", TextView.class);
    target.ownerSwName = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerSwName'", TextView.class);
    // One lookup serves both a field and a click handler, and the description names both so a
    // missing id reports each.
    view = Utils.findRequiredView(source, R.id.owner_url, "field 'ownerUrl' and method 'onOwnerUrl'");
    // castView checks that the found view is a TextView, failing with the given description
    // otherwise.
    target.ownerUrl = Utils.castView(view, R.id.owner_url, "field 'ownerUrl'", TextView.class);
    viewOwnerUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOwnerUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.owner_privacy_policy, "field 'ownerPrivacyPolicy' and method 'onOwnerPrivacyPolicy'");
    target.ownerPrivacyPolicy = Utils.castView(view, R.id.owner_privacy_policy, "field 'ownerPrivacyPolicy'", TextView.class);
    viewOwnerPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOwnerPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.owner_user_agreement, "field 'ownerUserAgreement' and method 'onOwnerUserAgreement'");
    target.ownerUserAgreement = Utils.castView(view, R.id.owner_user_agreement, "field 'ownerUserAgreement'", TextView.class);
    viewOwnerUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOwnerUserAgreement();
      }
    });
    // Bound as a plain View with no type check and no click handler.
    target.contON = Utils.findRequiredView(source, R.id.cont_o_n, "field 'contON'");
    view = Utils.findRequiredView(source, R.id.support_forum, "field 'supportForum' and method 'forumClicked'");
    // Unlike the owner links, this clickable view must be an ImageView.
    target.supportForum = Utils.castView(view, R.id.support_forum, "field 'supportForum'", ImageView.class);
    viewSupportForum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forumClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AboutView target = this.target;
    // Reading into a local first lets the fields be cleared after this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.supportVersion = null;
    target.ownerSwName = null;
    target.ownerUrl = null;
    target.ownerPrivacyPolicy = null;
    target.ownerUserAgreement = null;
    target.contON = null;
    target.supportForum = null;

    // The listeners capture target, so detaching them stops these views from keeping the AboutView
    // alive.
    viewOwnerUrl.setOnClickListener(null);
    viewOwnerUrl = null;
    viewOwnerPrivacyPolicy.setOnClickListener(null);
    viewOwnerPrivacyPolicy = null;
    viewOwnerUserAgreement.setOnClickListener(null);
    viewOwnerUserAgreement = null;
    viewSupportForum.setOnClickListener(null);
    viewSupportForum = null;
  }
}
