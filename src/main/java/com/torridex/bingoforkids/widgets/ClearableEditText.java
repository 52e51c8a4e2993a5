/*
 * Keeps one clear-cancel drawable and puts it into, or takes it out of, the right compound
 * drawable slot. onTouchEvent treats a finger lifted over that slot as a request to clear. The
 * icon starts hidden, and showing it is left to callers of setClearIconVisible.
 */
package com.torridex.bingoforkids.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end; a tap on the icon empties the field.
 */
public class ClearableEditText extends EditText {

	private Drawable clearIcon;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Bounds must be set because setCompoundDrawables uses the drawable's bounds as they are,
		// unlike the intrinsic-bounds variant.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
	}

	public boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}

	public void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Slots 0 to 3 are left, top, right and bottom; only the right one changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only when the icon is present, on ACTION_UP, inside the icon's width left of the
		// right padding; the event is then consumed and super never sees it.
		if (getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
