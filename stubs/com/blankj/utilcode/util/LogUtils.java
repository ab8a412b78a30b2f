// Stand-in for utilcode's LogUtils, handed on to Log.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {
    public static void e(Object... contents) {
        Log.e("LogUtils", Arrays.toString(contents));
    }
}
