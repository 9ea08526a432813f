/*
 * Two-position switch drawn from bitmaps: a background, two fixed labels, and a thumb that sits
 * over the left (taxi) or right (car) end. WiperPreDrawListener sizes the rectangles before the
 * first draw. onTouch moves thumbRect and swaps the thumb bitmap, and onDraw paints them. On
 * release, onTouch picks an end and calls the toggle or click listener. leftChecked and checked
 * always hold the same value, and true means the left end.
 */
package com.melnodex.view.btn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnodex.passenger.R;

public class WiperSwitch extends View implements View.OnTouchListener {
	private Bitmap bgBitmap, taxiText, taxiVip, thumb, taxiNormal, taxiPressed, taxiTap,
			carNormal, carPressed, carTap;
	/**
	 * These fields are package-private so WiperPreDrawListener can fill them. They stay 0 and
	 * empty until its first run.
	 */
	double scaledWidth = 0, scaledHeight = 0, thumbWidth = 0, thumbHeight = 0;
	Rect bgRect = new Rect(), thumbRect = new Rect(), leftRect = new Rect(),
			rightRect = new Rect(), taxiTextRect = new Rect(), taxiVipRect = new Rect();
	/**
	 * Distance from the thumb's left edge to the finger, taken at the first ACTION_DOWN after a
	 * reset, so the thumb follows the finger without jumping. A value of 0 means no offset has
	 * been taken yet.
	 */
	private float touchOffset = 0;
	boolean laidOut = false;
	private OnToggleListener changeListener;
	private OnClickListener clickListener;
	/**
	 * Both start true, and every path that changes one sets the other to the same value.
	 */
	private boolean leftChecked = true, checked = true;
	/**
	 * pressTime and startCenter are recorded at ACTION_DOWN and compared at ACTION_UP to tell a
	 * click from a toggle.
	 */
	private long pressTime = 0;
	private int startCenter = 0;
	/**
	 * This is set only when the press lands on the end the thumb already sits on. A press on the
	 * other end moves the thumb there, but the thumb does not follow the finger.
	 */
	private boolean dragging = false;

	public WiperSwitch(Context context) {
		super(context);
		loadBitmaps();
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}


	/**
	 * Both constructors call this. It decodes the bitmaps, starts with the taxi thumb to match the
	 * left default, routes touches to onTouch, and registers the layout listener.
	 */
	private void loadBitmaps() {
		bgBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_swich_car_type_connection);
		carNormal = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_request_car_normal);
		taxiNormal = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_request_taxi_normal);
		carPressed = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_request_car_pressandhold);
		taxiPressed = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_request_taxi_pressandhold);
		taxiTap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_request_taxi_tap);
		carTap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_request_car_tap);
		taxiText = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_text_taxi);
		taxiVip = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_taxi_vip);
		thumb = taxiNormal;
		setOnTouchListener(this);
		getViewTreeObserver().addOnPreDrawListener(
				new WiperPreDrawListener(this));
	}

	public final void setChangeListener(OnToggleListener listener) {
		changeListener = listener;
	}

	/** Puts the thumb on the taxi end (true) or the car end (false) without telling the listener. */
	public final void setState(boolean left) {
		leftChecked = left;
		checked = left;
		thumbRect.set(left ? leftRect : rightRect);
		thumb = left ? taxiNormal : carNormal;
		invalidate();
	}

	/** Toggle listener in two calls: up for the taxi end (checked), down for the car end. */
	public interface OnChangeListener extends OnToggleListener {
		void onChangeDownListener();

		void onChangeUpListener();

		@Override
		default void onToggle(boolean checked) {
			if (checked) {
				onChangeUpListener();
			} else {
				onChangeDownListener();
			}
		}
	}

	public final boolean isChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This filter adds anti-aliasing and bitmap filtering to every draw on this canvas, so
		// scaled bitmaps are smoothed.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
		Paint paint = new Paint();
		canvas.drawBitmap(bgBitmap, null, bgRect, paint);
		// While dragging, the thumb is kept inside 0..getWidth() at its full width. Example: width
		// 546, thumb 242, left 350 gives right 592, which is clamped to 304..546.
		if (dragging) {
			if (thumbRect.right > getWidth()) {
				thumbRect.right = getWidth();
				thumbRect.left = thumbRect.right - (int) thumbWidth;
			}
			if (thumbRect.left < 0) {
				thumbRect.left = 0;
				thumbRect.right = thumbRect.left + (int) thumbWidth;
			}
		}
		// The labels are drawn before the thumb, so the thumb covers whichever label lies under
		// it.
		canvas.drawBitmap(taxiText, null, taxiTextRect, paint);
		canvas.drawBitmap(taxiVip, null, taxiVipRect, paint);
		canvas.drawBitmap(thumb, null, thumbRect, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (touchOffset == 0) {
				touchOffset = event.getX() - thumbRect.left;
			}
			pressTime = System.currentTimeMillis();
			startCenter = thumbRect.centerX();
			// The end under the finger decides what happens. A press outside both ends resets the
			// offset and returns false without a redraw.
			boolean leftTouch = leftRect.contains((int) event.getX(),
					(int) event.getY());
			boolean rightTouch = rightRect.contains((int) event.getX(),
					(int) event.getY());
			if (leftTouch || rightTouch) {
				// If the ends overlap and the finger is inside both, neither branch runs and the
				// thumb stays where it is.
				if (leftTouch && !rightTouch) {
					thumbRect.set(leftRect);
					thumb = taxiTap;
					if (leftChecked) {
						dragging = true;
					}
				}
				if (!leftTouch && rightTouch) {
					thumbRect.set(rightRect);
					thumb = carTap;
					if (!leftChecked) {
						dragging = true;
					}
				}
			} else {
				touchOffset = 0;
				return false;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// The thumb follows the finger minus the down offset. onDraw then clamps it into
				// the view.
				thumbRect.left = (int) (event.getX() - touchOffset);
				thumbRect.right = thumbRect.left + (int) thumbWidth;
			}
			break;
		case MotionEvent.ACTION_UP: {
			dragging = false;
			touchOffset = 0;
			boolean leftTouch = leftRect.contains((int) event.getX(),
					(int) event.getY());
			boolean rightTouch = rightRect.contains((int) event.getX(),
					(int) event.getY());
			// Releasing over an end picks that end. Otherwise the thumb's centre is compared with
			// half the width: with width 546, a centre of 273 or more goes right.
			if (leftTouch && !rightTouch) {
				thumbRect.set(leftRect);
				thumb = taxiNormal;
				leftChecked = true;
				checked = true;
			} else if (!leftTouch && rightTouch) {
				thumbRect.set(rightRect);
				thumb = carNormal;
				leftChecked = false;
				checked = false;
			} else {
				if (thumbRect.centerX() >= getWidth() / 2) {
					thumbRect.set(rightRect);
					thumb = carNormal;
					leftChecked = false;
					checked = false;
				} else if (thumbRect.centerX() < getWidth() / 2) {
					thumbRect.set(leftRect);
					thumb = taxiNormal;
					leftChecked = true;
					checked = true;
				}
			}
			if (changeListener != null) {
				// onToggle fires only if the thumb's centre moved at least 5 pixels from its
				// position at ACTION_DOWN, so ending on the end held before the press reports
				// nothing.
				if (Math.abs(startCenter - thumbRect.centerX()) >= 5) {
					changeListener.onToggle(checked);
				}
			}
			// a short press that barely moved the thumb counts as a click
			if (System.currentTimeMillis() - pressTime < 300
					&& Math.abs(startCenter - thumbRect.centerX()) < 5
					&& clickListener != null) {
				// Tapping the opposite end moves the centre far more than 5 pixels, so that tap
				// reports a toggle and no click.
				clickListener.onClick(WiperSwitch.this);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture puts the thumb back on the end held before the press, without
			// calling any listener.
			dragging = false;
			touchOffset = 0;
			setState(leftChecked);
			break;
		default:
			break;
		}
		// Every event that reaches this point triggers a redraw and is consumed.
		invalidate();
		return true;
	}

	/** A click from outside a touch (accessibility, a key) reaches the kept listener too. */
	@Override
	public boolean performClick() {
		// View's own click handling still runs, but its result is dropped because View's listener
		// slot stays empty.
		super.performClick();
		if (clickListener == null) {
			return false;
		}
		clickListener.onClick(this);
		return true;
	}

	/**
	 * The listener is kept here and called from onTouch and performClick; View's own click
	 * handling never receives it.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Passing null turns off the click handling in both onTouch and performClick.
		clickListener = l;
	}
}
