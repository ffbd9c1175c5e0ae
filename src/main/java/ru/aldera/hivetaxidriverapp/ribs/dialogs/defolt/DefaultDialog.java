/*
 * Builds and shows a generic dialog with an optional title, a message and one or two text buttons.
 * A Builder tied to a fresh dialog instance writes the texts and the cancelable flag into the
 * fragment arguments, and keeps click listeners in plain fields. onCreate then moves all of it
 * into a fragment-scoped ViewModel, so the listeners outlive recreation of the fragment.
 * onCreateView fills the views from that ViewModel, and the click handlers and the back-key filter
 * read the listeners and the flag back from it. Listeners must be set before the dialog is
 * created, because onCreate clears the fields.
 */
package ru.aldera.hivetaxidriverapp.ribs.dialogs.defolt;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.aldera.hivetaxidriverapp.R;

public final class DefaultDialog extends DialogFragment {

  @BindView(R.id.tv_default_dialog_title) TextView tvTitle;
  @BindView(R.id.tv_default_dialog_message) TextView tvMessage;
  @BindView(R.id.tv_default_dialog_positive) TextView tvPositiveButton;
  @BindView(R.id.tv_default_dialog_negative) TextView tvNegativeButton;

  private NegativeClickListener negativeListener;
  private PositiveClickListener positiveListener;
  private DismissListener dismissListener;
  /**
   * Holds texts, listeners and the cancelable flag across recreation of the fragment; it is the
   * only source the views and handlers read from after onCreate.
   */
  private DefaultDialogViewModel viewModel;
  private Unbinder unbinder;

  public interface DismissListener {
    void onDismiss();
  }

  public interface PositiveClickListener {
    void onClick();
  }

  public interface NegativeClickListener {
    void onClick();
  }

  public static Builder builder() {
    // The Builder is an inner class, so it is bound to the dialog created here; every setter
    // changes that instance and build() returns the same instance.
    return new DefaultDialog().new Builder();
  }

  /**
   * Unlike show(), committing after the host has saved its state does not throw, but the added
   * dialog can be lost if that state is later restored.
   */
  public void showAllowingStateLoss(final @NonNull FragmentManager manager, final String tag) {
    manager.beginTransaction()
        .add(this, tag)
        .commitAllowingStateLoss();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    // A ViewModelProvider scoped to this fragment returns the same ViewModel after a configuration
    // change, which is how listeners survive while plain fields do not.
    viewModel = new ViewModelProvider(this).get(DefaultDialogViewModel.class);
    // Texts and the cancelable flag are copied from the arguments on every creation. Listeners are
    // copied only on first creation, since the listener fields would be null by then anyway.
    if (getArguments() != null) {
      viewModel.setTitle(getArguments().getString("arg_title"));
      viewModel.setMessage(getArguments().getString("arg_message"));
      viewModel.setPositiveText(getArguments().getString("arg_positive_text"));
      viewModel.setNegativeText(getArguments().getString("arg_negative_text"));
      if (savedInstanceState == null) {
        viewModel.setPositiveAction(positiveListener);
        viewModel.setNegativeAction(negativeListener);
        viewModel.setDismissListener(dismissListener);
      }
      // Defaults to true when the Builder never called setCancelable.
      viewModel.setCancelable(getArguments().getBoolean("is_cancelable", true));

      // зануляем listener, тк в viewModel переносим весь функционал
      positiveListener = null;
      negativeListener = null;
      dismissListener = null;
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.dialog_default, null);
    unbinder = ButterKnife.bind(this, root);

    // A null title hides the title view; a null message or positive text leaves whatever text the
    // layout defines.
    String title = viewModel.getTitle();
    if (title != null) {
      tvTitle.setText(title);
      tvTitle.setVisibility(View.VISIBLE);
    } else {
      tvTitle.setVisibility(View.GONE);
    }

    String message = viewModel.getMessage();
    if (message != null) {
      tvMessage.setText(message);
    }

    String positiveText = viewModel.getPositiveText();
    if (positiveText != null) {
      tvPositiveButton.setText(positiveText);
    }

    // The negative button is made visible only when a negative text was supplied; otherwise its
    // visibility stays as in the layout.
    String negativeText = viewModel.getNegativeText();
    if (negativeText != null) {
      tvNegativeButton.setText(negativeText);
      tvNegativeButton.setVisibility(View.VISIBLE);
    }

    return root;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Releases the view references bound in onCreateView; each view creation gets its own
    // Unbinder.
    unbinder.unbind();
  }

  /**
   * The dismiss listener runs on every tap of this area, even when the dialog is not cancelable;
   * only the closing depends on the flag.
   */
  @OnClick(R.id.fl_default_dialog) void onDismissClick() {
    DismissListener listener = viewModel.getDismissListener();
    if (listener != null) {
      listener.onDismiss();
    }
    if (viewModel.getCancelable()) {
      dismiss();
    }
  }

  /**
   * Both buttons close the dialog regardless of the cancelable flag, after running their listener
   * if one was set.
   */
  @OnClick(R.id.tv_default_dialog_negative) void onNegativeClick() {
    NegativeClickListener listener = viewModel.getNegativeAction();
    if (listener != null) {
      listener.onClick();
    }
    dismiss();
  }

  @OnClick(R.id.tv_default_dialog_positive) void onPositiveClick() {
    PositiveClickListener listener = viewModel.getPositiveAction();
    if (listener != null) {
      listener.onClick();
    }
    dismiss();
  }

  @Override public void onResume() {
    super.onResume();
    // Returning true consumes the event, so Back (its down and up events alike) is swallowed only
    // when the dialog is not cancelable; other keys, and Back on a cancelable dialog, get default
    // handling.
    getDialog().setOnKeyListener((dialog, keyCode, event) -> {
      return !viewModel.getCancelable() && keyCode == KeyEvent.KEYCODE_BACK;
    });
  }

  public final class Builder {

    private Builder() {
    }

    /**
     * Reuses the existing arguments bundle so keys written by earlier setters are kept; each text
     * and flag setter follows the same pattern.
     */
    public Builder setMessage(final String message) {
      Bundle args;
      if (getArguments() != null) {
        args = getArguments();
      } else {
        args = new Bundle();
      }
      args.putString("arg_message", message);
      setArguments(args);
      return this;
    }

    public Builder setPositiveText(final String positiveText) {
      Bundle args;
      if (getArguments() != null) {
        args = getArguments();
      } else {
        args = new Bundle();
      }
      args.putString("arg_positive_text", positiveText);
      setArguments(args);
      return this;
    }

    public Builder setNegativeText(final String negativeText) {
      Bundle args;
      if (getArguments() != null) {
        args = getArguments();
      } else {
        args = new Bundle();
      }
      args.putString("arg_negative_text", negativeText);
      setArguments(args);
      return this;
    }

    /**
     * Listeners are kept in fields rather than arguments because they cannot be stored in a
     * Bundle; onCreate moves them to the ViewModel.
     */
    public Builder setNegativeListener(final NegativeClickListener listener) {
      negativeListener = listener;
      return this;
    }

    public Builder setPositiveListener(final PositiveClickListener listener) {
      positiveListener = listener;
      return this;
    }

    public Builder setCancelable(final boolean value) {
      Bundle args;
      if (getArguments() != null) {
        args = getArguments();
      } else {
        args = new Bundle();
      }
      args.putBoolean("is_cancelable", value);
      setArguments(args);
      return this;
    }

    /**
     * Returns the outer dialog that every setter modified; calling builder() again starts a new
     * dialog.
     */
    public DefaultDialog build() {
      return DefaultDialog.this;
    }
  }
}
