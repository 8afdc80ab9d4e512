package com.garritia.vifi.tools.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import java.util.List;

/**
 * Water-wave rings: each view grows from its size to scaleSize times it while fading out, over
 * interval ms, again and again; the n-th view starts n * offset ms after the first.
 */
public class WaterWaveAnimationHelper {

    private final List<View> mWaves;
    private float mScaleSize = 1.5f;
    private long mInterval = 1000;
    private long mOffset = 1000;

    public WaterWaveAnimationHelper(List<View> waves) {
        mWaves = waves;
    }

    public void setScaleSize(float scaleSize) {
        mScaleSize = scaleSize;
    }

    /** ms one wave takes to spread out. */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /** ms between the starts of two neighbouring waves. */
    public void setOffset(long offset) {
        mOffset = offset;
    }

    public void startAnimation() {
        // mWaves must not be null. Null entries are skipped, but they still count toward the i *
        // offset delay.
        for (int i = 0; i < mWaves.size(); i++) {
            View wave = mWaves.get(i);
            if (wave == null) {
                continue;
            }
            AnimationSet set = new AnimationSet(true);
            // A pivot at 0.5 relative to the view itself makes each ring grow from its centre.
            ScaleAnimation scale = new ScaleAnimation(1f, mScaleSize, 1f, mScaleSize,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setRepeatCount(Animation.INFINITE);
            AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
            alpha.setRepeatCount(Animation.INFINITE);
            set.addAnimation(scale);
            set.addAnimation(alpha);
            // The set's duration is applied to both child animations, so scale and fade end
            // together.
            set.setDuration(mInterval);
            wave.setVisibility(View.VISIBLE);
            wave.startAnimation(set);
            // The start time is moved after startAnimation. With the default 1000 ms offset, the
            // third wave (i = 2) starts 2000 ms after the first.
            set.setStartTime(AnimationUtils.currentAnimationTimeMillis() + i * mOffset);
        }
    }

    public void endAnimation() {
        // Clears the animations but leaves the views VISIBLE.
        for (View wave : mWaves) {
            if (wave != null) {
                wave.clearAnimation();
            }
        }
    }
}
