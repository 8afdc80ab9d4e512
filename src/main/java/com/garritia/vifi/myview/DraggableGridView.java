/*
 * Lays out its children as a grid of cells, four per row, either square or of a set height, with
 * an optional tail view always placed after the items. Each item added through addView gets click,
 * long-click and touch listeners. A long click in edit mode marks the item as dragged, finger
 * moves shift it by translation, and on release the drop point picks a target cell and moveItem
 * reorders the children. Item positions count children in order while skipping the tail view.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 可拖动排序的宫格：子 View 按 COLUMNS 列排开，最后一格是固定的尾部 View（如"添加"）。
 * 点击某一项回调 OnItemClickListener；长按某一项触发本 View 的 OnLongClickListener，
 * 编辑模式下按住拖到另一格松手，该项移到那一格并回调 OnRearrangeListener。
 */
public class DraggableGridView extends ViewGroup {

	public static final int COLUMNS = 4;

	private int mItemHeight;
	private boolean mScrollable = true;
	private boolean mEditMode = false;
	private View mTailView;
	/**
	 * The item being dragged, or null; only a long click in edit mode sets it, and release,
	 * removal or leaving edit mode clear it.
	 */
	private View mDragged;
	private OnRearrangeListener mOnRearrangeListener;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	public interface OnRearrangeListener {
		void onRearrange(int oldIndex, int newIndex);
	}

	public DraggableGridView(Context context) {
		super(context);
	}

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemHeight(int itemHeight) {
		mItemHeight = itemHeight;
		requestLayout();
	}

	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	public boolean isScrollable() {
		return mScrollable;
	}

	public void setOnRearrangeListener(OnRearrangeListener listener) {
		mOnRearrangeListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	public void setEditMode(boolean editMode) {
		mEditMode = editMode;
		if (!editMode) {
			// Leaving edit mode snaps any item that is being dragged back to its cell.
			endDrag();
		}
	}

	/**
	 * 设置尾部 View，它总在最后一格，不参与点击回调和拖动。
	 */
	public void addTailView(View tailView) {
		if (mTailView != null) {
			super.removeView(mTailView);
		}
		mTailView = tailView;
		// Index -1 appends, so the tail goes after all current items; it gets none of the item
		// listeners.
		super.addView(tailView, -1, generateDefaultLayoutParams());
	}

	public View getTailView() {
		return mTailView;
	}

	/**
	 * 添加一项，放在尾部 View 之前。
	 */
	@Override
	public void addView(View child) {
		// Inserting at the tail's index puts the new item just before it; with no tail, -1
		// appends.
		int index = mTailView == null ? -1 : indexOfChild(mTailView);
		super.addView(child, index, generateDefaultLayoutParams());
		initItem(child);
	}

	@Override
	public void removeView(View view) {
		// Clearing the reference stops a removed view from still being treated as dragged.
		if (view == mDragged) {
			mDragged = null;
		}
		super.removeView(view);
	}

	/** 不含尾部 View 的项数 */
	public int getItemCount() {
		// With a tail, 7 children count as 6 items.
		return mTailView == null ? getChildCount() : getChildCount() - 1;
	}

	private void initItem(final View child) {
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The child index is passed as both position and id, with a null parent view; it
				// equals the item position as long as the tail stays last.
				int position = indexOfChild(v);
				if (mOnItemClickListener != null && position >= 0) {
					mOnItemClickListener.onItemClick(null, v, position, position);
				}
			}
		});
		child.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Fires this grid's own long-click listener in or out of edit mode; returning true
				// keeps the child's click from also firing.
				performLongClick();
				if (mEditMode) {
					mDragged = v;
				}
				return true;
			}
		});
		child.setOnTouchListener(new OnTouchListener() {
			private float mDownX, mDownY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Raw screen coordinates keep the offset right while the view itself moves
					// under the finger.
					mDownX = event.getRawX();
					mDownY = event.getRawY();
					// Returns false so the child's own click and long-click handling still sees
					// the press.
					return false;
				case MotionEvent.ACTION_MOVE:
					// Only the view marked by a long click follows the finger; other moves fall
					// through to normal handling.
					if (mDragged == v) {
						v.setTranslationX(event.getRawX() - mDownX);
						v.setTranslationY(event.getRawY() - mDownY);
						return true;
					}
					return false;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (mDragged == v) {
						v.setPressed(false);
						// Drop point in this grid's coordinates: the view's layout position plus
						// its drag offset plus the finger's position inside the view.
						float x = v.getLeft() + v.getTranslationX() + event.getX();
						float y = v.getTop() + v.getTranslationY() + event.getY();
						v.setTranslationX(0);
						v.setTranslationY(0);
						int from = itemIndexOf(v);
						// A cancel never drops, so the item returns to its own cell.
						int to = event.getActionMasked() == MotionEvent.ACTION_UP ? getIndexAt(x, y) : -1;
						mDragged = null;
						if (to >= 0 && from >= 0 && to != from) {
							moveItem(from, to);
						} else {
							// A drop on its own cell or outside the items lays the grid out again,
							// which puts the item back in place.
							requestLayout();
						}
						return true;
					}
					return false;
				default:
					return false;
				}
			}
		});
	}

	private void endDrag() {
		if (mDragged != null) {
			mDragged.setTranslationX(0);
			mDragged.setTranslationY(0);
			mDragged = null;
			requestLayout();
		}
	}

	/**
	 * 把第 from 项移到第 to 项，中间的项依次挪一格，然后回调 OnRearrangeListener。
	 */
	public void moveItem(int from, int to) {
		View item = getItemAt(from);
		// An out-of-range from or to leaves the grid unchanged and skips the callback.
		if (item == null || to < 0 || to >= getItemCount()) {
			return;
		}
		// Moving 0 to 2 in A B C D removes A and inserts it at 2, giving B C A D; since to is
		// below the item count, the item always lands before the tail.
		removeViewInLayout(item);
		super.addView(item, to, item.getLayoutParams());
		if (mOnRearrangeListener != null) {
			mOnRearrangeListener.onRearrange(from, to);
		}
	}

	/** 格子顺序中的第 index 项 */
	private View getItemAt(int index) {
		// Only non-tail children are counted, so the index matches the cell order.
		int i = 0;
		for (int c = 0; c < getChildCount(); c++) {
			View child = getChildAt(c);
			if (child == mTailView) {
				continue;
			}
			if (i == index) {
				return child;
			}
			i++;
		}
		return null;
	}

	private int itemIndexOf(View item) {
		int i = 0;
		for (int c = 0; c < getChildCount(); c++) {
			View child = getChildAt(c);
			if (child == mTailView) {
				continue;
			}
			if (child == item) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/** 坐标所在格子的项序号，落在项之外返回 -1 */
	private int getIndexAt(float x, float y) {
		// Cells are a quarter of the measured width: 400 pixels gives 100 per cell.
		int width = getMeasuredWidth() / COLUMNS;
		int height = getCellHeight();
		if (width <= 0 || height <= 0 || x < 0 || y < 0) {
			return -1;
		}
		// The column is clamped to 3 so a drop past the right edge lands in the last column; x 250
		// and y 130 with 100-pixel cells give column 2, row 1, index 6, valid only with at least 7
		// items.
		int col = Math.min((int) (x / width), COLUMNS - 1);
		int index = (int) (y / height) * COLUMNS + col;
		return index < getItemCount() ? index : -1;
	}

	private int getCellHeight() {
		// Without a set item height, cells are square, matching onMeasure.
		return mItemHeight > 0 ? mItemHeight : getMeasuredWidth() / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec size is used whatever its mode, so the grid takes the full width it is offered.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidth = width / COLUMNS;
		int cellHeight = mItemHeight > 0 ? mItemHeight : cellWidth;
		int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		// Rows round up and include the tail: 9 children make 3 rows, and resolveSize then caps
		// the height if the parent limits it.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		setMeasuredDimension(width, resolveSize(rows * cellHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Integer division can leave pixels unused at the right: 403 pixels give four 100-pixel
		// cells.
		int cellWidth = (r - l) / COLUMNS;
		int cellHeight = getCellHeight();
		int position = 0;
		for (int c = 0; c < getChildCount(); c++) {
			View child = getChildAt(c);
			if (child == mTailView) {
				continue;
			}
			// Each item takes the cell of its index among the items, which here always equals
			// position.
			layoutCell(child, itemIndexOf(child), cellWidth, cellHeight);
			position++;
		}
		if (mTailView != null) {
			// The tail takes the cell after the last item: with 5 items it sits at cell 5, row 1,
			// column 1.
			layoutCell(mTailView, position, cellWidth, cellHeight);
		}
	}

	private void layoutCell(View child, int position, int cellWidth, int cellHeight) {
		// Position 6 in four columns lands at column 2, row 1.
		int left = (position % COLUMNS) * cellWidth;
		int top = (position / COLUMNS) * cellHeight;
		child.layout(left, top, left + cellWidth, top + cellHeight);
	}
}
