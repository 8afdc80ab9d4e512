/*
 * Butter Knife binding for the conversation-list screen. The constructor finds the required
 * TitleView in the source view and stores it in the activity's field. unbind later clears that
 * field and drops the held activity.
 */
package com.garritia.vifi.buschat.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.buschat.R;
import com.garritia.vifi.buschat.views.TitleView;

public class BusChatConversationListActivity_ViewBinding<T extends BusChatConversationListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BusChatConversationListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TitleView; the
        // quoted field name appears in that error.
        target.v_fitsSystemWindows = Utils.findRequiredViewAsType(source, R.id.v_fitsSystemWindows, "field 'v_fitsSystemWindows'", TitleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.v_fitsSystemWindows = null;

        this.target = null;
    }
}
