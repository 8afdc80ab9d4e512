/*
 * Arranges the visible children left to right in rows and starts a new row when the next child
 * would pass the content width; GONE children take no space. onMeasure and onLayout each apply the
 * same wrap test, using the two spacing fields. onMeasure counts the rows to get a size. onLayout
 * places the children using their measured sizes. Changing either spacing calls requestLayout so
 * that both passes run again.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签自动换行的布局：子 View 从左到右排，一行放不下就换到下一行
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Gap in pixels between neighbours on one row. It is added only between children, never before
	 * the first child of a row.
	 */
	private int horizontalSpacing;
	/**
	 * Gap in pixels between rows. It is added only between rows, never above the first row or
	 * below the last.
	 */
	private int verticalSpacing;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		requestLayout();
	}

	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an UNSPECIFIED width the limit is Integer.MAX_VALUE, so every child stays on one
		// row. Otherwise the limit is the spec size minus the horizontal padding.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0;
		int lineHeight = 0;
		int usedWidth = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A child wraps only when the row already holds something, so a child wider than
			// maxWidth gets a row of its own instead of producing empty rows. Example: maxWidth
			// 300, spacing 10, row at 200 and a child 120 wide gives 200 + 10 + 120 = 330 > 300.
			// The row height plus verticalSpacing is then added, and the child starts a fresh row.
			if (lineWidth > 0 && lineWidth + horizontalSpacing + w > maxWidth) {
				height += lineHeight + verticalSpacing;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
			lineHeight = Math.max(lineHeight, h);
			// usedWidth keeps the widest row, so when the spec allows it the view can report less
			// than the full available width.
			usedWidth = Math.max(usedWidth, lineWidth);
		}
		// The last row is never closed inside the loop, so its height is added here. With no
		// visible children lineHeight is 0 and only the padding remains.
		height += lineHeight;
		// resolveSize fits the wanted size to the spec: it is capped under AT_MOST and replaced
		// under EXACTLY.
		setMeasuredDimension(
				resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// maxRight is the right edge of the content area in this view's own coordinates, because
		// child.layout takes positions relative to this view.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The row is non-empty once x has moved past the left padding, so this matches the
			// rule in onMeasure. x already includes the spacing after the previous child.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
