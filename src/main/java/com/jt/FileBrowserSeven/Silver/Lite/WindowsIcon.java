/*
 * A TextView that draws its icon as the top compound drawable and pins its name text to the bottom
 * centre. A red background marks selection, and an optional grey outline frames the text lines.
 * The outline is drawn in onDraw after the normal text, so it sits on top.
 */
package com.jt.FileBrowserSeven.Silver.Lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The item view of the icon views: the icon above the name
 */
public class WindowsIcon extends TextView {

	private boolean mShowTextAreaRect = false;
	private Paint mRectPaint = new Paint();

	public WindowsIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mRectPaint.setStyle(Paint.Style.STROKE);
		mRectPaint.setColor(Color.GRAY);
	}

	/**
	 * Shows a drawable resource as the icon
	 */
	public void SetIconResourceID(int resId) {
		// Resource 0 in the other slots clears them, so only the top drawable shows.
		setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	/**
	 * Shows a bitmap, such as an APK's icon, as the icon
	 */
	public void SetIcon(Bitmap bitmap) {
		setCompoundDrawablesWithIntrinsicBounds(null,
				new BitmapDrawable(getResources(), bitmap), null, null);
	}

	/**
	 * Shows whether the item is selected
	 */
	public void Selection(boolean selected) {
		// Opaque red when selected, transparent otherwise so the background behind shows through.
		setBackgroundColor(selected ? Color.argb(255, 200, 0, 0)
				: Color.TRANSPARENT);
	}

	/**
	 * Frames the text area below the icon
	 */
	public void ShowTextAreaRect(boolean show) {
		mShowTextAreaRect = show;
		// invalidate makes onDraw run again with the new flag.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowTextAreaRect) {
			// Top of the text block: a height of 100, two lines of 20 and bottom padding of 4 give
			// 56.
			int top = getHeight() - getLineHeight() * getLineCount()
					- getPaddingBottom();
			canvas.drawRect(0, top, getWidth() - 1, getHeight() - 1,
					mRectPaint);
		}
	}
}
