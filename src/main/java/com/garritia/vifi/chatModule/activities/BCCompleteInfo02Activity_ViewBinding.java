/*
 * Binds BCCompleteInfo02Activity's title bar and both sex views. Each sex view gets its own
 * debouncing listener, and both listeners call the same onClick with the view that was clicked.
 * Both views are kept in fields so unbind can detach their listeners before clearing the
 * references.
 */
package com.garritia.vifi.chatModule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritia.vifi.R;
import com.garritia.vifi.buschat.views.TitleView;

/**
 * Binds the title and the two sex choices, whose clicks go to onClick; unbind reverses every step.
 */
public class BCCompleteInfo02Activity_ViewBinding<T extends BCCompleteInfo02Activity> implements Unbinder {
  protected T target;

  private View viewBc_sex_man_tv;

  private View viewBc_sex_women_tv;

  @UiThread
  public BCCompleteInfo02Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.v_fitsSystemWindows = Utils.findRequiredViewAsType(source, R.id.v_fitsSystemWindows, "field 'v_fitsSystemWindows'", TitleView.class);
    // findRequiredView throws if the layout lacks the id; the message names both the field and the
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.bc_sex_man_tv, "field 'man_tv' and method 'onClick'");
    target.man_tv = Utils.castView(view, R.id.bc_sex_man_tv, "field 'man_tv'", TextView.class);
    // Kept apart from target.man_tv so unbind can still reach the view after the activity's field
    // has been cleared.
    viewBc_sex_man_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The local variable view is reused for the second view, while viewBc_sex_man_tv still holds
    // the first.
    view = Utils.findRequiredView(source, R.id.bc_sex_women_tv, "field 'women_tv' and method 'onClick'");
    target.women_tv = Utils.castView(view, R.id.bc_sex_women_tv, "field 'women_tv'", TextView.class);
    viewBc_sex_women_tv = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.v_fitsSystemWindows = null;
    target.man_tv = null;
    target.women_tv = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    viewBc_sex_man_tv.setOnClickListener(null);
    viewBc_sex_man_tv = null;
    viewBc_sex_women_tv.setOnClickListener(null);
    viewBc_sex_women_tv = null;

    this.target = null;
  }
}
