/*
 * Declares the setters a caller uses to change a loading layout's pull, release, refreshing and
 * last-updated labels, its loading drawable and its text typeface.
 */
package com.garritia.vifi.busModule.MyView.pulltorefresh.debug;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	public void setLoadingDrawable(Drawable drawable);
	public void setLastUpdatedLabel(CharSequence label);
	public void setTextTypeface(Typeface tf);
}
