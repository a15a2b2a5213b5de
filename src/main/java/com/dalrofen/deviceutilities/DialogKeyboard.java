/*
 * Shows the system soft keyboard for Unity by hosting a transparent EditText, at most 10 pixels in
 * size, in an undimmed dialog at the bottom of the screen. Every edit is copied into
 * InputText.currentText and reported to Unity. Show and hide changes update InputText.isShowing
 * and wasCanceled before EVENT_CHANGE_SHOW_KEYBOARD is sent. The constructor configures the field
 * and, 10 ms later, focuses it and opens the keyboard. Back, Done, a tap or a long press on the
 * field all end input through hideAll, which hides the keyboard once and dismisses the dialog.
 */
package com.dalrofen.deviceutilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class DialogKeyboard extends Dialog implements TextWatcher, View.OnClickListener {
    // Keyboard
    private EditText editText;
    /**
     * Set by the first hideKeyboard call and never reset, so each dialog reports its hiding to
     * Unity at most once; later calls from dismiss or hide do nothing.
     */
    private boolean hided;

    public DialogKeyboard(Context context, String text, int keyboardType, boolean autocorrection, boolean multiline, boolean secure, String textPlaceholder, int positionFromTop) {
        super(context);
        Log.d("Unity", "start");
        InputText.currentText = text;
        getWindow().setGravity(Gravity.BOTTOM);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(createSoftInputView());
        // The text listener is already attached in createSoftInputView, so this setText fires
        // afterTextChanged and Unity gets one EVENT_CHANGE_TEXT as the dialog opens.
        editText.setText(InputText.currentText);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | keyboardType(keyboardType, autocorrection, multiline, secure));
        editText.setSingleLine(!multiline);
        editText.setSelection(editText.getText().length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        // Posted so that focusing the field and requesting the keyboard happen after the
        // constructor returns and the caller has shown the dialog.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("Unity", "Show");
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                InputText.isShowing = true;
                DeviceUtilities.SendMessage(Constants.EVENT_CHANGE_SHOW_KEYBOARD);
            }
        }, 10);

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Not touch-modal: touches outside the dialog go to the windows behind it, so the game
        // keeps receiving input while the keyboard is up.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    public int GetKeyboardHeight() {
        return GetKeyboardHeight(editText);
    }

    /**
     * Estimates the keyboard height from where the field sits. h is the field's screen y, plus its
     * bottom, plus half the gap between that bottom and the dialog's bottom; the result is the
     * display height minus h. With a 2000-pixel display, y 1500, bottom 40 and dialog bottom 100,
     * h is 1500 + 40 + 30 = 1570 and the height is 430. If h is under 10% of the display, 200
     * here, the result is 0.
     */
    public int GetKeyboardHeight(View view) {
        int h = 0;
        if (view != null) {
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            int y = xy[1];
            int bottom = view.getBottom();
            int heightDialog = getWindow().getDecorView().getBottom();
            h =  y + bottom + (heightDialog - bottom) / 2;
            if (h < getDisplayHeight() * 0.1) {
                h = 0;
            } else {
                h = getDisplayHeight() - h;
            }
        }
        return h;
    }

    protected final View createSoftInputView() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        editText = new EditText(this.getContext()) {
            @Override
            public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
                // Back on key-down cancels and marks wasCanceled true. Returning true for both
                // down and up keeps the IME and the dialog from also handling Back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        hideAll(true);
                    }
                }
                return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyPreIme(keyCode, event);
            }
        };

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done ends input without cancelling; returning false leaves the default editor
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideAll(false);
                }
                return false;
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the field ends input without cancelling, the same as Done; a long press
                // below does the same and returns false so default long-press handling still runs.
                hideAll(false);
            }
        });

        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                hideAll(false);
                return false;
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(layoutParams);
        // Transparent background and text, no cursor and a 10-pixel size cap keep the field out of
        // sight while it still holds focus for the keyboard.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(this);
        editText.setMaxHeight(10);
        editText.setMaxWidth(10);
        layout.addView(editText);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the surrounding layout dismisses the dialog, which reports a
                // non-cancelled hide through dismiss.
                dismiss();
            }
        });
        return layout;
    }

    /**
     * Measures the activity's default display: on API 17 and later the real size including system
     * bars, earlier the size available to apps. The result is never below 1.
     */
    public int getDisplayHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) UnityPlayer.currentActivity.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowmanager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return Math.max(displayMetrics.heightPixels, 1);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //Empty
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //Empty
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit replaces InputText.currentText and notifies Unity with EVENT_CHANGE_TEXT; only
        // the length is logged, as the text may be secret.
        Log.d("Unity", "text length = " + editable.length());
        InputText.currentText = editable.toString();
        DeviceUtilities.SendMessage(Constants.EVENT_CHANGE_TEXT);
    }

    /**
     * Order matters: hideKeyboard records wasCanceled first, so the hideKeyboard(false) inside
     * dismiss is skipped by the hided guard and cannot overwrite a cancel.
     */
    private void hideAll(boolean wasCanceled) {
        Log.d("Unity", "hideall");
        hideKeyboard(wasCanceled);
        dismiss();
    }

    @Override
    public void dismiss() {
        Log.d("Unity", "dismiss");
        if (editText != null)
            editText.clearFocus();
        // Does nothing if hiding was already reported; otherwise dismissing counts as a
        // non-cancelled hide.
        hideKeyboard(false);
        super.dismiss();
    }

    @Override
    public void hide() {
        Log.d("Unity", "hide");
        if (editText != null)
            editText.clearFocus();
        hideKeyboard(false);
        super.hide();
    }

    public void hideKeyboard(final boolean wasCanceled) {
        // The guard is set on the calling thread, while hiding the IME and updating InputText
        // happen on the UI thread; runOnUiThread runs the block at once if the caller is already
        // on the UI thread.
        if (!hided) {
            hided = true;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Unity", "hideKeyboard");
                    InputMethodManager imm = (InputMethodManager) UnityPlayer.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    if (editText != null)
                        editText.clearFocus();

                    InputText.isShowing = false;
                    InputText.wasCanceled = wasCanceled;
                    DeviceUtilities.SendMessage(Constants.EVENT_CHANGE_SHOW_KEYBOARD);
                }
            });
        }
    }

    /**
     * Maps type codes 0 to 7 to an input class and variation; any other code gets no class, only
     * the no-suggestions flag. The three booleans add their flags whatever the class, so type 0
     * with secure gives TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_PASSWORD plus no-suggestions.
     */
    private static int keyboardType(int type, boolean autocorrection, boolean multiline, boolean secure) {
        int result = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        switch (type) {
            case 0:
                result |= InputType.TYPE_CLASS_TEXT;
                break;
            case 1:
                result |= InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case 2:
                result |= InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case 3:
                result |= InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case 4:
                result |= InputType.TYPE_CLASS_NUMBER;
                break;
            case 5:
                result |= InputType.TYPE_CLASS_PHONE;
                break;
            case 6:
                result |= InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
                break;
            case 7:
                result |= InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
        }
        if (autocorrection) {
            result |= InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
        }
        if (multiline) {
            result |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        if (secure) {
            result |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        return result;
    }
}
