/*
 * Builds a bottom-anchored dialog from a fixed layout: Builder setters only record options, and
 * create() inflates the layout and shows or hides its icon, title, divider, message and two
 * buttons according to what was set. Button clicks go to the caller's
 * DialogInterface.OnClickListener with the created dialog and a button code. A custom content
 * view, if given, replaces the message area and hides the title bar. Each create() call makes a
 * new dialog from the Builder's current fields.
 */
package com.garritia.vifi.widgets;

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

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog {

	/**
	 * Used by create() with the choice_dialog style.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}


	protected CustomDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * 自定义Dialog Builder
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String title_message;
		private String positiveButtonStr;
		/**
		 * Drawable resource set as the whole layout's background; setGg_Id replaces it.
		 */
		private int bg_id = R.drawable.deep_colour_bg;
		/**
		 * Left at -1, or at any value up to 0, the content area keeps the layout's own gravity;
		 * create() applies only positive values.
		 */
		private int message_gravity = -1; // 消息内容位置
		private OnClickListener postiveButtonClickListener;
		private String negativeButtonStr;
		private View contentView;
		private Drawable icon;
		private OnClickListener negativeButtonClickListener;
		/**
		 * Read by create(); setFlag returns nothing, so it cannot sit in a setter chain.
		 */
		private Boolean flag = false;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setGg_Id(int bg_id){
			this.bg_id = bg_id;
			return this;
		}
		
		public Builder setmessage_gravity(int message_gravity){
			this.message_gravity = message_gravity;
			return this;
		}

		/**
		 * Resource-id overloads look up the text right away with the Builder's context; the String
		 * overloads take the value as given.
		 */
		public Builder setMessage(int messageid) {
			message = context.getResources().getString(messageid);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		public Builder setIcon(int iconid) {
			icon = context.getResources().getDrawable(iconid);
			return this;
		}
		public Builder setIcon(Drawable drawable) {
			icon = drawable;
			return this;
		}
		public Builder setTitleMessage(String tm_str){
			title_message = tm_str; 
			return this;
		}
		public Builder setTitleMessage(int tm_strid){
			title_message = context.getResources().getString(tm_strid); 
			return this;
		}

		public Builder setContentView(View view) {
			contentView = view;
			return this;
		}
		public Builder setPositiveButton(int positive_str_id, OnClickListener positiveClickListener) {
			positiveButtonStr = context.getResources().getString(positive_str_id);
			postiveButtonClickListener = positiveClickListener;
			return this;
		}
		public Builder setPositiveButton(String positive_str, OnClickListener positiveClickListener) {
			positiveButtonStr = positive_str;
			postiveButtonClickListener = positiveClickListener;
			return this;
		}

		public Builder setNegativiebutton(int negative_str_id, OnClickListener negativeClickListener) {
			negativeButtonStr = context.getResources().getString(negative_str_id);
			negativeButtonClickListener = negativeClickListener;
			return this;
		}

		public Builder setNegativiebutton(String negative_str, OnClickListener negativeClickListener) {
			negativeButtonStr = negative_str;
			negativeButtonClickListener = negativeClickListener;
			return this;
		}

		/**
		 * dialog是否可取消（返回键及点击外部） 默认false
		 * 
		 * @param flag
		 */
		public void setFlag(Boolean flag) {
			this.flag = flag;
		}

		@SuppressWarnings("deprecation")
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog xczf_Custom_Dialog = new CustomDialog(context,
					R.style.choice_dialog);
			View layout = inflater.inflate(R.layout.custom_dialog_layout, null);
			// The background is set on the inflated root, so it lies behind the title bar, content
			// and buttons alike.
			layout.setBackgroundDrawable(context.getResources().getDrawable(bg_id));
			xczf_Custom_Dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout content_Layout = (LinearLayout) layout.findViewById(R.id.content_layout);
			ImageView icon_ImageView = (ImageView) layout.findViewById(R.id.custom_icon_imageView1); 
			TextView title_TextView = (TextView) layout.findViewById(R.id.custom_title_textView1); 
			ImageView line_ImageView = (ImageView) layout.findViewById(R.id.line_imageView1); 
			RelativeLayout top_title_RelativeLayout = (RelativeLayout) layout.findViewById(R.id.custom_top_title_layout); 
			LinearLayout bottom_LinearLayout = (LinearLayout) layout.findViewById(R.id.custom_buttom_layout); 
			TextView content_TextView = (TextView) layout.findViewById(R.id.content_TextView); 
            Button positiveButton = (Button) layout.findViewById(R.id.positiveButton); 
            Button negativeButton = (Button) layout.findViewById(R.id.negativeButton); 

            
            // Example: Gravity.CENTER is positive and is applied; the default -1 skips this and
            // leaves the layout's gravity.
            if (message_gravity>0) {
            	content_Layout.setGravity(message_gravity);
			}
            
            // A null message becomes empty text, so the text view stays but shows nothing.
            if (message!=null) {
            	content_TextView.setText(message);
			}else{
				content_TextView.setText("");
			}
            
            if (icon!=null) {
            	icon_ImageView.setImageDrawable(icon);
			}else{
				icon_ImageView.setVisibility(View.GONE);
			}
            
            // The title hides when null or empty; the divider below hides only when both icon and
            // title are null, so an empty title with no icon still keeps it.
            if (title_message!=null&&!"".equals(title_message)) {
            	title_TextView.setText(title_message);
			}else{
				title_TextView.setVisibility(View.GONE);
			}
            if (icon==null&&title_message==null) {
            	line_ImageView.setVisibility(View.GONE);
			}
            
            
            // A button shows only when its label was set; with a label but no listener it is
            // visible and its clicks reach no listener from here.
            if(positiveButtonStr!=null){
            	if (bottom_LinearLayout.getVisibility()!=View.VISIBLE) {
                	bottom_LinearLayout.setVisibility(View.VISIBLE);
				}
            	positiveButton.setText(positiveButtonStr);
            	positiveButton.setVisibility(View.VISIBLE);
            	if (postiveButtonClickListener!=null) {
            		positiveButton.setOnClickListener(new View.OnClickListener() {
            			public void onClick(View v) {
            				// Nothing in this class dismisses the dialog on a click, so the
            				// listener must do that if needed.
            				postiveButtonClickListener.onClick(xczf_Custom_Dialog, DialogInterface.BUTTON_POSITIVE);
            			}
            		});
            	}
            }else {
            	positiveButton.setVisibility(View.GONE);
			}
            
            if (negativeButtonStr!=null) {
            	if (bottom_LinearLayout.getVisibility()!=View.VISIBLE) {
                	bottom_LinearLayout.setVisibility(View.VISIBLE);
				}
            	negativeButton.setText(negativeButtonStr);
            	negativeButton.setVisibility(View.VISIBLE);
            	if (negativeButtonClickListener!=null) {
            		negativeButton.setOnClickListener(new View.OnClickListener() {
            			public void onClick(View v) {
            				negativeButtonClickListener.onClick(xczf_Custom_Dialog, DialogInterface.BUTTON_NEGATIVE);
            			}
            		});
            	}
			}else{
				negativeButton.setVisibility(View.GONE);
			}
            
            // With neither label set the whole button bar is hidden.
            if (negativeButtonStr==null&&positiveButtonStr==null) {
            	  bottom_LinearLayout.setVisibility(View.GONE);
			}
            
            
			// The custom view replaces every child of the content area, message text included, and
			// the title bar is hidden whatever icon or title was set.
			if (contentView!=null) {
						top_title_RelativeLayout.setVisibility(View.GONE);
						content_Layout.removeAllViews();
						content_Layout.addView(contentView);
			}
			
			// create() only builds the dialog; the caller must call show().
			xczf_Custom_Dialog.setCancelable(flag);
			
			xczf_Custom_Dialog.setContentView(layout);
            
			// Places the dialog window at the bottom of the screen.
			xczf_Custom_Dialog.getWindow().setGravity(Gravity.BOTTOM);
			return xczf_Custom_Dialog;
		}

	}

}
