/*
 * Draws a square countdown ring: first a full circle in the track color, then an arc in the
 * progress color, then the progress number with a seconds label under it. setMax, setProgress and
 * setBackgroundColor only store a value and ask for a redraw, so onDraw rebuilds the whole picture
 * from the fields on every pass, reusing one Paint and one RectF.
 */
package com.melnodex.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

	private int max = 100;

	private int progress = 0;

	// 初始化圆形进度条宽度
	private int strokeWidth = 16;

	// 圆形进度条颜色
	private int progressColor = Color.BLACK;

	// 圆形进度条背景颜色
	private int trackColor = Color.WHITE;

	RectF arcBounds = new RectF();
	/**
	 * Shared by every drawing step in onDraw, so each step sets its own color, style, stroke width
	 * or text size before it draws.
	 */
	Paint paint = new Paint();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 进度条最大的进度值
	 */
	public final void setMax(int max) {
		this.max = max;
		this.invalidate();
	}

	/**
	 * 设置进度条当前的进度值
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();

		// Both sides take the smaller value so the ring stays circular; e.g. a 300×200 view draws
		// in a 200×200 square anchored at the top left.
		if (width != height) {
			int min = Math.min(width, height);
			width = min;
			height = min;
		}
		// 设置透明背景
		canvas.drawColor(Color.TRANSPARENT);
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setColor(trackColor); // 设置画笔颜色

		/*
		 * 画出圆的轮廓
		 */
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
		// 设置扇形的坐标
		arcBounds.left = strokeWidth / 2;
		arcBounds.top = strokeWidth / 2;
		arcBounds.right = width - strokeWidth / 2;
		arcBounds.bottom = height - strokeWidth / 2;

		// 绘制园
		canvas.drawArc(arcBounds, -90, 360, false, paint);

		paint.setColor(progressColor); // 设置画笔颜色

		// Fraction done; e.g. progress 30 of max 100 gives 0.3, so the arc below sweeps 360 − 108
		// = 252 degrees clockwise from 12 o'clock, and the progress-colored part shrinks as
		// progress grows.
		float progressValue = ((float) progress) / max;
		// 画出弧形
		canvas.drawArc(arcBounds, -90, 360 - progressValue * 360, false, paint);

		// 绘制时间
		/*
		 * 绘制数字
		 */
		paint.setStrokeWidth(1); // 设置画笔宽度
		paint.setColor(Color.WHITE);
		String t = progress + "";
		// The number's size is a quarter of the square's side; it is centered by subtracting half
		// its measured width, with its baseline at mid-height.
		int textSize = height / 4;
		paint.setTextSize(textSize);
		int widthTime = (int) paint.measureText(t, 0, t.length());
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(t, width / 2 - widthTime / 2, height / 2, paint);

		/*
		 * 绘制秒
		 */
		String second = "秒";
		// The unit label is a sixth of the side, with its baseline one label size plus 8 px below
		// the center.
		int textSecondSize = height / 6;
		paint.setTextSize(textSecondSize);
		int widthTimeSec = (int) paint
				.measureText(second, 0, second.length());
		canvas.drawText(second, this.getWidth() / 2 - widthTimeSec / 2,
				this.getHeight() / 2 + textSecondSize + 8, paint);
	}

	/**
	 * The inherited background setter is redirected to the ring's track color; postInvalidate lets
	 * this be called off the UI thread.
	 */
	@Override
	public void setBackgroundColor(int trackColor) {
		this.trackColor = trackColor;
		this.postInvalidate();
	}
}
