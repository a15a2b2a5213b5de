/*
 * Holds the keyboard state that Unity polls, plus the single open DialogKeyboard. Opening and
 * hiding hop to the UI thread, where the dialog reference is replaced or cleared. Unity reads the
 * public fields from its own thread without synchronization.
 */
package com.dalrofen.deviceutilities;

import com.unity3d.player.UnityPlayer;

public class InputText {
    public static String currentText = "";
    public static boolean isShowing = false;
    public static boolean wasCanceled = false;
    private static DialogKeyboard dialog;

    public static void openKeyboard(final String text, final int keyboardType, final boolean autocorrection, final boolean multiline, final boolean secure, final String textPlaceholder, final int positionFromTop) {
        try {
            // Set before the hop to the UI thread, so a read right after this call already sees
            // the new text.
            currentText = text;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A dialog already open is dismissed before the reference is replaced.
                    if (dialog != null)
                        dialog.dismiss();
                    // Dismissing the previous dialog above runs its hide inline, since this block
                    // is on the UI thread, so Unity gets a hide event before the new dialog's show
                    // event.
                    dialog = new DialogKeyboard(UnityPlayer.currentActivity, text, keyboardType, autocorrection, multiline, secure, textPlaceholder, positionFromTop);
                    dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog reports wasCanceled before it is dismissed.
     */
    public static void hideKeyboard(boolean wasCanceled) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.hideKeyboard(wasCanceled);
                    dialog.dismiss();
                    // Cleared so getHeightKeyboard returns 0 and a later open does not dismiss
                    // this dialog again.
                    dialog = null;
                }
            }
        });
    }


    public static int getHeightKeyboard() {
        return dialog == null ? 0 : dialog.GetKeyboardHeight();
    }
}
