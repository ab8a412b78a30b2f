/*
 * The binder holds its activity from construction until unbind, and both view lookups run in the
 * constructor, so the activity's fields are filled as soon as the binder exists.
 */
package com.galridor.compass.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridor.compass.R;

/**
 * Binds ListMocManagerActivity's toolbar and list to its fields and clears them again in unbind.
 */
public class ListMocManagerActivity_ViewBinding implements Unbinder {
  private ListMocManagerActivity target;

  @UiThread
  public ListMocManagerActivity_ViewBinding(ListMocManagerActivity target) {
    // With no root view given, the search runs over the whole window's decor view, so the ids may
    // sit anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListMocManagerActivity_ViewBinding(ListMocManagerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListMocManagerActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
  }
}
