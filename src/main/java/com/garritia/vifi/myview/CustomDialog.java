/*
 * Builds a bottom-anchored dialog from an inflated layout with an optional icon and title, a
 * message or a replacement content view, and up to two buttons. The Builder only records values;
 * create reads them all at once, so setters may be called in any order but must come before
 * create. Each create call inflates a new layout and returns a new dialog. Parts whose inputs were
 * never set are hidden, and button listeners receive the created dialog together with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.garritia.vifi.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.vifi.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	protected CustomDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * Used as the layout background unless setGg_Id gives another drawable id.
		 */
		private int bg_id = R.drawable.deep_colour_bg;// 背景id
		private String message;
		/**
		 * -1 marks no gravity set; create applies the value only when it is greater than 0, so 0
		 * also leaves the layout's own gravity.
		 */
		private int message_gravity = -1;
		private Drawable icon;
		private String title_message;
		private View contentView;
		private String positiveButtonStr;
		private DialogInterface.OnClickListener postiveButtonClickListener;
		private String negativeButtonStr;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Passed to setCancelable in create; with the default false the back key does not close
		 * the dialog.
		 */
		private Boolean flag = false;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置背景资源，不设置时，默认会有一个背景
		 * 
		 * @param bg_id
		 *            背景资源id
		 */
		public Builder setGg_Id(int bg_id) {
			this.bg_id = bg_id;
			return this;
		}

		/**
		 * 设置内容布局的Gravity属性
		 * 
		 * @param message_gravity
		 */
		public Builder setmessage_gravity(int message_gravity) {
			this.message_gravity = message_gravity;
			return this;
		}

		/**
		 * 设置对话框的内容（提示信息）
		 * 
		 * @param messageid
		 *            资源id
		 */
		public Builder setMessage(int messageid) {
			// The string is resolved now through the builder's context, not at create time.
			this.message = (String) context.getResources().getString(messageid);
			return this;
		}

		/**
		 * 设置对话框的内容（提示信息）
		 * 
		 * @param message
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 设置对话框顶部标题信息旁边的图标
		 * 
		 * @param iconid
		 */
		public Builder setIcon(int iconid) {
			this.icon = context.getResources().getDrawable(iconid);
			return this;
		}

		/**
		 * 设置对话框顶部标题信息旁边的图标
		 * 
		 * @param drawable
		 */
		public Builder setIcon(Drawable drawable) {
			this.icon = drawable;
			return this;
		}

		/**
		 * 设置对话框顶部提示信息，旁边需要有图标
		 * 
		 * @param tm_str
		 */
		public Builder setTitleMessage(String tm_str) {
			this.title_message = tm_str;
			return this;
		}

		/**
		 * 设置对话框顶部提示信息，旁边需要有图标
		 * 
		 * @param tm_strid
		 */
		public Builder setTitleMessage(int tm_strid) {
			this.title_message = (String) context.getResources().getString(
					tm_strid);
			return this;
		}

		/**
		 * 设置对话框内容（顶部有提示文字的那个TextView下面的那个布局树）
		 * 
		 * @param view
		 */
		public Builder setContentView(View view) {
			// The view must not already have a parent, since create adds it to the content layout.
			contentView = view;
			return this;
		}

		/**
		 * 设置对话框正面有关的文字内容、与之相关的监听器，及正面Button点击事件。
		 * 
		 * @param positive_str_id
		 *            Button中的文字id
		 * @param positiveClickListener
		 *            监听器
		 */
		public Builder setPositiveButton(int positive_str_id,
				DialogInterface.OnClickListener positiveClickListener) {
			positiveButtonStr = context.getResources()
					.getString(positive_str_id);
			// A null listener still shows the button, but tapping it does nothing.
			this.postiveButtonClickListener = positiveClickListener;
			return this;
		}

		/**
		 * 设置对话框正面有关的文字内容、与之相关的监听器，及正面Button点击事件。
		 * 
		 * @param positive_str
		 *            Button中的文字
		 * @param positiveClickListener
		 *            监听器
		 */
		public Builder setPositiveButton(String positive_str,
				DialogInterface.OnClickListener positiveClickListener) {
			positiveButtonStr = positive_str;
			this.postiveButtonClickListener = positiveClickListener;
			return this;
		}

		/**
		 * 设置对话框反面有关的文字内容、与之相关的监听器，及反面Button点击事件。
		 * 
		 * @param negative_str_id
		 *            Button中的文字id
		 * @param negativeClickListener
		 *            监听器
		 */
		public Builder setNegativiebutton(int negative_str_id,
				DialogInterface.OnClickListener negativeClickListener) {
			negativeButtonStr = context.getResources()
					.getString(negative_str_id);
			this.negativeButtonClickListener = negativeClickListener;
			return this;
		}

		/**
		 * 设置对话框反面有关的文字内容、与之相关的监听器，及反面Button点击事件。
		 * 
		 * @param negative_str
		 *            Button中的文字
		 * @param negativeClickListener
		 *            监听器
		 */
		public Builder setNegativiebutton(String negative_str,
				DialogInterface.OnClickListener negativeClickListener) {
			negativeButtonStr = negative_str;
			this.negativeButtonClickListener = negativeClickListener;
			return this;
		}

		/**
		 * 设置对话框是否可以被取消，默认为false
		 * 
		 * @param flag
		 */
		public void setFlag(Boolean flag) {
			this.flag = flag;
		}

		/**
		 * 生成对话框
		 * 
		 * @return 创建的对话框
		 */
		public CustomDialog create() {
			// Final because the button listeners capture it and hand it to the caller's callbacks.
			final CustomDialog xczf_Custom_Dialog;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService("layout_inflater");
			xczf_Custom_Dialog = new CustomDialog(context, R.style.choice_dialog);
			View layout = inflater.inflate(R.layout.custom_dialog_layout,
					null);
			layout.setBackgroundDrawable(context.getResources().getDrawable(bg_id));
			xczf_Custom_Dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout content_Layout = (LinearLayout) layout
					.findViewById(R.id.content_layout);
			ImageView icon_ImageView = (ImageView) layout
					.findViewById(R.id.custom_icon_imageView1);
			TextView title_TextView = (TextView) layout.findViewById(R.id.custom_title_textView1);
			ImageView line_ImageView = (ImageView) layout
					.findViewById(R.id.line_imageView1);
			RelativeLayout top_title_RelativeLayout = (RelativeLayout) layout
					.findViewById(R.id.custom_top_title_layout);// 顶部标题布局
			LinearLayout bottom_LinearLayout = (LinearLayout) layout
					.findViewById(R.id.custom_buttom_layout);// 底部那个布局
			TextView content_TextView = (TextView) layout
					.findViewById(R.id.content_TextView);
			Button positiveButton = (Button) layout
					.findViewById(R.id.positiveButton);
			Button negativeButton = (Button) layout
					.findViewById(R.id.negativeButton);
			if (message_gravity > 0)
				content_Layout.setGravity(message_gravity);
			// A null message sets empty text rather than leaving whatever the layout defines.
			if (message != null) {
				content_TextView.setText(message);
			} else {
				content_TextView.setText("");
			}
			if (icon != null)
				icon_ImageView.setImageDrawable(icon);
			else
				icon_ImageView.setVisibility(View.GONE);
			// Both null and empty titles hide the title view.
			if (title_message != null && !"".equals(title_message)) {
				title_TextView.setText(title_message);
			} else {
				title_TextView.setVisibility(View.GONE);
			}
			// The divider is hidden only when both icon and title_message are null; an empty title
			// with no icon keeps it.
			if (icon == null && title_message == null) {
				line_ImageView.setVisibility(View.GONE);
			}
			// The button bar is shown as soon as either button has text.
			if (positiveButtonStr != null) {

				if (bottom_LinearLayout.getVisibility() != View.VISIBLE)
					bottom_LinearLayout.setVisibility(View.VISIBLE);
				positiveButton.setText(positiveButtonStr);
				positiveButton.setVisibility(View.VISIBLE);
				// Clicking does not dismiss the dialog by itself; the listener has to do that.
				if (postiveButtonClickListener != null)
					positiveButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							postiveButtonClickListener.onClick(
									xczf_Custom_Dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			if (negativeButtonStr != null) {

				if (bottom_LinearLayout.getVisibility() != View.VISIBLE)
					bottom_LinearLayout.setVisibility(View.VISIBLE);
				negativeButton.setText(negativeButtonStr);
				negativeButton.setVisibility(View.VISIBLE);
				if (negativeButtonClickListener != null)
					negativeButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							negativeButtonClickListener.onClick(
									xczf_Custom_Dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			// With neither label set, the whole button bar is hidden.
			if (negativeButtonStr == null && positiveButtonStr == null) {
				bottom_LinearLayout.setVisibility(View.GONE);
			}
			// A custom view replaces the message area and hides the title row, so icon and title
			// settings have no visible effect.
			if (contentView != null) {
				top_title_RelativeLayout.setVisibility(View.GONE);
				content_Layout.removeAllViews();
				content_Layout.addView(contentView);
			}
			xczf_Custom_Dialog.setCancelable(flag);
			xczf_Custom_Dialog.setContentView(layout);
			// 设置窗口属性
			xczf_Custom_Dialog.getWindow().setGravity(Gravity.BOTTOM);// 创建在最底下
			return xczf_Custom_Dialog;
		}
	}
}
