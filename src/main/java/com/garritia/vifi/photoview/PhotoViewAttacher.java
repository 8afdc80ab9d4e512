/*
 * Lets the user zoom and pan an ImageView by switching it to the MATRIX scale type and taking over
 * its touch listener. The shown matrix is baseMatrix, which fits the drawable into the padded
 * view, followed by suppMatrix, which holds the user's zoom and pan. Every change goes through
 * applyMatrix. applyMatrix first corrects suppMatrix so the image stays centred or covers the view
 * edge to edge, then sets drawMatrix on the view. ScaleDragDetector turns touches into onScale,
 * onDrag and onFling calls, while a platform GestureDetector handles single and double taps. A
 * fling runs as a FlingRunnable, reposted each animation frame until its scroller finishes or is
 * cancelled.
 */
package com.garritia.vifi.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.garritia.vifi.photoview.gestures.GestureDetector;
import com.garritia.vifi.photoview.gestures.OnGestureListener;

/**
 * 让一个 ImageView 的图片可以双指缩放、拖动、滑动、双击放大/还原；单击图片时通知 {@link OnPhotoTapListener}。
 * 图片先按 FIT_CENTER 放进 view，用户的缩放和移动叠加在上面（图片换了之后调用 {@link #update()}）。
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

    /**
     * Zoom is the scale of suppMatrix alone, so 1 is the fitted size and 2 or 3 are two or three
     * times that. Double tap toggles between MID_SCALE and MIN_SCALE.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * 单击图片；x、y 为点击处在图片上的相对位置（0 到 1）
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    /**
     * Reset and recomputed only in update.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Accumulates the user's uniform scales and translations. Its X scale is read as the zoom
     * level.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Rebuilt from baseMatrix and suppMatrix before it is used. getDisplayRect maps through
     * whatever it last held.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused and returned by getDisplayRect, so each call overwrites the previous result.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    private FlingRunnable currentFling;

    /**
     * Takes over the view's scale type, touch listener and layout-change callback. While the view
     * has no size, update leaves baseMatrix as identity, and onLayoutChange calls update again
     * once the size changes.
     */
    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDragDetector = new ScaleDragDetector(imageView);
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        RectF rect = getDisplayRect();
                        if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                            // Normalises the tap within the shown image: with rect left 100 and
                            // width 400, a tap at x 300 gives 0.5. A tap outside the image returns
                            // false and notifies no one.
                            float x = (e.getX() - rect.left) / rect.width();
                            float y = (e.getY() - rect.top) / rect.height();
                            photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, x, y);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Below 2 a double tap zooms to 2; otherwise it zooms back to 1. onScale
                        // takes a ratio, so from 1.5 the factor is 2 / 1.5 ≈ 1.33 around the tap,
                        // and from 3 it is 1/3.
                        float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                        onScale(target / getScale(), e.getX(), e.getY());
                        return true;
                    }
                });
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * 图片或 view 大小变了：重新按 FIT_CENTER 放置图片，清除缩放和移动
     */
    public void update() {
        // Stops a running fling first so it cannot keep moving the freshly reset matrix.
        cancelFling();
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // With no drawable, a drawable with no intrinsic size, or a view with no content area yet,
        // baseMatrix stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER fits the whole image inside the view. A 1000×500 image in a 400×400 area gets
            // scale 0.4 and shows as 400×200, with 100 pixels above and below.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Only the X scale is read, since suppMatrix only ever gets equal X and Y scales plus
        // translations.
        return matrixValues[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's own bounds through drawMatrix into view coordinates.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * 把图片限制在 view 内：比 view 小时居中，比 view 大时边缘不留空
     */
    private void checkBounds() {
        // drawMatrix is rebuilt here because callers have just changed suppMatrix.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // For a view 400 wide: an image 300 wide at left 20 gets dx = (400 − 300) / 2 − 20 = 30.
        // An image 800 wide at left 10 gets −10. An image whose right edge is at 380 gets +20.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // The correction goes into suppMatrix, so it persists. applyMatrix then rebuilds
        // drawMatrix with it.
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // When not pinching, the parent may intercept touches only at the fitted scale. Once
        // zoomed in, drags stay with the image.
        if (!scaleDragDetector.isScaling()) {
            imageView.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        cancelFling();
        // Velocities are negated because the scroller tracks how far the image is scrolled past
        // the view's origin, which moves opposite to the finger.
        currentFling = new FlingRunnable(-velocityX, -velocityY);
        imageView.post(currentFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // A pinch passes only when it moves toward or within the range: at 3 only zoom-out factors
        // pass, and at 1 only zoom-in factors. The target is clamped to [1, 3], so from 2.5 a
        // factor of 1.5 gives 3, applied as a 1.2 post-scale around the focus.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
            suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
            applyMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the touch is not consumed at all.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // Each new gesture blocks parent interception and stops any fling, so the finger takes
        // hold at once. onDrag can release the block later.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            cancelFling();
        }
        boolean handled = scaleDragDetector.onTouchEvent(ev);
        // Both detectors receive every event. ScaleDragDetector always returns true, so any event
        // that reaches here is reported as handled.
        handled |= tapDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits the image. A move without a resize keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private void cancelFling() {
        if (currentFling != null) {
            // forceFinished makes the next run of an already posted runnable return without moving
            // anything.
            currentFling.cancel();
            currentFling = null;
        }
    }

    /**
     * 放大后滑动：图片按速度继续移动并减速，直到边缘
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller scroller = new OverScroller(imageView.getContext());
        private int currentX;
        private int currentY;

        FlingRunnable(float velocityX, float velocityY) {
            RectF rect = getDisplayRect();
            // With no drawable the positions stay 0, the scroller is never started, and run exits
            // at once.
            if (rect == null) {
                return;
            }
            // The start is the negated left and top of the shown image, so an image at left −150
            // starts at x 150. The max is how far the image exceeds the view, or 0 if it fits.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - imageView.getWidth()));
            int maxY = Math.max(0, Math.round(rect.height() - imageView.getHeight()));
            currentX = startX;
            currentY = startY;
            // When the image fits both ways no fling starts. The scroller stays finished and run
            // returns immediately.
            if (maxX > 0 || maxY > 0) {
                // Bounds of 0 to max stop the fling at the image edges.
                scroller.fling(startX, startY, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY);
            }
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Translates by the change since the last frame. The scroller moving from 150 to 170
            // shifts the image 20 pixels left.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            applyMatrix();
            currentX = newX;
            currentY = newY;
            // Reposts on the next animation frame until the scroller finishes.
            imageView.postOnAnimation(this);
        }
    }

    /**
     * 双指缩放（ScaleGestureDetector）和单指拖动、快速滑动
     */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        /**
         * Minimum movement before a drag begins.
         */
        private final float touchSlop;
        /**
         * Minimum speed, in pixels per second, for a fling.
         */
        private final float minimumVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private float lastX;
        private float lastY;
        private boolean dragging;

        ScaleDragDetector(View view) {
            ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // A NaN or infinite factor is skipped, and returning false tells the detector
                    // the event was not handled.
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        return false;
                    }
                    listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event first, so isInProgress is current when the move
            // is handled below.
            scaleDetector.onTouchEvent(ev);
            // Following the average of all fingers keeps the drag point steady when fingers are
            // added or lifted.
            float x = averageX(ev);
            float y = averageY(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new tracker for each gesture, recycled on up or cancel.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastX = x;
                    lastY = y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // The average jumps when a finger joins or leaves, so the reference point is
                    // reset to avoid a sudden drag.
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (!dragging) {
                        // Before dragging starts, lastX and lastY stay at the down point, so small
                        // moves add up. With a slop of 8, a move of (3, 4) gives distance 5 and no
                        // drag; a move of (6, 8) gives 10 and starts one.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        // While pinching, moves only update the reference point and the tracker.
                        if (!scaleDetector.isInProgress()) {
                            listener.onDrag(dx, dy);
                        }
                        lastX = x;
                        lastY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging && velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                        // A unit of 1000 gives pixels per second, matching minimumVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        float vX = velocityTracker.getXVelocity();
                        float vY = velocityTracker.getYVelocity();
                        // Either axis reaching the minimum is enough to fling.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity) {
                            listener.onFling(lastX, lastY, vX, vY);
                        }
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    // Cleanup shared by up and cancel.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    dragging = false;
                    break;
            }
            // Always true, so the view keeps receiving the rest of the gesture.
            return true;
        }

        private static float averageX(MotionEvent ev) {
            float sum = 0;
            // On POINTER_UP the lifting pointer is still in the event, so it is left out. With
            // fingers at x 10, 20 and 60 and the third lifting, the result is 15.
            int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i != skip) {
                    sum += ev.getX(i);
                }
            }
            // The divisor counts only the pointers that were summed.
            return sum / (ev.getPointerCount() - (skip >= 0 ? 1 : 0));
        }

        private static float averageY(MotionEvent ev) {
            float sum = 0;
            int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i != skip) {
                    sum += ev.getY(i);
                }
            }
            return sum / (ev.getPointerCount() - (skip >= 0 ? 1 : 0));
        }
    }
}
