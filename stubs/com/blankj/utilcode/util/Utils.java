// Stand-in for utilcode's Utils (com.blankj.utilcode; the served 1.30.7 is built on AndroidX):
// keeps the application that the other stand-ins of this package use.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    static Application getApp() {
        return app;
    }
}
