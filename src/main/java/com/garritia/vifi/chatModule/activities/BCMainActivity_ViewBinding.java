/*
 * Looks up BCMainActivity's title bar, user list and empty-text view by id and assigns them to its
 * fields. No listeners are set, so unbind only nulls the fields and target.
 */
package com.garritia.vifi.chatModule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.R;
import com.garritia.vifi.buschat.views.TitleView;

/**
 * Binds the title, the rider list and its empty view; unbind clears them again.
 */
public class BCMainActivity_ViewBinding<T extends BCMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BCMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds another view type, so a layout change
    // fails at bind time rather than later.
    target.v_fitsSystemWindows = Utils.findRequiredViewAsType(source, R.id.v_fitsSystemWindows, "field 'v_fitsSystemWindows'", TitleView.class);
    target.users_lv = Utils.findRequiredViewAsType(source, R.id.bc_users_lv, "field 'users_lv'", ListView.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.bc_users_empty_tv, "field 'empty_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.v_fitsSystemWindows = null;
    target.users_lv = null;
    target.empty_tv = null;

    this.target = null;
  }
}
