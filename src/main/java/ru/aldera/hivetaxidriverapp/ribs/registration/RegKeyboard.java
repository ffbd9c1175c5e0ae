/*
 * Runs an on-screen KeyboardView for FRegStep2's registration-number entry. The key handler edits
 * the focused field's text and uses the mask and the selected country option in the host's state
 * to decide when to delete extra characters or switch layouts. After each edit it passes the
 * resulting text to step.setRegNumText. The constructor needs the fragment attached to an
 * ActivityRegistration that holds the keyboard view. attachToField then links a field's focus,
 * click and touch events to this keyboard and keeps the system keyboard closed.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

final class RegKeyboard {
  private FRegStep2 step;
  private ActivityRegistration activity;
  private KeyboardView keyboardView;

  RegKeyboard(FRegStep2 frag, int keyboardId, int xmlLayoutId, String mask) {
    step = frag;
    activity = (ActivityRegistration)frag.getActivity();
    keyboardView = activity.findViewById(keyboardId);
    Keyboard keyboard = new Keyboard(activity, xmlLayoutId);
    keyboardView.setKeyboard(keyboard);
    keyboardView.setPreviewEnabled(false);
    keyboardView.setOnKeyboardActionListener(
      new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
          Window window = activity.getWindow();
          View focusedView = window.getCurrentFocus();
          // Keys only act when the focused view's class is exactly AppCompatEditText; subclasses
          // and other views are ignored.
          if (focusedView != null && focusedView.getClass() == AppCompatEditText.class) {
            EditText configField = (EditText)focusedView;
            Editable value = configField.getText();
            int start = configField.getSelectionStart();

            switch (primaryCode) {
              case Keyboard.KEYCODE_DELETE:
                if (value != null && start > 0) {
                  // For option id 974, deleting from a 7-character value clears the whole field
                  // instead of one character.
                  if (activity.state.selectedOption.id == 974L && configField.getText().length() == 7) {
                    value.clear();
                    step.updateKeyboardForCursor();
                    return;
                  }

                  // This removes the character before the cursor and then picks the layout for the
                  // new length, or the start layout when the field is empty.
                  value.delete(start - 1, start);
                  int valLength = value.length();
                  if (valLength > 0) {
                    step.setupKeyboardAt(valLength);
                  } else if (valLength == 0) {
                    step.updateKeyboardForCursor();
                  }

                  // A dash left at the end after the delete is removed as well, so "AB-" becomes
                  // "AB".
                  if (valLength > 0 && "-".equals(String.valueOf(value.charAt(valLength - 1)))) {
                    start = configField.getSelectionStart();
                    value.delete(valLength - 1, valLength);
                  }

                  // Trimming drops a trailing space, so deleting "3" from "12 3" leaves "12"; the
                  // cursor is then put at the end.
                  configField.setText(value.toString().trim());
                  configField.setSelection(configField.getText().length());
                } else {
                  configField.setText("");
                  configField.setSelection(configField.getText().length());
                }
                break;

              case Keyboard.KEYCODE_CANCEL:
                disableKeyboard();
                // The cancel key closes this keyboard and hands over to the year picker.
                step.openYearPicker();
                break;

              // Clears the whole field
              case 55006:
                if (value != null) {
                  value.clear();
                  step.updateKeyboardForCursor();
                }
                break;

              default:
                char code = (char) primaryCode;
                value.insert(start, Character.toString(code));
                int curLen = value.length();
                int maskLen = mask.length();

                // With mask "UUU-###", which contains neither "#-#" nor "U-U", typing the third
                // character makes charAt(3) a dash, and the layout switches.
                if (
                        (!mask.contains("#-#") && !mask.contains("U-U")) &&
                        curLen < maskLen && "-".equals(String.valueOf(mask.charAt(curLen)))) {
                  step.toggleKeyboardLayout();
                } else if (curLen < maskLen && " ".equals(String.valueOf(mask.charAt(curLen)))) {
                  boolean isKyrgyzstan = activity.state.selectedOption.id == 417L;
                  String curMask = activity.state.selectedOption.mask;
                  boolean is3Digits = "## ### UU".equals(curMask) || "## ### UUU".equals(curMask);

                  // For option 417 with a three-digit-group mask, the space at position 2 does not
                  // switch the layout; returning here also skips setRegNumText for that key.
                  if (isKyrgyzstan && curLen < 4 && is3Digits) {
                    return;
                  }
                  boolean is2Digits = curLen == 2 && maskLen == 10 && activity.state.selectedOption.id == 860L;
                  boolean is3Digits2 = curLen == 3 && maskLen == 9 && activity.state.selectedOption.id == 980L;

                  // Options 860 (length 2, mask length 10) and 980 (length 3, mask length 9) keep
                  // the current layout at that space.
                  if (!is2Digits && !is3Digits2) {
                    step.toggleKeyboardLayout();
                  }
                }
            }

            step.setRegNumText(configField.getText().toString());
          }
        }

        @Override
        public void onPress(int primaryCode) {}

        @Override
        public void onRelease(int primaryCode) {}

        @Override
        public void onText(CharSequence text) {}

        @Override
        public void swipeLeft() {}

        @Override
        public void swipeRight() {}

        @Override
        public void swipeDown() {}

        @Override
        public void swipeUp() {}
      }
    );
    activity.getWindow().setSoftInputMode(3);
  }

  /**
   * Shows this keyboard and hides any system keyboard open for the focused window.
   */
  private void onFieldFocused(View focus) {
    step.startScrollAnimation();
    step.showKeyboard();
    keyboardView.setEnabled(true);

    if (focus != null) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
      }
    }
  }

  void disableKeyboard() {
    step.hideKeyboard();
    keyboardView.setEnabled(false);
  }

  public void attachToField(int fieldId) {
    EditText field = activity.findViewById(fieldId);
    field.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        onFieldFocused(v);
      } else {
        disableKeyboard();
      }
    });
    field.setOnClickListener(v -> onFieldFocused(v));
    // Pass the touch on without letting the system keyboard open
    field.setOnTouchListener((v, e) -> {
      EditText tf = (EditText) v;
      int inType = tf.getInputType();
      // The input type is nulled only while the field handles the touch, so focus and cursor still
      // move, and then it is restored; returning true consumes the event.
      tf.setInputType(InputType.TYPE_NULL);
      tf.onTouchEvent(e);
      tf.setInputType(inType);
      return true;
    });
    // Suggestions are turned off while the field's other input-type flags are kept.
    field.setInputType(field.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
  }
}
