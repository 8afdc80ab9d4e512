package com.garritia.vifi.myview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A small badge picture (a red dot) shown beside a target view: on the first show() it is added
 * to the target's parent, right after the target. In a RelativeLayout parent it sits to the
 * right of the target, with the RelativeLayout rule given by setBadgePosition (e.g.
 * RelativeLayout.ALIGN_TOP = 6) also anchored to the target.
 */
public class BadgeImageView extends ImageView {

    private final View mTarget;
    private int mPosition = RelativeLayout.ALIGN_TOP;

    public BadgeImageView(Context context, View target) {
        super(context);
        mTarget = target;
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int position) {
        mPosition = position;
    }

    public void show() {
        if (getParent() == null && mTarget != null && mTarget.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mTarget.getParent();
            ViewGroup.LayoutParams lp;
            if (parent instanceof RelativeLayout) {
                if (mTarget.getId() == View.NO_ID) {
                    mTarget.setId(View.generateViewId());
                }
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.RIGHT_OF, mTarget.getId());
                rlp.addRule(mPosition, mTarget.getId());
                lp = rlp;
            } else {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            parent.addView(this, parent.indexOfChild(mTarget) + 1, lp);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
