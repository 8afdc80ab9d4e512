/*
 * Binds VifiActivity's annotated fields and click handler to views found under a source view. The
 * constructor looks up each required view, casts it to the field's type and stores it on the
 * target. It sends clicks on four views to target.onClick through debouncing listeners. It keeps
 * those four views in fields so unbind can detach their listeners, then clears every bound field
 * and the target.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritia.vifi.R;
import com.garritia.vifi.view.CircleView;

public class VifiActivity_ViewBinding<T extends VifiActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable views until unbind; the names are used as they stand.
   */
  private View view2131690437;

  private View view2131690436;

  private View view2131690435;

  private View view2131690440;

  @UiThread
  public VifiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type.
    target.cv = Utils.findRequiredViewAsType(source, R.id.iv_vifi_bg, "field 'cv'", CircleView.class);
    target.iv_wifi = Utils.findRequiredViewAsType(source, R.id.iv_vifi_show_bg, "field 'iv_wifi'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_vifi, "field 'rv'", RecyclerView.class);
    // For a view that is both a field and a click target, the lookup and the cast are done
    // separately so the same view can take a listener.
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh' and method 'onClick'");
    target.iv_refresh = Utils.castView(view, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
    view2131690437 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks and passes the rest on to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_vifi_status = Utils.findRequiredViewAsType(source, R.id.tv_connect_vifi_status, "field 'tv_vifi_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connect_vifi, "field 'tv_connect_vifi' and method 'onClick'");
    target.tv_connect_vifi = Utils.castView(view, R.id.connect_vifi, "field 'tv_connect_vifi'", TextView.class);
    view2131690436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_gone_view = Utils.findRequiredViewAsType(source, R.id.ll_gone_view, "field 'll_gone_view'", LinearLayout.class);
    target.rl_con = Utils.findRequiredViewAsType(source, R.id.rl_con, "field 'rl_con'", RelativeLayout.class);
    // tv_back and tv_gone_back have no field on the activity and are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view2131690435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gone_back, "method 'onClick'");
    view2131690440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cv = null;
    target.iv_wifi = null;
    target.rv = null;
    target.iv_refresh = null;
    target.tv_vifi_status = null;
    target.tv_connect_vifi = null;
    target.ll_gone_view = null;
    target.rl_con = null;

    // Detaches the listeners so the views no longer hold references back to the activity.
    view2131690437.setOnClickListener(null);
    view2131690437 = null;
    view2131690436.setOnClickListener(null);
    view2131690436 = null;
    view2131690435.setOnClickListener(null);
    view2131690435 = null;
    view2131690440.setOnClickListener(null);
    view2131690440 = null;

    this.target = null;
  }
}
