package com.telvadex.appmusic.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the bottom is 0 and the top is the maximum. Drags are reported to the
 * listener as changes made by the user.
 */
public class VerticalSeekBar extends SeekBar {

	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// The thumb is drawn from the swapped size, so it is placed again.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null)
				listener.onStartTrackingTouch(this);
			// fall through: the press sets the level too
		case MotionEvent.ACTION_MOVE:
			int height = Math.max(getHeight(), 1);
			int progress = getMax() - (int) (getMax() * event.getY() / height);
			progress = Math.max(0, Math.min(getMax(), progress));
			setProgress(progress);
			if (listener != null)
				listener.onProgressChanged(this, progress, true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}
}
