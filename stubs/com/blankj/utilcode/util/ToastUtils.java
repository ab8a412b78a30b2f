// Stand-in for utilcode's ToastUtils: the colours are kept for later toasts, which Toast shows.
package com.blankj.utilcode.util;

import android.graphics.PorterDuff;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Here -1 means unset, so opaque white (also -1) is never applied, whereas utilcode marks
     * unset with another value.
     */
    private static int msgColor = -1;
    private static int bgColor = -1;

    public static void setMsgColor(int color) {
        msgColor = color;
    }

    public static void setBgColor(int color) {
        bgColor = color;
    }

    public static void showLong(int resId) {
        Toast toast = Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_LONG);
        if (toast.getView() != null) {
            if (bgColor != -1) {
                toast.getView().getBackground().setColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            }
            TextView text = toast.getView().findViewById(android.R.id.message);
            if (text != null && msgColor != -1) {
                text.setTextColor(msgColor);
            }
        }
        toast.show();
    }
}
