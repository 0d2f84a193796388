/*
 * Static helpers around the soft keyboard and the clipboard: two ways to hide the keyboard, one to
 * request it for a field, and one to copy text and show a confirmation message. Each helper
 * returns without effect when given a null view, activity, text or context.
 */
package com.garvoto.quickbase.System;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvoto.quickbase.R;

public class KeyBoard {
    /**
     * @param et        控制的EVIEW
     * @param mcontext
     * @describe 当前Activity置位不显示键盘
     */

    public static void HideKeyBoard(Context mcontext, EditText et) {
        if (et == null || mcontext == null)
            return;
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active and the field is focusable,
        // using the field's window token.
        if (imm.isActive() && et.isFocusable()) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    public static void HideKeyBoard(Activity mcontext) {
        if (mcontext == null)
            return;
        // Changes the mode only when no keyboard state was set, so a state already chosen for the
        // window is left as it is.
        if (mcontext.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
            mcontext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 当前Activity使其显示键盘
     *
     * @param v
     * @param mcontext
     */
    public static void showKeyBoard(EditText v, Context mcontext) {
        if (v == null || mcontext == null)
            return;
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested whether or not the input method is already active.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public static void copyToClipBoard(String str, Context mcontext) {
        if (str == null || mcontext == null)
            return;
        // On SDK levels below FROYO, as reported by MyApplication.getSDKINT, nothing is copied and
        // no message is shown.
        if (MyApplication.getSDKINT() >= Build.VERSION_CODES.FROYO) {
            ClipboardManager clip = (ClipboardManager) mcontext.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(str);
            MyLog.show(mcontext, R.string.copyclip_sucess);
        }

    }

}
