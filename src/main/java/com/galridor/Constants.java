package com.galridor;

import com.galridor.compass.App;

import java.io.File;

/**
 * Paths of the network layer.
 */
public class Constants {
    /**
     * OkHttp's cache folder under the app's cache directory. Read only once the app has started.
     */
    public static final String PATH_CACHE = App.getInstance().getCacheDir().getAbsolutePath() + File.separator + "NetCache";
}
