/*
 * Binds a RadarEditorView to its radar-editor layout. The constructor finds each required child in
 * source, stores it in the view's fields and attaches listeners that call the view's handlers, and
 * unbind reverses this once. Nine views carry listeners: eight click listeners plus a touch
 * listener on the seek bar. Each of the nine is also kept in a field here, so unbind can remove
 * its listener after the view's own field is nulled. A view that is both a field and a handler
 * source is looked up once and then cast, and its error message names both uses.
 */
package ru.aldera.hivetaxidriverapp.ribs.radareditor;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class RadarEditorView_ViewBinding implements Unbinder {
  private RadarEditorView target;

  /**
   * The nine View fields hold only the views that have listeners. unbind uses them to detach those
   * listeners without going through the target.
   */
  private View editButtonView;

  private View setEditNameView;

  private View kmMinusView;

  private View kmPlusView;

  private View costMinusView;

  private View costPlusView;

  private View showKmEditView;

  private View showCostEditView;

  private View seekBarView;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public RadarEditorView_ViewBinding(RadarEditorView target, View source) {
    this.target = target;

    View view;
    // One findRequiredView serves both the editButton field and the sendMemory click handler.
    // castView then throws if the found view is not a Button.
    view = Utils.findRequiredView(source,
        R.id.edit_button, "field 'editButton' and method 'sendMemory'");
    target.editButton = Utils.castView(view,
        R.id.edit_button, "field 'editButton'", Button.class);
    editButtonView = view;
    // The listener is debounced, so a rapid second tap is ignored and sendMemory does not run
    // twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.sendMemory();
      }
    });
    // Fields with no handler use findRequiredViewAsType, which does the lookup and the type check
    // in one call.
    target.editorEditHide = Utils.findRequiredViewAsType(source,
        R.id.editor_edit_hide, "field 'editorEditHide'", EditText.class);
    target.editorEditName = Utils.findRequiredViewAsType(source,
        R.id.editor_edit_name, "field 'editorEditName'", EditText.class);
    target.editorKmEditText = Utils.findRequiredViewAsType(source,
        R.id.editor_km_edit_text, "field 'editorKmEditText'", EditText.class);
    target.editorCostEditText = Utils.findRequiredViewAsType(source,
        R.id.editor_cost_edit_text, "field 'editorCostEditText'", EditText.class);
    view = Utils.findRequiredView(source,
        R.id.editor_seek_bar, "field 'editorSeekBar' and method 'onTouch'");
    target.editorSeekBar = Utils.castView(view,
        R.id.editor_seek_bar, "field 'editorSeekBar'", SeekBar.class);
    seekBarView = view;
    // The seek bar gets a plain OnTouchListener rather than a debounced click listener, so every
    // touch event reaches target.onTouch. If onTouch returns true, the event is consumed and the
    // SeekBar's own touch handling does not run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.editor_minus_b, "field 'editorKmMinus' and method 'onClickPlusAndMinusKm'");
    target.editorKmMinus = Utils.castView(view,
        R.id.editor_minus_b, "field 'editorKmMinus'", ImageView.class);
    kmMinusView = view;
    // The km minus and plus buttons share onClickPlusAndMinusKm and pass the clicked view v, so
    // the handler must tell the two apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickPlusAndMinusKm(v);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.editor_plus_b, "field 'editorKmPlus' and method 'onClickPlusAndMinusKm'");
    target.editorKmPlus = Utils.castView(view,
        R.id.editor_plus_b, "field 'editorKmPlus'", ImageView.class);
    kmPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickPlusAndMinusKm(v);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.editor_cost_minus_b, "field 'editorCostMinus' and method 'onClickPlusAndMinusCost'");
    target.editorCostMinus = Utils.castView(view,
        R.id.editor_cost_minus_b, "field 'editorCostMinus'", ImageView.class);
    costMinusView = view;
    // The cost buttons follow the same pattern with onClickPlusAndMinusCost, and they also receive
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickPlusAndMinusCost(v);
      }
    });
    view = Utils.findRequiredView(source,
        R.id.editor_cost_plus_b, "field 'editorCostPlus' and method 'onClickPlusAndMinusCost'");
    target.editorCostPlus = Utils.castView(view,
        R.id.editor_cost_plus_b, "field 'editorCostPlus'", ImageView.class);
    costPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickPlusAndMinusCost(v);
      }
    });
    target.editorKmText = Utils.findRequiredViewAsType(source,
        R.id.editor_km_text, "field 'editorKmText'", TextView.class);
    // editorCostText is bound to R.id.editor_cost_rouble, so a change to either name must keep
    // this pairing.
    target.editorCostText = Utils.findRequiredViewAsType(source,
        R.id.editor_cost_rouble, "field 'editorCostText'", TextView.class);
    // The three switches are SwitchButton widgets from com.kyleduo.switchbutton. The layout views
    // must have that type, or the bind throws.
    target.radarKmSwitcher = Utils.findRequiredViewAsType(source,
        R.id.radar_km_switcher, "field 'radarKmSwitcher'", SwitchButton.class);
    target.radarCostSwitcher = Utils.findRequiredViewAsType(source,
        R.id.radar_cost_switcher, "field 'radarCostSwitcher'", SwitchButton.class);
    target.radarSoundSwitcher = Utils.findRequiredViewAsType(source,
        R.id.radar_sound_switcher, "field 'radarSoundSwitcher'", SwitchButton.class);
    target.mSoundSwitchLabel = Utils.findRequiredViewAsType(source,
        R.id.tv_fragment_radar_editor_sound_switch_label, "field 'mSoundSwitchLabel'", TextView.class);
    target.radioGroupCost = Utils.findRequiredViewAsType(source,
        R.id.editor_radio_cost_group, "field 'radioGroupCost'", RadioGroup.class);
    target.radioOne = Utils.findRequiredViewAsType(source,
        R.id.radio_1, "field 'radioOne'", RadioButton.class);
    target.mToolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar_fragment_radar_editor, "field 'mToolbar'", Toolbar.class);
    // The last three click targets are handler-only: they get no field on the target, only a field
    // here for unbind.
    view = Utils.findRequiredView(source,
        R.id.editor_set_edit_name, "method 'onClickEditName'");
    setEditNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickEditName();
      }
    });
    view = Utils.findRequiredView(source,
        R.id.editor_show_km_edit, "method 'onEditorShowKm'");
    showKmEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onEditorShowKm();
      }
    });
    view = Utils.findRequiredView(source,
        R.id.editor_show_cost_edit, "method 'onEditorShowCost'");
    showCostEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onEditorShowCost();
      }
    });
  }

  @Override
  public void unbind() {
    RadarEditorView target = this.target;
    // A second unbind throws IllegalStateException, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // All nineteen view fields on the target are nulled, so the view no longer refers to these
    // layout children after unbinding.
    target.editButton = null;
    target.editorEditHide = null;
    target.editorEditName = null;
    target.editorKmEditText = null;
    target.editorCostEditText = null;
    target.editorSeekBar = null;
    target.editorKmMinus = null;
    target.editorKmPlus = null;
    target.editorCostMinus = null;
    target.editorCostPlus = null;
    target.editorKmText = null;
    target.editorCostText = null;
    target.radarKmSwitcher = null;
    target.radarCostSwitcher = null;
    target.radarSoundSwitcher = null;
    target.mSoundSwitchLabel = null;
    target.radioGroupCost = null;
    target.radioOne = null;
    target.mToolbar = null;

    // Listeners are removed through this class's own fields, because the target's fields were just
    // nulled. The seek bar needs setOnTouchListener(null) rather than setOnClickListener(null),
    // since it was given a touch listener.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    seekBarView.setOnTouchListener(null);
    seekBarView = null;
    kmMinusView.setOnClickListener(null);
    kmMinusView = null;
    kmPlusView.setOnClickListener(null);
    kmPlusView = null;
    costMinusView.setOnClickListener(null);
    costMinusView = null;
    costPlusView.setOnClickListener(null);
    costPlusView = null;
    setEditNameView.setOnClickListener(null);
    setEditNameView = null;
    showKmEditView.setOnClickListener(null);
    showKmEditView = null;
    showCostEditView.setOnClickListener(null);
    showCostEditView = null;
  }
}
