/*
 * Builds a dialog anchored to the bottom of the screen with up to three text buttons (afresh,
 * delete and cancel), each shown only when its text was given. A nested Builder gathers button
 * texts and listeners, background, content gravity, cancelability and an optional replacement
 * content view, then create() inflates the layout, shows or hides each button, binds the listeners
 * and returns the dialog. The afresh and delete buttons report BUTTON1 to their listeners and
 * cancel reports BUTTON2, so a listener shared by afresh and delete cannot tell them apart from
 * the argument.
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

import com.garritia.vifi.R;

public class LabelCustomDialog extends Dialog {
    public LabelCustomDialog(Context context) {
        super(context);
    }

    protected LabelCustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * create() uses this constructor so that the choice_dialog style is applied to the dialog
     * window.
     */
    public LabelCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining, except setFlag; create() reads the fields once, so
     * later setter calls do not change a dialog that was already built.
     */
    public static class Builder {
        private Context context;
        private String message;
        /**
         * The value -1 marks it as unset; create() applies only values greater than zero.
         */
        private int message_gravity = -1;
        private String title_message;
        /**
         * A null text means the matching button is hidden with GONE, and a non-null text makes it
         * visible.
         */
        private String delButtonStr, afreshButtonStr, negativeButtonStr;
        private OnClickListener delButtonClickListener,
                negativeButtonClickListener, afreshButtonClickListener;
        private Drawable icon;
        private View contentView;
        /**
         * The default false keeps the dialog from being cancelled by the back key or outside
         * touches; it must be non-null, because create() unboxes it.
         */
        private Boolean flag = false;
        /**
         * Resolved to a drawable only in create(), so an invalid id passed to setGg_Id fails
         * there.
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
         * The resource is resolved immediately, so an unknown id throws here and not in create().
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
         * Replaces every child of content_layout in create(); the view must not already have a
         * parent.
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * Set the afresh button text resource and its listener
         */
        public Builder setPositiveButton(int positive_str_id,
                                         OnClickListener positiveClickListener) {
            // This fills the afresh slot, the same one setAfreshButton writes, so whichever of the
            // two is called last decides that button's text and listener.
            this.afreshButtonStr = context.getResources().getString(
                    positive_str_id);
            this.afreshButtonClickListener = positiveClickListener;
            return this;
        }

        /**
         * Set the afresh button text and its listener
         */
        public Builder setAfreshButton(String positive_str,
                                       OnClickListener aFreshClickListener) {
            this.afreshButtonStr = positive_str;
            this.afreshButtonClickListener = aFreshClickListener;
            return this;
        }

        /**
         * Set the delete button text and its listener
         */
        public Builder setDelButton(String positive_str,
                                    OnClickListener delClickListener) {
            // Giving text with a null listener shows the delete button but leaves it without a
            // click handler from this code.
            this.delButtonStr = positive_str;
            this.delButtonClickListener = delClickListener;
            return this;
        }

        /**
         * Set the negative button resource and its listener
         */
        public Builder setNegativiebutton(int negative_str_id,
                                          OnClickListener negativeClickListener) {
            // The text is resolved from resources now, so the context must be ready at this point.
            this.negativeButtonStr = context.getResources().getString(
                    negative_str_id);
            this.negativeButtonClickListener = negativeClickListener;
            return this;
        }

        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativiebutton(String negative_str,
                                          OnClickListener negativeClickListener) {
            this.negativeButtonStr = negative_str;
            this.negativeButtonClickListener = negativeClickListener;
            return this;
        }

        /**
         * Returns void, so it cannot be chained; call it before create().
         */
        public void setFlag(Boolean flag) {
            this.flag = flag;
        }

        public LabelCustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LabelCustomDialog xczf_Custom_Dialog = new LabelCustomDialog(
                    context, R.style.choice_dialog);
            // Inflating with a null root ignores the root's layout parameters; addContentView
            // below sets full width and wrap-content height.
            View layout = inflater.inflate(R.layout.roupla_label_custom_dialog_layout, null);
            layout.setBackgroundDrawable(context.getResources().getDrawable(bg_id));
            xczf_Custom_Dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout content_Layout = (LinearLayout) layout.findViewById(R.id.content_layout);


            Button afreshButton = (Button) layout
                    .findViewById(R.id.afreshButton);
            Button delButton = (Button) layout
                    .findViewById(R.id.delButton);
            Button negativeButton = (Button) layout
                    .findViewById(R.id.negativeButton);

            // For example, passing Gravity.CENTER centres the content children, while the default
            // -1 leaves the layout's gravity unchanged.
            if (this.message_gravity > 0) {
                content_Layout.setGravity(this.message_gravity);
            }

            // set the afresh button
            if (afreshButtonStr != null) {
                // The button is made visible explicitly because the else branch hides it when no
                // text is set.
                afreshButton.setText(afreshButtonStr);
                afreshButton.setVisibility(View.VISIBLE);
                if (afreshButtonClickListener != null) {
                    afreshButton
                            .setOnClickListener(new android.view.View.OnClickListener() {
                                public void onClick(View v) {
                                    afreshButtonClickListener.onClick(
                                            xczf_Custom_Dialog, DialogInterface.BUTTON1);
                                }
                            });
                }
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no room and the remaining
                // buttons close the gap.
                afreshButton.setVisibility(View.GONE);
            }

            if (delButtonStr != null) {
                delButton.setText(delButtonStr);
                delButton.setVisibility(View.VISIBLE);
                if (delButtonClickListener != null) {
                    delButton
                            .setOnClickListener(new android.view.View.OnClickListener() {
                                public void onClick(View v) {
                                    // Reports BUTTON1, the same value the afresh button reports.
                                    delButtonClickListener.onClick(
                                            xczf_Custom_Dialog, DialogInterface.BUTTON1);
                                }
                            });
                }
            } else {
                // Without text, the delete button is removed from the layout even if a listener
                // was given.
                delButton.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonStr != null) {
                // Cancel is the only button here that reports BUTTON2 to its listener.
                negativeButton.setText(negativeButtonStr);
                negativeButton.setVisibility(View.VISIBLE);
                if (negativeButtonClickListener != null) {
                    negativeButton
                            .setOnClickListener(new android.view.View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            xczf_Custom_Dialog, DialogInterface.BUTTON2);
                                }
                            });
                }
            } else {
                // With no negative text the dialog shows no cancel button, so closing it depends
                // on flag or on the other listeners.
                negativeButton.setVisibility(View.GONE);
            }

            // Any children the layout placed in content_layout are discarded in favour of the
            // custom view.
            if (contentView != null) {
                content_Layout.removeAllViews();
                content_Layout.addView(contentView);
            }

            // Copies flag into the dialog, so calling setFlag after create() has no effect on this
            // dialog.
            xczf_Custom_Dialog.setCancelable(flag);
            xczf_Custom_Dialog.setContentView(layout);

            Window dialogWindow = xczf_Custom_Dialog.getWindow();

            // Places the dialog window at the bottom edge of the screen.
            dialogWindow.setGravity(Gravity.BOTTOM);
            return xczf_Custom_Dialog;
        }
    }
}
