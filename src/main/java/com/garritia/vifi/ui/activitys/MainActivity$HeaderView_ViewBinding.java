/*
 * ButterKnife view binding for the main activity's header: the constructor looks up the search
 * field and six tab layouts in the source view and stores them in the target's fields. unbind
 * clears those fields and the target. findRequiredViewAsType throws if an id is missing or the
 * view has the wrong type.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.R;

public class MainActivity$HeaderView_ViewBinding<T extends MainActivity.HeaderView> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity$HeaderView_ViewBinding(T target, View source) {
        this.target = target;

        // The six tabs ll_00 to ll_05 come from ids home_tab_item_00 to home_tab_item_05, in
        // matching order.
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.ll_00 = Utils.findRequiredViewAsType(source, R.id.home_tab_item_00, "field 'll_00'", LinearLayout.class);
        target.ll_01 = Utils.findRequiredViewAsType(source, R.id.home_tab_item_01, "field 'll_01'", LinearLayout.class);
        target.ll_02 = Utils.findRequiredViewAsType(source, R.id.home_tab_item_02, "field 'll_02'", LinearLayout.class);
        target.ll_03 = Utils.findRequiredViewAsType(source, R.id.home_tab_item_03, "field 'll_03'", LinearLayout.class);
        target.ll_04 = Utils.findRequiredViewAsType(source, R.id.home_tab_item_04, "field 'll_04'", LinearLayout.class);
        target.ll_05 = Utils.findRequiredViewAsType(source, R.id.home_tab_item_05, "field 'll_05'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity.HeaderView target = this.target;
        // A second unbind call finds the target already null and throws, so unbind may be called
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.search_et = null;
        target.ll_00 = null;
        target.ll_01 = null;
        target.ll_02 = null;
        target.ll_03 = null;
        target.ll_04 = null;
        target.ll_05 = null;

        this.target = null;
    }
}
