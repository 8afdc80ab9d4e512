/*
 * Connects BCCompleteInfo01Activity's annotated fields to views inside the given source view and
 * wires avatar clicks to the activity's onClick. The avatar view is also kept in a private field,
 * so unbind can remove its listener after the activity's fields are nulled.
 */
package com.garritia.vifi.chatModule.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garritia.vifi.R;
import com.garritia.vifi.buschat.views.TitleView;

/**
 * Binds the title, the avatar (whose clicks go to onClick) and the nickname field; unbind
 * reverses every step.
 */
public class BCCompleteInfo01Activity_ViewBinding<T extends BCCompleteInfo01Activity> implements Unbinder {
  protected T target;

  private View viewBc_avatar_iv;

  @UiThread
  public BCCompleteInfo01Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in the error message.
    target.v_fitsSystemWindows = Utils.findRequiredViewAsType(source, R.id.v_fitsSystemWindows, "field 'v_fitsSystemWindows'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.bc_avatar_iv, "field 'avatar_iv' and method 'onClick'");
    target.avatar_iv = Utils.castView(view, R.id.bc_avatar_iv, "field 'avatar_iv'", ImageView.class);
    viewBc_avatar_iv = view;
    // ButterKnife's debouncing listener ignores repeat clicks until the main looper has run again,
    // so a quick double tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nickname_et = Utils.findRequiredViewAsType(source, R.id.bc_nickname_et, "field 'nickname_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.v_fitsSystemWindows = null;
    target.avatar_iv = null;
    target.nickname_et = null;

    viewBc_avatar_iv.setOnClickListener(null);
    viewBc_avatar_iv = null;

    this.target = null;
  }
}
