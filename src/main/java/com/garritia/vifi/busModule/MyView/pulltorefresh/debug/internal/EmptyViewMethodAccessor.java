/*
 * Declares two entry points for giving a view its empty view: the public setEmptyView and an
 * internal variant.
 */
package com.garritia.vifi.busModule.MyView.pulltorefresh.debug.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
