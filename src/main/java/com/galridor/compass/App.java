/*
 * Sets up the app's shared services when the process starts: crash reporting, the default Realm
 * database configuration, the utility library and its toast colours, and the Facebook SDK. It also
 * keeps a static reference to itself and the current user. The user is cached in memory and
 * persisted as JSON in shared preferences under the key "user". getCurrentUser reads that key
 * lazily, and setUser writes or removes it.
 */
package com.galridor.compass;

import android.graphics.Color;
import android.support.multidex.MultiDexApplication;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.galridor.model.bean.User;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.rx.RealmObservableFactory;

public class App extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before the
     * application is created.
     */
    private static App instance;
    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // Realm gets its default configuration at startup, so every later default-instance lookup
        // uses the xcompass.realm file.
        this.initRealm();
        Utils.init(this);
        ToastUtils.setMsgColor(Color.BLACK);
        ToastUtils.setBgColor(Color.GRAY);
        instance = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public static App getInstance() {
        return instance;
    }

    public User getCurrentUser() {
        // Preferences are parsed only while the cache is empty. If nothing is stored, null is
        // returned and the next call reads preferences again.
        if (user == null) {
            String uStr = SPUtils.getInstance().getString("user");
            if (!StringUtils.isEmpty(uStr)) {
                Gson gson = new Gson();
                user = gson.fromJson(uStr, User.class);
            }
        }
        return user;
    }

    /**
     * Passing null removes the stored preference and clears the cache. Any other user is saved as
     * JSON under "user" and cached, so getCurrentUser returns it without parsing.
     */
    public void setUser(User user) {
        if (user == null) {
            SPUtils.getInstance().remove("user");
            this.user = null;
        } else {
            SPUtils.getInstance().put("user", new Gson().toJson(user));
        }
        this.user = user;
    }


    /**
     * With schema version 1 and deleteRealmIfMigrationNeeded, a changed schema discards the stored
     * database instead of failing with a migration error.
     */
    private void initRealm() {
        Realm.init(this);
        // Then obtain a RealmConfiguration instance.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("xcompass.realm")
                .schemaVersion(1)
                .rxFactory(new RealmObservableFactory())
                .deleteRealmIfMigrationNeeded().build();
        // Set to the default configuration object.
        Realm.setDefaultConfiguration(config);
    }
}
