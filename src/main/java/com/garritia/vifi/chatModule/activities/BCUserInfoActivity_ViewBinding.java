/*
 * Connects BCUserInfoActivity's annotated fields to views found under the given root view and
 * routes clicks on five of them to the activity's OnClick. The constructor looks up each view and
 * fails if a required one is missing or has the wrong type. It also keeps the five clickable views
 * in its own fields so that unbind can detach their listeners. unbind clears every target field,
 * removes those listeners and drops the target, so it can succeed only once.
 */
package com.garritia.vifi.chatModule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritia.vifi.R;
import com.garritia.vifi.buschat.views.TitleView;

public class BCUserInfoActivity_ViewBinding<T extends BCUserInfoActivity> implements Unbinder {
  /**
   * Activity receiving the bindings; it is set to null by unbind, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * These five fields hold the icon, name, sex, city and add-bus-line views. They are kept only so
   * that unbind can remove their click listeners.
   */
  private View view2131689666;

  private View view2131689670;

  private View view2131689672;

  private View view2131689674;

  private View view2131689677;

  @UiThread
  public BCUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The description string appears in the thrown error if the view is absent or the cast fails.
    target.v_fitsSystemWindows = Utils.findRequiredViewAsType(source, R.id.v_fitsSystemWindows, "field 'v_fitsSystemWindows'", TitleView.class);
    View view;
    // The view is looked up once as a plain View, then cast for the typed field and reused for the
    // listener, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.bc_info_city_rl, "field 'city_rl' and method 'OnClick'");
    target.city_rl = Utils.castView(view, R.id.bc_info_city_rl, "field 'city_rl'", RelativeLayout.class);
    view2131689674 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, and doClick
    // forwards the clicked view to the activity's single OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // A display-only view: it is bound to a field but gets no listener and is not stored here.
    target.city_tv = Utils.findRequiredViewAsType(source, R.id.bc_info_city_tv, "field 'city_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bc_info_sex_rl, "field 'sex_rl' and method 'OnClick'");
    target.sex_rl = Utils.castView(view, R.id.bc_info_sex_rl, "field 'sex_rl'", RelativeLayout.class);
    view2131689672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.sex_tv = Utils.findRequiredViewAsType(source, R.id.bc_info_sex_tv, "field 'sex_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bc_info_name_tv, "field 'name_tv' and method 'OnClick'");
    target.name_tv = Utils.castView(view, R.id.bc_info_name_tv, "field 'name_tv'", TextView.class);
    view2131689670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bc_info_icon_rl, "field 'icon_rl' and method 'OnClick'");
    target.icon_rl = Utils.castView(view, R.id.bc_info_icon_rl, "field 'icon_rl'", RelativeLayout.class);
    view2131689666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.icon_iv = Utils.findRequiredViewAsType(source, R.id.bc_info_user_iv, "field 'icon_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bc_user_info_add_busline_iv, "field 'add_busline_iv' and method 'OnClick'");
    target.add_busline_iv = Utils.castView(view, R.id.bc_user_info_add_busline_iv, "field 'add_busline_iv'", ImageView.class);
    view2131689677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, because this.target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.v_fitsSystemWindows = null;
    target.city_rl = null;
    target.city_tv = null;
    target.sex_rl = null;
    target.sex_tv = null;
    target.name_tv = null;
    target.icon_rl = null;
    target.icon_iv = null;
    target.add_busline_iv = null;

    // Detaching the listeners stops these views from calling back into the activity once it is
    // unbound.
    view2131689674.setOnClickListener(null);
    view2131689674 = null;
    view2131689672.setOnClickListener(null);
    view2131689672 = null;
    view2131689670.setOnClickListener(null);
    view2131689670 = null;
    view2131689666.setOnClickListener(null);
    view2131689666 = null;
    view2131689677.setOnClickListener(null);
    view2131689677 = null;

    // This is done last, so the null check at the top can catch any later call.
    this.target = null;
  }
}
