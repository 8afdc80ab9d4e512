/*
 * Binds the welcome image into a WelcomeActivity: inject finds the required view by id in source
 * and stores it in mWelcomeImage, and reset sets that field back to null.
 */
package com.garritia.vifi.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garritia.vifi.R;

public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WelcomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_image, "field 'mWelcomeImage'");
    target.mWelcomeImage = (ImageView) view;
  }

  public static void reset(WelcomeActivity target) {
    target.mWelcomeImage = null;
  }
}
