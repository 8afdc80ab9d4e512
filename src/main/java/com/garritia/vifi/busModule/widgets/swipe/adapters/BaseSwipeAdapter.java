package com.garritia.vifi.busModule.widgets.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garritia.vifi.busModule.widgets.swipe.SimpleSwipeListener;
import com.garritia.vifi.busModule.widgets.swipe.SwipeLayout;
import com.garritia.vifi.busModule.widgets.swipe.interfaces.SwipeAdapterInterface;

/**
 * Adapter for rows holding a SwipeLayout. A row's view is built once by generateView and then
 * refilled by fillValues for each position; only one row stays open at a time.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    /**
     * The one row currently open, or null; cleared when that row reports onClose.
     */
    private SwipeLayout mOpenedLayout;

    /**
     * Builds the row view (called only when there is no view to reuse).
     */
    public abstract View generateView(int position, ViewGroup parent);

    /**
     * Fills the row view with the data of position.
     */
    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            // The listener is attached only when the view is created, so a recycled view keeps a
            // single listener; without a SwipeLayout under that id the row is plain.
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout != null) {
                swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                        // Starting to open a row closes the other open one with animation.
                        closeOthers(layout);
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                        closeOthers(layout);
                        mOpenedLayout = layout;
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        if (mOpenedLayout == layout) {
                            mOpenedLayout = null;
                        }
                    }
                });
            }
        } else {
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout != null && swipeLayout == mOpenedLayout) {
                // A reused row starts closed.
                swipeLayout.close(false);
            }
        }
        // Runs for new and reused views alike, so fillValues must set every field of the row.
        fillValues(position, v);
        return v;
    }

    private void closeOthers(SwipeLayout layout) {
        if (mOpenedLayout != null && mOpenedLayout != layout) {
            mOpenedLayout.close();
        }
    }

    public void closeAllItems() {
        if (mOpenedLayout != null) {
            mOpenedLayout.close();
        }
    }
}
