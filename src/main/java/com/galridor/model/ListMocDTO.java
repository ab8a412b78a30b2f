/*
 * A Realm-stored list record with a string primary key, title, file name, default flag, owner user
 * id and invite code. Gson reads and writes fileName under the JSON key name.
 */
package com.galridor.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.UUID;

public class ListMocDTO extends RealmObject implements Serializable {
    @PrimaryKey
    private String id;
    private String title;
    @SerializedName("name")
    private String fileName;
    private boolean isDefault;
    private int user_id;
    private String invite_code;

    /**
     * The no-argument constructor is the one Realm uses; it leaves id null, unlike the
     * three-argument one.
     */
    public ListMocDTO() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException on unboxing; setDefault
     * writes the same field.
     */
    public void setIsDefault(Boolean isDefault){
        this.isDefault = isDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public ListMocDTO(String title, String fileName, boolean isDefault) {
        // Each object made here gets a fresh random UUID, so new records do not collide on the
        // primary key.
        this.id = UUID.randomUUID().toString();
        this.title = title;
        this.fileName = fileName;
        this.isDefault = isDefault;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
