/*
 * The binder keeps its activity from construction until unbind, and the lookup runs in the
 * constructor, so btnLogin is set once the binder exists.
 */
package com.galridor.compass.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridor.compass.R;

/**
 * Binds ToolsSetupActivity's login button to its field and clears it again in unbind.
 */
public class ToolsSetupActivity_ViewBinding implements Unbinder {
  private ToolsSetupActivity target;

  @UiThread
  public ToolsSetupActivity_ViewBinding(ToolsSetupActivity target) {
    // Searches the whole decor view when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolsSetupActivity_ViewBinding(ToolsSetupActivity target, View source) {
    this.target = target;

    // Binding fails right away if btn_login is missing or is not a Button.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsSetupActivity target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogin = null;
  }
}
