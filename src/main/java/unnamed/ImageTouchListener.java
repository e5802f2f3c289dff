/*
 * Keeps one gesture's start in its fields, so each view needs its own listener. ACTION_DOWN
 * records the first finger and ACTION_POINTER_DOWN starts two-finger mode by setting startVector.
 * ACTION_POINTER_UP goes back to dragging, and ACTION_MOVE applies either the drag or the scale
 * and turn.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dorranor.fmwaf.Vector2D;

/**
 * Moves the touched view: one finger drags it, two fingers scale it by the change in their
 * distance and turn it by the turn of the vector between them. The gesture's start is kept in the
 * view's own coordinates, which move with the view, so each event applies the change since then.
 */
public class ImageTouchListener implements View.OnTouchListener {

	private float startX, startY;
	private Vector2D startVector;
	private float startLength;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			startVector = vector(event);
			startLength = startVector.length();
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is now.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			startX = event.getX(stays);
			startY = event.getY(stays);
			// A null startVector is what puts ACTION_MOVE back into dragging.
			startVector = null;
			break;

		case MotionEvent.ACTION_MOVE:
			if (startVector != null) {
				Vector2D current = vector(event);
				// Traced: fingers at (160, y) and (360, y) give a start vector of (200, 0). Moved
				// to (260, y-50) and (260, y+50), they give (0, 100), so a view at scale 1 goes to
				// 0.5 and turns by 90.
				float scale = view.getScaleX() * current.length() / startLength;
				view.setScaleX(scale);
				view.setScaleY(scale);
				view.setRotation(view.getRotation() + Vector2D.angleBetween(startVector, current));
			} else {
				// The move in the view's coordinates, turned and scaled as the view is.
				float[] move = { event.getX() - startX, event.getY() - startY };
				// mapVectors applies the matrix's scale and turn but not its translation. With
				// rotation 90 and scale 0.5, a move of (10, 0) becomes (0, 5).
				view.getMatrix().mapVectors(move);
				view.setTranslationX(view.getTranslationX() + move[0]);
				view.setTranslationY(view.getTranslationY() + move[1]);
			}
			break;
		}
		// Returning true keeps the gesture's events coming; after a false on ACTION_DOWN, no later
		// events would arrive.
		return true;
	}

	private static Vector2D vector(MotionEvent event) {
		Vector2D vector = new Vector2D();
		vector.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
		return vector;
	}
}
