/*
 * Connects the views of an FRegStep1 to its layout. Eight views are looked up by id into the
 * fragment's fields. The calendar field and the send button also get debouncing click listeners
 * that call onBB and sendStepOne. The two clickable views are kept so unbind can remove their
 * listeners after clearing all eight fields, and unbind throws IllegalStateException if called
 * again.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FRegStep1_ViewBinding implements Unbinder {
  private FRegStep1 target;

  private View viewCalendar;

  private View viewSendButton;

  @UiThread
  public FRegStep1_ViewBinding(final FRegStep1 target, View source) {
    this.target = target;

    View view;
    target.vLastName = Utils.findRequiredViewAsType(source, R.id.reg_last_name, "field 'vLastName'", EditText.class);
    target.vFirstName = Utils.findRequiredViewAsType(source, R.id.reg_first_name, "field 'vFirstName'", EditText.class);
    target.vMiddleName = Utils.findRequiredViewAsType(source, R.id.reg_middle_name, "field 'vMiddleName'", EditText.class);
    target.vGender = Utils.findRequiredViewAsType(source, R.id.reg_radio_group, "field 'vGender'", RadioGroup.class);
    // The calendar view is found once and used both for the vCalendar field and for the click
    // listener. Its description names both uses, so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.reg_calendar, "field 'vCalendar' and method 'onBB'");
    target.vCalendar = Utils.castView(view, R.id.reg_calendar, "field 'vCalendar'", EditText.class);
    viewCalendar = view;
    // Debouncing ignores a second quick tap, so onBB does not show the date picker twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBB();
      }
    });
    target.vRegResidence = Utils.findRequiredViewAsType(source, R.id.reg_residence, "field 'vRegResidence'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_step_one_button, "field 'vSendButton' and method 'sendStepOne'");
    target.vSendButton = Utils.castView(view, R.id.send_step_one_button, "field 'vSendButton'", Button.class);
    viewSendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendStepOne();
      }
    });
    target.vScroll = Utils.findRequiredViewAsType(source, R.id.step_one_scroll, "field 'vScroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    FRegStep1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLastName = null;
    target.vFirstName = null;
    target.vMiddleName = null;
    target.vGender = null;
    target.vCalendar = null;
    target.vRegResidence = null;
    target.vSendButton = null;
    target.vScroll = null;

    // Listeners are removed last so the views no longer reference the fragment after unbind.
    viewCalendar.setOnClickListener(null);
    viewCalendar = null;
    viewSendButton.setOnClickListener(null);
    viewSendButton = null;
  }
}
