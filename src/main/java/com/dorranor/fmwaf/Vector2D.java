/*
 * A PointF that adds a signed angle, in degrees, from one vector to another.
 */
package com.dorranor.fmwaf;

import android.annotation.SuppressLint;
import android.graphics.PointF;

@SuppressLint("ParcelCreator")
public class Vector2D extends PointF{

	private void normalize() {
		float magnitude = (float)Math.sqrt(x*x + y*y);
		x /= magnitude;
		y /= magnitude;
	}
	
	/**
	 * Normalizes both arguments in place. For v1=(1,0) and v2=(0,1) the result is 90 - 0 = 90;
	 * results are not wrapped, so they range from -360 to 360.
	 */
	public static float angleBetween(Vector2D v1, Vector2D v2) {
		v1.normalize();
		v2.normalize();
		return (float)(180/Math.PI * (Math.atan2(v2.y, v2.x) - Math.atan2(v1.y, v1.x)));
	}
}
