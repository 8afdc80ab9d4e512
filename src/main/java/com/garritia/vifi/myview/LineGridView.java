/*
 * After the children are drawn, draws one-pixel lines on each cell's right and bottom edges, taken
 * from the child's current bounds.
 */
package com.garritia.vifi.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 画出格子分隔线的 GridView：每个格子右边和下边各一条细线(最后一列不画右线，最后一行不画下线)
 */
public class LineGridView extends GridView {

	/**
	 * Stroke paint, set up once in the two-argument constructor; the one-argument constructor
	 * delegates to it.
	 */
	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		this(context, null);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#e5e5e5"));
		linePaint.setStrokeWidth(1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int childCount = getChildCount();
		// A non-positive column count falls back to 1, which keeps the modulo and division below
		// from dividing by zero.
		int columns = getNumColumns() > 0 ? getNumColumns() : 1;
		// Ceiling division: 7 cells in 3 columns gives (7 + 2) / 3 = 3 rows.
		int rows = (childCount + columns - 1) / columns;
		for (int i = 0; i < childCount; i++) {
			View cell = getChildAt(i);
			// (i + 1) % columns == 0 marks the last cell of a row. With 3 columns, indexes 2, 5
			// and 8 get no right line.
			if ((i + 1) % columns != 0) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			}
			// The index counts the currently attached children, so the row with no bottom line is
			// the last attached row.
			if (i / columns < rows - 1) {
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
			}
		}
	}
}
