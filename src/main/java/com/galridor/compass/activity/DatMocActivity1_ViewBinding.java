/*
 * Binds five views of DatMocActivity1 into its fields and clears them again. The constructor looks
 * up each id under a root view, casts it to the field's type and assigns it. unbind sets the same
 * fields to null and may run only once per binder.
 */
package com.galridor.compass.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridor.compass.R;

public class DatMocActivity1_ViewBinding implements Unbinder {
  private DatMocActivity1 target;

  @UiThread
  public DatMocActivity1_ViewBinding(DatMocActivity1 target) {
    // Uses the window's decor view as root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DatMocActivity1_ViewBinding(DatMocActivity1 target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.llGetAllPoint = Utils.findRequiredViewAsType(source, R.id.llGetAllPoint, "field 'llGetAllPoint'", LinearLayout.class);
    target.tvNameUser = Utils.findRequiredViewAsType(source, R.id.tvNameUser, "field 'tvNameUser'", TextView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatMocActivity1 target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of repeating the
    // work, and the binder no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
    target.llGetAllPoint = null;
    target.tvNameUser = null;
    target.tvFileName = null;
  }
}
