/*
 * Fills six fields of MainActivity from its content view: parts of the title bar, the
 * RecyclerView, the app's own refresh layout and the status view. unbind nulls each field and then
 * the target, so this object no longer reaches the activity's views.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.R;
import com.garritia.vifi.widgets.ContentStatusView;
import com.garritia.vifi.widgets.SwipeRefreshLayout;

/**
 * Binds the main screen: title bar (user icon, connect button) and the feed list with its refresh layout and status view.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.user_ImageView = Utils.findRequiredViewAsType(source, R.id.user_imageView, "field 'user_ImageView'", ImageView.class);
        // connectViFiButton is typed as TextView, so the view with this id only has to be a
        // TextView.
        target.connectViFiButton = Utils.findRequiredViewAsType(source, R.id.connect_vifi_button, "field 'connectViFiButton'", TextView.class);
        target.mainTitleLayout = Utils.findRequiredViewAsType(source, R.id.main_title_layout, "field 'mainTitleLayout'", RelativeLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        // The refresh layout is the app's SwipeRefreshLayout from its widgets package, so a view
        // of another class under this id fails the type check.
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        target.csv = Utils.findRequiredViewAsType(source, R.id.csv, "field 'csv'", ContentStatusView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws here, since target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.user_ImageView = null;
        target.connectViFiButton = null;
        target.mainTitleLayout = null;
        target.rv = null;
        target.srl = null;
        target.csv = null;

        this.target = null;
    }
}
