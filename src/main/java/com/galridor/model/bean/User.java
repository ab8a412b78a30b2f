package com.galridor.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the server returns it; App keeps it as JSON under the "user" preference.
 */
public class User {
    private int id;
    private String name;
    @SerializedName("auth_token")
    private String authToken;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthToken() {
        return authToken;
    }
}
