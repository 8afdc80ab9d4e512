/*
 * Builds a dialog anchored to the bottom of the screen with three label tabs (home, work, other)
 * and confirm and cancel buttons. A nested Builder collects listeners, background, content
 * gravity, cancelability and an optional replacement content view through setters, and create()
 * inflates the layout, wires each supplied listener to its view and returns the dialog. Clicking a
 * wired tab first clears the selected state of all three tabs and their texts, then selects the
 * clicked pair, so only one pair is selected after any tab click. The tab view fields are filled
 * only by create(), and the reset helpers depend on that.
 */
package com.garritia.vifi.busModule.routePlanning.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.vifi.R;

public class CollectCustomDialog extends Dialog {
    public CollectCustomDialog(Context context) {
        super(context);
    }

    protected CollectCustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * create() uses this constructor so that the choice_dialog style is applied to the dialog
     * window.
     */
    public CollectCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder so calls can be chained, except setFlag, which returns void;
     * every setter must run before create(), because create() reads the fields only once.
     */
    public static class Builder {
        private Context context;
        private String message;
        /**
         * The value -1 means "not set": create() applies the gravity only when it is greater than
         * zero, so the layout's own gravity stays in force by default.
         */
        private int message_gravity = -1;
        private String title_message;
        /**
         * These fields stay null until create() looks them up in the inflated layout; resetView
         * and resetTextView read them.
         */
        private View homeLabel, workLabel, otherLabel;
        private TextView homeTex, workTex, otherTex;
        private OnClickListener positiveClickListener,
                negativeClickListener, homeClickListener, workClickListener, otherClickListener;
        private Drawable icon;
        private View contentView;
        /**
         * With the default false, the back key and outside touches do not cancel the dialog; the
         * value must not be null, because create() unboxes it for setCancelable.
         */
        private Boolean flag = false;
        /**
         * This is resolved to a drawable only inside create(), so an invalid id passed to setGg_Id
         * fails there and not here.
         */
        private int bg_id = R.drawable.deep_colour_bg;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGg_Id(int bg_id) {
            this.bg_id = bg_id;
            return this;
        }

        public Builder setmessage_gravity(int message_gravity) {
            this.message_gravity = message_gravity;
            return this;
        }

        /**
         * The string is looked up at once, so the context must already have its resources, and an
         * unknown id throws here.
         */
        public Builder setMessage(int messageid) {
            this.message = context.getResources().getString(messageid);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int iconid) {
            this.icon = context.getResources().getDrawable(iconid);
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            this.icon = drawable;
            return this;
        }

        public Builder setTitleMessage(String tm_str) {
            this.title_message = tm_str;
            return this;
        }

        public Builder setTitleMessage(int tm_strid) {
            this.title_message = context.getResources().getString(tm_strid);
            return this;
        }

        /**
         * The view replaces every child of content_layout in create(); it must not already have a
         * parent, or addView throws.
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * 设置点击家的标签的事件监听器
         */
        public Builder setHomeLabButton(OnClickListener homeClickListener) {
            // If this is never called, the home tab gets no click handler, and clicking it neither
            // selects it nor notifies anyone.
            this.homeClickListener = homeClickListener;
            return this;
        }

        /**
         * 设置点击公司标签的事件监听器
         */
        public Builder setWorkLabButton(OnClickListener workClickListener) {
            this.workClickListener = workClickListener;
            return this;
        }

        /**
         * 设置点击其他标签的事件监听器
         */
        public Builder setOtherLabButton(OnClickListener otherClickListener) {
            this.otherClickListener = otherClickListener;
            return this;
        }

        /**
         * Set the positive button listener
         */
        public Builder setPositiveButton(OnClickListener positiveClickListener) {
            // The listener receives the dialog and DialogInterface.BUTTON1 when the confirm button
            // is clicked.
            this.positiveClickListener = positiveClickListener;
            return this;
        }

        /**
         * Set the negative button listener
         */
        public Builder setNegativiebutton(OnClickListener negativeClickListener) {
            // The listener receives the dialog and DialogInterface.BUTTON2 when the cancel button
            // is clicked.
            this.negativeClickListener = negativeClickListener;
            return this;
        }

        /**
         * Call this before create(), because the value is copied into the dialog only there.
         */
        public void setFlag(Boolean flag) {
            this.flag = flag;
        }

        public CollectCustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CollectCustomDialog xczf_Custom_Dialog = new CollectCustomDialog(
                    context, R.style.choice_dialog);
            // Inflating with a null root drops the root element's layout parameters, so
            // addContentView below supplies full width and wrap-content height.
            View layout = inflater.inflate(R.layout.roupla_collect_custom_dialog_layout, null);
            layout.setBackgroundDrawable(context.getResources().getDrawable(bg_id));
            xczf_Custom_Dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout content_Layout = (LinearLayout) layout.findViewById(R.id.content_layout);


            // These assignments make the tab views visible to resetView and resetTextView, which
            // the click handlers below call.
            homeLabel = layout.findViewById(R.id.tab_home);
            workLabel = layout.findViewById(R.id.tab_work);
            otherLabel = layout.findViewById(R.id.tab_other);

            homeTex = (TextView) layout.findViewById(R.id.home_label);
            workTex = (TextView) layout.findViewById(R.id.work_label);
            otherTex = (TextView) layout.findViewById(R.id.other_label);

            Button positiveButton = (Button) layout
                    .findViewById(R.id.positiveButton);
            Button negativeButton = (Button) layout
                    .findViewById(R.id.negativeButton);

            // For example, passing Gravity.CENTER (a positive value) centres the children of
            // content_layout, while the default -1 skips this call.
            if (this.message_gravity > 0) {
                content_Layout.setGravity(this.message_gravity);
            }

            // set the label tabs
            if (homeClickListener != null) {
                // The order matters: all tabs are cleared first and then this one is selected, so
                // the listener already sees the new selection when it is called.
                homeLabel.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        resetView();
                        resetTextView();
                        homeTex.setSelected(true);
                        homeLabel.setSelected(true);
                        // All three tabs pass BUTTON1, so a listener shared by several tabs cannot
                        // tell from this argument which tab was clicked.
                        homeClickListener.onClick(xczf_Custom_Dialog,
                                DialogInterface.BUTTON1);
                    }
                });
            }
            if (workClickListener != null) {
                workLabel.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        resetView();
                        resetTextView();
                        workTex.setSelected(true);
                        workLabel.setSelected(true);
                        workClickListener.onClick(xczf_Custom_Dialog,
                                DialogInterface.BUTTON1);
                    }
                });
            }
            if (otherClickListener != null) {
                otherLabel.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        resetView();
                        resetTextView();
                        otherTex.setSelected(true);
                        otherLabel.setSelected(true);
                        otherClickListener.onClick(xczf_Custom_Dialog,
                                DialogInterface.BUTTON1);
                    }
                });
            }
            // set the confirm button
            if (positiveClickListener != null) {
                // If no positive listener was given, the button stays visible but gets no click
                // handler from this code.
                positiveButton
                        .setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                positiveClickListener.onClick(
                                        xczf_Custom_Dialog, DialogInterface.BUTTON1);
                            }
                        });
            }
            // set the cancel button
            if (negativeClickListener != null) {
                negativeButton
                        .setOnClickListener(new android.view.View.OnClickListener() {
                            public void onClick(View v) {
                                negativeClickListener.onClick(
                                        xczf_Custom_Dialog, DialogInterface.BUTTON2);
                            }
                        });
            }

            // The custom view replaces all children of content_layout, so anything the layout
            // placed there is discarded.
            if (contentView != null) {
                content_Layout.removeAllViews();
                content_Layout.addView(contentView);
            }

            // setCancelable controls whether the back key and outside touches can close the
            // dialog, and it is driven by flag.
            xczf_Custom_Dialog.setCancelable(flag);
            xczf_Custom_Dialog.setContentView(layout);

            Window dialogWindow = xczf_Custom_Dialog.getWindow();

            // Gravity.BOTTOM pins the dialog window to the bottom edge of the screen, not the
            // default centre.
            dialogWindow.setGravity(Gravity.BOTTOM);
            return xczf_Custom_Dialog;
        }

        /**
         * 重置
         */
        private void resetView() {
            // Uses the fields set in create(), so calling this before create() throws a
            // NullPointerException.
            homeLabel.setSelected(false);
            workLabel.setSelected(false);
            otherLabel.setSelected(false);
        }

        /**
         * 重置
         */
        private void resetTextView() {
            // Text views and tab containers are cleared separately, so both keep the same selected
            // state for drawables that depend on it.
            homeTex.setSelected(false);
            workTex.setSelected(false);
            otherTex.setSelected(false);
        }
    }
}
