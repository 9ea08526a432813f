/*
 * Horizontal slider view that draws a track, a thumb and a sign bitmap over the thumb, and reports
 * the chosen value when the thumb is let go. setBitmaps must run before the first draw, which
 * sizes the track and thumb from the view size and creates the FrameSelector and ScrollThread.
 * Dragging moves the thumb directly, and on release the FrameSelector maps the touch to a value
 * index and a target position. SlidingHandler eases the thumb toward positions sent in
 * SLIDER_SCROLL_COMMAND messages, and touches are ignored while the scroller reports scrolling.
 */
package com.base.components.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Hashtable;

public class Component_Sliding_Bar extends View implements View.OnTouchListener {

	/**
	 * Click listeners are dropped; input comes only through onTouch.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
	}

	/**
	 * Sign drawn over the thumb: the first value's sign from setBitmaps, then whatever
	 * frameSelector.getBitmap returns after each selection.
	 */
	private Bitmap overlayBitmap = null;

	/**
	 * Track height over thumb height, capped at 1 so the track drawn in the wide layout is never
	 * taller than the view.
	 */
	private double heightScale = 0;

	private double widthScale = 0;

	private double aspectRatio = 0;

	private double scaledWidth = 0, scaledHeight = 0;

	int rightLimit = 0;

	int leftLimit = 0;

	private Bitmap backgroundBitmap;

	private double sliderRatio = 0;

	double sliderWidth = 0;
	double sliderHeight = 0;

	private Bitmap normalBitmap = null;

	private Bitmap pressedBitmap = null;

	/**
	 * Track rectangle, computed once in the first draw and handed to FrameSelector.
	 */
	private Rect bounds = new Rect();

	Rect thumbRect = new Rect();

	private int currentIndex = -1;

	Hashtable<String, Bitmap> bitmapCache = null;
	String[] imagePaths = null;
	private FrameSelector frameSelector = null;

	private ScrollThread scroller = null;

	Handler slidingHandler = new SlidingHandler();

	private boolean pressed = false;
	private float touchOffset = 0;
	/**
	 * Zero until the first draw; onDraw reruns its setup while either this or height is zero.
	 */
	private int width;
	private boolean disabled = false;
	private int height;

	private class SlidingHandler extends Handler {
		public void handleMessage(Message message) {
			switch (message.what) {
			case Config.SLIDER_SCROLL_COMMAND: {
				try {
					// An obj that is null or not an Integer throws here and is caught below, so
					// that message is skipped.
					int nextPosition = (Integer) message.obj;
					// Moves a sixth of the remaining gap per message, rounded up so it gains at
					// least one pixel: left 100 toward 160 steps to 110, and a gap of 3 still
					// moves 1.
					int newLeft = (int) (thumbRect.left + Math.signum(nextPosition - thumbRect.left) * Math.ceil(Math.abs(nextPosition - thumbRect.left) / 6.0));

					if (newLeft != thumbRect.left) {
						thumbRect.left = newLeft;
						thumbRect.right = thumbRect.left + (int) (sliderWidth);

						// frameSelector is null until the first draw; index 1 of its result is the
						// value index.
						if (frameSelector != null) {
							currentIndex = frameSelector.select(thumbRect.centerX(), thumbRect.centerY())[1];
							overlayBitmap = frameSelector.getBitmap();
						}
						invalidate();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;

			// Stop needs no work; the thumb stays where the last step left it.
			case Config.SLIDER_SCROLL_COMMAND_STOP: {

			}
				break;
			}
		}
	}

	/** Told the value under the thumb each time the thumb is let go. */
	public interface Listener {
		void onValueSelected(String value);
	}

	private Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the track, the thumb (up and pressed), the values in slot order and each value's sign,
	 * drawn over the thumb. The thumb starts on the first value.
	 */
	public void setBitmaps(Bitmap background, Bitmap handleUp, Bitmap handleDown, String[] values,
			Hashtable<String, Bitmap> signs) {
		backgroundBitmap = background;
		normalBitmap = handleUp;
		pressedBitmap = handleDown;
		imagePaths = values;
		bitmapCache = signs;
		currentIndex = 0;
		// values must be non-empty, since the thumb starts on slot 0 and shows its sign at once.
		overlayBitmap = signs.get(values[0]);
		// aspectRatio and widthScale are reciprocals: a 300x50 track gives 1/6 and 6.
		aspectRatio = background.getHeight() / (double) background.getWidth();
		widthScale = background.getWidth() / (double) background.getHeight();
		// With a 100x100 thumb and that 50-pixel-tall track this is 0.5; a track taller than the
		// thumb stays at 1.
		heightScale = Math.min(1.0, background.getHeight() / (double) handleUp.getHeight());
		sliderRatio = handleUp.getWidth() / (double) handleUp.getHeight();
		setOnTouchListener(this);
		invalidate();
	}

	public Component_Sliding_Bar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Component_Sliding_Bar(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Setup waits for a draw with a real size, since getWidth and getHeight are zero before
		// layout.
		if (this.width == 0 || this.height == 0) {
			width = getWidth();
			height = getHeight();

			// Wide view: the thumb fills the height and the track is scaled by heightScale and
			// centred; a 400x100 view with the bitmaps above gets a 100x100 thumb and a 300x50
			// track at (50,25,350,75).
			if (width >= height) {
				sliderHeight = height;
				sliderWidth = sliderHeight * sliderRatio;
				scaledHeight = height * heightScale;
				scaledWidth = scaledHeight * widthScale;
				int left = (int) ((width - scaledWidth) / 2);
				int top = (int) ((height - scaledHeight) / 2);
				int right = left + (int) (scaledWidth);
				int bottom = top + (int) (scaledHeight);

				this.bounds.set(left, top, right, bottom);


			} else {
				// Tall view: the track spans the full width and keeps its aspect ratio, centred
				// vertically; the thumb size is not set in this branch.
				scaledWidth = width;
				scaledHeight = scaledWidth * aspectRatio;
				int left = (int) ((width - scaledWidth) / 2);
				int top = (int) ((height - scaledHeight) / 2);
				int right = left + (int) (scaledWidth);
				int bottom = top + (int) (scaledHeight);

				this.bounds.set(left, top, right, bottom);

			}

			frameSelector = new FrameSelector(this, bounds, this.currentIndex, height);
			// A new ScrollThread is started with each setup; onTouch relies on both this and the
			// selector.
			scroller = new ScrollThread(this);
			scroller.start();
		}

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);

		Paint paint = new Paint();

		canvas.drawBitmap(backgroundBitmap, null, this.bounds, paint);

		// Clamps the thumb to the limits; the left check runs second, so it wins if both apply.
		if (thumbRect.right >= rightLimit) {
			thumbRect.left = rightLimit - (int) (sliderWidth);
			thumbRect.right = rightLimit;
		}

		if (thumbRect.left <= leftLimit) {
			thumbRect.left = leftLimit;
			thumbRect.right = thumbRect.left + (int) (sliderWidth);
		}

		if (pressed) {
			canvas.drawBitmap(pressedBitmap, null, thumbRect, paint);
		} else {
			canvas.drawBitmap(normalBitmap, null, thumbRect, paint);
		}

		// The sign shares the thumb's rectangle and is drawn on top of it.
		canvas.drawBitmap(overlayBitmap, null, thumbRect, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// While the scroller moves, events are swallowed with no effect; the method returns true
		// either way, so this view keeps the gesture.
		if (!this.scroller.isScrolling()) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {
				// The grab offset is set on every press, from where the thumb is now.
				touchOffset = event.getX() - thumbRect.left;
				pressed = true;
			}
				break;

			case MotionEvent.ACTION_UP: {

				// The value comes from the touch x, not the thumb centre; index 1 picks the entry
				// in imagePaths, and index 0 less half the thumb width becomes the scroll target.
				int[] indexes = frameSelector.select((int) event.getX(), thumbRect.centerY());
				overlayBitmap = frameSelector.getBitmap();
				if (listener != null) {
					listener.onValueSelected(imagePaths[indexes[1]]);
				}

				int centerX = thumbRect.left;
				scroller.scrollTo(centerX, indexes[0] - thumbRect.width() / 2);
				scroller.release();
				pressed = false;

			}
				break;

			case MotionEvent.ACTION_MOVE: {
				// The thumb follows the finger at the grab offset: pressed at 130 with left at
				// 100, a move to 200 puts left at 170.
				this.thumbRect.left = (int) (event.getX() - touchOffset);
				thumbRect.right = thumbRect.left + (int) (sliderWidth);

				// Only the overlay changes during a drag; currentIndex is left as it was.
				frameSelector.select((int) event.getX(), thumbRect.centerY());
				overlayBitmap = frameSelector.getBitmap();
			}
				break;
			}
			invalidate();

		}
		return true;
	}

}
