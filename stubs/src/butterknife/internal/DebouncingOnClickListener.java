// Stand-in for ButterKnife 8's DebouncingOnClickListener (no one served ButterKnife version can stand in the build: the code uses both the 6.x and 8.x APIs, whose classes share names; see ButterKnife.java): drops clicks until the main looper has run once.
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that ignores further clicks (on any such listener) until the main looper has
 * handled the click that was let through, so a double tap runs the action once. The "disabled"
 * state is the still-pending message posted on the accepted click, so a cleared queue enables
 * clicks again.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
        }
    };

    private static Handler handler;

    @Override
    public final void onClick(View v) {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (!handler.hasCallbacks(ENABLE_AGAIN)) {
            handler.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
