/*
 * Looks up seven views of UserInfoActivity by id and gives each of six rows its own debouncing
 * click listener, all calling the activity's click method with the tapped view. The add row is
 * both a field on the activity and a click source. The other five rows are only click sources and
 * are kept in private fields so unbind can detach their listeners. unbind nulls the activity's
 * fields, removes every listener and clears the saved views, and a second call throws.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritia.vifi.R;
import com.garritia.vifi.buschat.views.TitleView;

/**
 * Binds the annotated fields of UserInfoActivity to the views of user_all_info_layout and routes
 * the clicks of the profile rows to its click method; unbind clears both.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry a listener are kept here because unbind needs them to remove it, even where
   * the activity has no field for them.
   */
  private View view_v_add;

  private View view_v_avatar;

  private View view_v_nickname;

  private View view_v_sex;

  private View view_v_phone;

  private View view_v_city;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each click row in turn, but each row gets its own listener instance and
    // saved field.
    View view;
    target.v_fitsSystemWindows = Utils.findRequiredViewAsType(source, R.id.v_fitsSystemWindows, "field 'v_fitsSystemWindows'", TitleView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.vg_label = Utils.findRequiredViewAsType(source, R.id.vg_label, "field 'vg_label'", ViewGroup.class);
    // v_add is needed both as a field and as a click source, so its error text names both.
    view = Utils.findRequiredView(source, R.id.v_add, "field 'v_add' and method 'click'");
    target.v_add = view;
    view_v_add = view;
    // DebouncingOnClickListener ignores further taps until the main thread has handled the first
    // one, so a quick double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This row has no field on the activity; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.v_avatar, "method 'click'");
    view_v_avatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_nickname, "method 'click'");
    view_v_nickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_sex, "method 'click'");
    view_v_sex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_phone, "method 'click'");
    view_v_phone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_city, "method 'click'");
    view_v_city = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails if the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.v_fitsSystemWindows = null;
    target.iv_avatar = null;
    target.tv_nickname = null;
    target.tv_sex = null;
    target.tv_city = null;
    target.vg_label = null;
    target.v_add = null;

    // Removing the listeners stops later taps on these rows from calling click on the activity
    // after unbind.
    view_v_add.setOnClickListener(null);
    view_v_add = null;
    view_v_avatar.setOnClickListener(null);
    view_v_avatar = null;
    view_v_nickname.setOnClickListener(null);
    view_v_nickname = null;
    view_v_sex.setOnClickListener(null);
    view_v_sex = null;
    view_v_phone.setOnClickListener(null);
    view_v_phone = null;
    view_v_city.setOnClickListener(null);
    view_v_city = null;

    this.target = null;
  }
}
