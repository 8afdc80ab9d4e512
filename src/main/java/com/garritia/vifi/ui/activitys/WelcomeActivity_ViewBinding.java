/*
 * The constructor finds the splash image and the skip text in the source view, checks each one's
 * type, and stores them in the activity's fields. unbind nulls those fields and the target, so a
 * second unbind throws.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.R;

/**
 * Binds the splash screen's guide image and skip text in the given source view and clears them on
 * unbind.
 */
public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the exception thrown when the id is missing or the view has
    // another type.
    target.mWelcomeImage = Utils.findRequiredViewAsType(source, R.id.welcome_image, "field 'mWelcomeImage'", ImageView.class);
    target.jump_iv = Utils.findRequiredViewAsType(source, R.id.welcome_jump_iv, "field 'jump_iv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so calling it again is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWelcomeImage = null;
    target.jump_iv = null;

    this.target = null;
  }
}
