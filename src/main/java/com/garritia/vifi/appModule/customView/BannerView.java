/*
 * Lays its children side by side in one horizontal strip and pages between them by scrolling
 * itself with a decelerating Scroller. A Handler chain advances one screen every scrollTime
 * milliseconds, and each message carries currentWhat as its id. A touch-down increments
 * currentWhat, so messages already queued no longer match and are ignored until a new chain is
 * posted on release. Touch handling intercepts a gesture once it moves past MOVE_DISTANCE, drags
 * the strip while the finger moves, and on release snaps to a neighbouring or the current screen
 * based on SWITCH_DISTANCE.
 */
package com.garritia.vifi.appModule.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.garritia.vifi.R;
import com.garritia.vifi.ViFiApplication;

public class BannerView extends ViewGroup {
	
	private static final String TAG = BannerView.class.getSimpleName();
	/**
	 * Read from the application context's resources when the class loads, so that context must
	 * already exist before the first BannerView is used.
	 */
	private static final int SWITCH_DISTANCE = ViFiApplication.getContext().getResources()
	        .getDimensionPixelSize(R.dimen.banner_switch_distance);
	private static final int MOVE_DISTANCE = 10;
    private Scroller scroller;
    private int mCurrentScreenIndex = 0;
	private float mLastMotionX;
	private float mDownMotionX = 0.0f;

	public interface OnSwitchedListener {
		public void onSwitched(int screenIndex);
	}
	private OnSwitchedListener mOnSwitchedListener;
    @Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	private boolean autoScroll = true;
    private boolean mAllowAutoScroll = true;
	private int scrollTime = 5000;
	public void setAllowAutoScroll(boolean allowAutoScroll) {
	    this.mAllowAutoScroll = allowAutoScroll;
	}
	
	private int currentWhat = 0;
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		    // Runs only while auto-scroll is allowed and not paused by a touch, and only for
		    // messages from the current chain; the wrap means 3 children at index 2 move to 0.
		    if (mAllowAutoScroll && autoScroll) {
				if (currentWhat == msg.what) {
					if (getChildCount() > 0) {
						mCurrentScreenIndex = (mCurrentScreenIndex + 1) % getChildCount();
						scrollToScreen(mCurrentScreenIndex);
						if (autoScroll) {
							// Re-posting from inside the handler keeps a single message cycling
							// every scrollTime ms for as long as the chain stays current.
							mHandler.sendEmptyMessageDelayed(currentWhat, scrollTime);
						}
					} // end of if
				} // end of if
			}		
		} // end of handlerMessage(Message msg)
	};

	private String getTouchAction(int action) {
		String result = "UNKNOW";
		switch (action) {
			case MotionEvent.ACTION_CANCEL:
				result = "ACTION_CANCEL";
				break;
			case MotionEvent.ACTION_DOWN:
			    result = "ACTION_DOWN";
				break;
			case MotionEvent.ACTION_MOVE:
				result = "ACTION_MOVE";
				break;
			case MotionEvent.ACTION_UP:
				result = "ACTION_UP";
				break;
		} //end of switch(action)
		return result;
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator(2.0f));
		// Starts the first auto-scroll countdown at construction time; onAttachedToWindow later
		// clears it and posts a fresh one.
		mHandler.sendEmptyMessageDelayed(currentWhat, scrollTime);
	}

	public BannerView(Context context, int offset) {
		super(context);
	    mOffset = offset;
	    initView(context);
	}

	public BannerView(Context context) {
		super(context);
		initView(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int maxHeight = -1;
	    int count = getChildCount();
	    for (int i = 0; i < count; ++i) {
	        getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	        maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
	    }
	    // Every child gets the parent's own measure specs; the view is as tall as its tallest
	    // child, capped at the height the spec allows, and takes the full spec width.
	    maxHeight = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
	    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int cLeft = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				// Each child starts where the previous one ended, e.g. three 1080-px children get
				// left edges 0, 1080 and 2160; GONE children take no space.
				child.layout(cLeft, 0, cLeft + childWidth, child.getMeasuredHeight());
				cLeft += childWidth;
			}
		}
		// An offset from the constructor or setOffset is applied here because the width is only
		// known after measuring, e.g. offset 2 with width 1080 scrolls by 2160. It is then reset
		// so later layouts do not scroll again.
		if (mOffset > 0) {
		    scrollBy(mOffset * getMeasuredWidth(), 0);
		    if (mOnSwitchedListener != null) {
                mOnSwitchedListener.onSwitched(mCurrentScreenIndex);
            }
		    mOffset = 0;
		}
	}

	@Override 
	public void computeScroll() {
 		// Each frame moves the view to the scroller's current x and requests another frame until
 		// the animation finishes.
 		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public void setOnSwitchedListener(OnSwitchedListener onSwitchedListener) {
		mOnSwitchedListener = onSwitchedListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    if (getChildCount() == 0) return false;
		boolean handled = false;
		int action = ev.getAction();
		switch (action) {
		    case MotionEvent.ACTION_DOWN :
                break;
		    case MotionEvent.ACTION_MOVE :
		        float x = ev.getX();
				int deltaX = (int) (mLastMotionX - x);
			    int deltaDownX = (int)(mDownMotionX - x);
				mLastMotionX = x;
				// At the first screen while dragging right, or at the last while dragging left,
				// the drag moves only a quarter as far, e.g. a 40-px finger move scrolls 10 px,
				// giving edge resistance.
				if((mCurrentScreenIndex == 0 && deltaDownX < 0) || (getChildCount() - 1 == mCurrentScreenIndex && deltaDownX > 0)) {
					scrollBy(deltaX / 4, 0);
				} else {
					scrollBy(deltaX, 0);
				}
				handled = true;
              //endof case ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP :
                // A positive distance means the finger moved right, which snaps toward the
                // previous screen.
                snapToDestination((int)(ev.getX() - mDownMotionX));
                // Resumes the auto-scroll paused at touch-down with a new message carrying the
                // current id.
                if (autoScroll == false) {
                    autoScroll = true;
                    mHandler.sendEmptyMessageDelayed(currentWhat, scrollTime);
                }
				break;
		} //end of switch(ev.getAction())
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		    	getParent().requestDisallowInterceptTouchEvent(true);
				float x = ev.getX();
				
				// Pausing and incrementing currentWhat together make handleMessage ignore every
				// message already queued.
				autoScroll = false;
				currentWhat++;
				
				mLastMotionX = x;
				mDownMotionX = x;
				// Stops a running snap or auto-scroll animation so the finger takes over from the
				// current scroll position.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				break;
		    case MotionEvent.ACTION_UP:
                // Restarts auto-scroll for a tap that was never intercepted, since the release may
                // then not reach this view's onTouchEvent.
                if (autoScroll == false) {
                    autoScroll = true;
                    mHandler.sendEmptyMessageDelayed(currentWhat, scrollTime);
                }
				break;
		    case MotionEvent.ACTION_MOVE :
	            // Claims the gesture only after the finger has moved more than MOVE_DISTANCE px
	            // horizontally from the down point, so short taps still reach the children.
	            if(isMoved(ev)) {
	                return true;
	            }
                break;
		    case MotionEvent.ACTION_CANCEL :
		        break;
		    default:
		    	break;
		} 
		return false;
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes every pending message before posting one, so reattaching never leaves two chains
        // advancing the banner.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(currentWhat, scrollTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private boolean isMoved(MotionEvent ev) {
        return Math.abs(ev.getX() - mDownMotionX) > MOVE_DISTANCE;
    }

	private void scrollToScreen(int whichScreen) {
        if (isCirculate) {
            // Wrapping mode maps out-of-range indexes around, e.g. with 3 children -1 becomes 2;
            // otherwise the index is clamped to the first or last screen.
            whichScreen = (getChildCount() + whichScreen) % getChildCount();            
        } else if (whichScreen < 0) {
			whichScreen = 0;
		} else if (whichScreen > getChildCount() - 1) {
			whichScreen = getChildCount() - 1;
		}
		// The animation covers the distance from the current scroll position to the target's left
		// edge, e.g. width 1080, target 2, scrollX 1000 gives 1160 px over 1500 ms.
		int delta = whichScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, 1500);
		invalidate();
		// The index and listener are updated at the start of the animation, not when it ends.
		mCurrentScreenIndex = whichScreen;
		if (mOnSwitchedListener != null) {
			mOnSwitchedListener.onSwitched(whichScreen);
		}
	}

	private void snapToDestination(int xMovedDist) {
		if (xMovedDist > SWITCH_DISTANCE) {
			scrollToScreen(mCurrentScreenIndex - 1);
		} else if (xMovedDist < -SWITCH_DISTANCE) {
			scrollToScreen(mCurrentScreenIndex + 1);
		} else {
			scrollToScreen(mCurrentScreenIndex);
		}
	}

    private int mOffset = 0;
    /**
     * Sets the index at once, but the matching scroll waits for the next onLayout, which reads
     * mOffset.
     */
    public void setOffset(int screenOffset) {
        mCurrentScreenIndex = screenOffset;
        mOffset = screenOffset;
    }
    
    private boolean isCirculate = false;
}
