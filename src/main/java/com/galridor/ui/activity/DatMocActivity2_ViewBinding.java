/*
 * Wires a DatMocActivity2 to its views for one binding's lifetime: construction looks the toolbar
 * up under a root view, and unbind runs once, afterwards.
 */
package com.galridor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridor.compass.R;

/**
 * Binds DatMocActivity2's toolbar to its field and clears it again in unbind.
 */
public class DatMocActivity2_ViewBinding implements Unbinder {
  private DatMocActivity2 target;

  @UiThread
  public DatMocActivity2_ViewBinding(DatMocActivity2 target) {
    // With no root given, the search starts at the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DatMocActivity2_ViewBinding(DatMocActivity2 target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatMocActivity2 target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
