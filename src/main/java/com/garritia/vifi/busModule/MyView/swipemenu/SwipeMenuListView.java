/*
 * setAdapter wraps the caller's adapter so that each row view it returns is placed inside a
 * SwipeLayout. The menu is the layout's first child and the caller's row is the second. On every
 * bind, a new SwipeMenu is filled for the row's view type and its buttons are rebuilt, and the
 * row's tag is set to its position. The swipe and click callbacks read that tag when they fire, so
 * they report the current position even after a row is recycled.
 */
package com.garritia.vifi.busModule.MyView.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.vifi.busModule.widgets.swipe.SimpleSwipeListener;
import com.garritia.vifi.busModule.widgets.swipe.SwipeLayout;

/**
 * ListView whose rows can be swiped left to show a menu of buttons. The menu of each row comes
 * from the SwipeMenuCreator; tapping a button calls the OnMenuItemClickListener with the row
 * position and the button index, then closes the row.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Read when a row is bound, so a creator set later only affects rows bound after that. A null
     * creator gives an empty menu.
     */
    private SwipeMenuCreator mMenuCreator;
    /**
     * Both listeners are read only when the event fires, so they can be set or replaced at any
     * time. Null means the event is ignored.
     */
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null clears the list as in ListView. The wrapper takes getItem and ids from the
        // original, so getItemAtPosition still yields the caller's items.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    /**
     * Wraps each row of the given adapter in a SwipeLayout with the row's menu behind it.
     */
    private class SwipeMenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // View types are passed through so a recycled row only comes back for a position of
            // the same type. That lets the wrapped adapter reuse the content view it gets back.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so notifyDataSetChanged on the
            // caller's adapter refreshes this list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SwipeLayout row;
            View oldContent = null;
            // A recycled row is reused only if it has both children, with the menu at index 0 and
            // the content at index 1. Anything else gets a new SwipeLayout.
            if (convertView instanceof SwipeLayout && ((SwipeLayout) convertView).getChildCount() == 2) {
                row = (SwipeLayout) convertView;
                oldContent = row.getSurfaceView();
                // Closed first, so a menu left open at the row's previous position does not show
                // at the new one.
                row.close(false);
                // Drops the old menu view; the menu is rebuilt below because it depends on this
                // position's view type.
                row.removeViewAt(0);
            } else {
                row = new SwipeLayout(getContext());
                // Attached once, when the SwipeLayout is created, and kept when the row is
                // recycled. onSwipeStart fires when opening starts. onSwipeEnd fires both when the
                // row is fully open and when it closes.
                row.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onStartOpen(SwipeLayout layout) {
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwipeStart((Integer) layout.getTag());
                        }
                    }

                    @Override
                    public void onOpen(SwipeLayout layout) {
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwipeEnd((Integer) layout.getTag());
                        }
                    }

                    @Override
                    public void onClose(SwipeLayout layout) {
                        if (mOnSwipeListener != null) {
                            mOnSwipeListener.onSwipeEnd((Integer) layout.getTag());
                        }
                    }
                });
            }
            // Must be set on every bind, because the swipe listener and the button clicks read the
            // position from this tag. Otherwise a recycled row would report its old position.
            row.setTag(position);
            SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(mAdapter.getItemViewType(position));
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            // Index 0 puts the menu under the content and restores the two-child layout that the
            // reuse check expects.
            row.addView(createMenuView(row, menu), 0, new SwipeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View content = mAdapter.getView(position, oldContent, row);
            // If the wrapped adapter reused the old content, that view is already in the row.
            // Otherwise the old content, if any, is swapped out, so the row keeps exactly two
            // children.
            if (content != oldContent) {
                if (oldContent != null) {
                    row.removeView(oldContent);
                }
                row.addView(content, new SwipeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return row;
        }

        private View createMenuView(final SwipeLayout row, final SwipeMenu menu) {
            LinearLayout menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                if (item.getBackground() != null) {
                    button.setBackgroundDrawable(item.getBackground());
                }
                if (item.getTitle() != null) {
                    button.setText(item.getTitle());
                    // For example, a title size of 14 is applied as 14sp, while a size of 0 keeps
                    // the default.
                    if (item.getTitleSize() > 0) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                    }
                    if (item.getTitleColor() != 0) {
                        button.setTextColor(item.getTitleColor());
                    }
                }
                if (item.getIcon() != null) {
                    button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            // The position is read from the tag at click time, so it matches the
                            // row's current binding. The row closes whether or not a listener is
                            // set.
                            mOnMenuItemClickListener.onMenuItemClick((Integer) row.getTag(), menu, index);
                        }
                        row.close();
                    }
                });
                int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
                menuView.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return menuView;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
