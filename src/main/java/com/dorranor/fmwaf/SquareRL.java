/*
 * A RelativeLayout whose height is forced to its own measured width, so it always lays out as a
 * square.
 */
package com.dorranor.fmwaf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRL extends RelativeLayout {

	public SquareRL(Context context) {
		super(context);
	}

	public SquareRL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public SquareRL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// After normal measuring, the height is replaced by the width; for example, 720x1000
		// becomes 720x720.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
