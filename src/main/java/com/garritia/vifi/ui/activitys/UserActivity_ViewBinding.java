/*
 * Connects UserActivity's annotated fields to the views of an inflated layout and later clears
 * them. The constructor looks up each of the 19 views in source by id and assigns it to the
 * matching field of target. unbind sets every one of those fields back to null and then drops
 * target, so any use of them after unbind sees null, and a second unbind throws.
 */
package com.garritia.vifi.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.vifi.R;

public class UserActivity_ViewBinding<T extends UserActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already cleared.
   */
  protected T target;

  /**
   * Meant for the UI thread, and source must already contain every listed id.
   */
  @UiThread
  public UserActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is absent or the view is
    // not the given class, so a layout edit that drops or retypes one of these views fails at bind
    // time.
    target.user_back_TextView = Utils.findRequiredViewAsType(source, R.id.back_textview, "field 'user_back_TextView'", TextView.class);
    target.user_head_layout = Utils.findRequiredViewAsType(source, R.id.user_icon_layout, "field 'user_head_layout'", RelativeLayout.class);
    target.flow_score_layout = Utils.findRequiredViewAsType(source, R.id.flow_score_layout, "field 'flow_score_layout'", RelativeLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'shareLayout'", RelativeLayout.class);
    target.awardLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout9, "field 'awardLayout'", RelativeLayout.class);
    target.taskLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'taskLayout'", RelativeLayout.class);
    target.sztLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout_szt, "field 'sztLayout'", RelativeLayout.class);
    target.luckyLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout4, "field 'luckyLayout'", RelativeLayout.class);
    target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout5, "field 'downloadLayout'", RelativeLayout.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout6, "field 'feedbackLayout'", RelativeLayout.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout7, "field 'settingLayout'", RelativeLayout.class);
    target.userIconImageView = Utils.findRequiredViewAsType(source, R.id.user_icon_imageView1, "field 'userIconImageView'", ImageView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_textView, "field 'userNameTextView'", TextView.class);
    target.userAddressTextView = Utils.findRequiredViewAsType(source, R.id.user_address_textView17, "field 'userAddressTextView'", TextView.class);
    target.noLoginTextView = Utils.findRequiredViewAsType(source, R.id.no_login_textView1, "field 'noLoginTextView'", TextView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.my_icon_TextView, "field 'rightTextView'", TextView.class);
    target.flowTextView = Utils.findRequiredViewAsType(source, R.id.flow_textView, "field 'flowTextView'", TextView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.score_value_textView18, "field 'scoreTextView'", TextView.class);
    target.awardImageView = Utils.findRequiredViewAsType(source, R.id.award_imageView1, "field 'awardImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user_back_TextView = null;
    target.user_head_layout = null;
    target.flow_score_layout = null;
    target.shareLayout = null;
    target.awardLayout = null;
    target.taskLayout = null;
    target.sztLayout = null;
    target.luckyLayout = null;
    target.downloadLayout = null;
    target.feedbackLayout = null;
    target.settingLayout = null;
    target.userIconImageView = null;
    target.userNameTextView = null;
    target.userAddressTextView = null;
    target.noLoginTextView = null;
    target.rightTextView = null;
    target.flowTextView = null;
    target.scoreTextView = null;
    target.awardImageView = null;

    // Clearing target last is what makes a repeated unbind fail.
    this.target = null;
  }
}
