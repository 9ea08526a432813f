package com.melnodex.passenger.component.picker.scroll;

import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.melnodex.passenger.base.App;

/**
 * Every coordinate is sign-flipped against the wrapped Scroller: distances are negated going in
 * and positions coming out. After scrollBy(0, 30) finishes, getCurrentY has risen by 30.
 */
public class ScrollerHelper {

	private Scroller scroller;

	public ScrollerHelper() {
		// The application context keeps the helper from holding an Activity.
		scroller = new Scroller(App.getInstance()
				.getApplicationContext());
	}

	public ScrollerHelper(Interpolator interpolator) {

		scroller = new Scroller(App.getInstance()
				.getApplicationContext(), interpolator);
	}

	/**
	 * 获得当前的scrollX
	 * 
	 * @return 当前的scrollX
	 */
	public int getCurrentX() {
		return -scroller.getCurrX();
	}

	/**
	 * 获得当前的scrollY
	 * 
	 * @return 当前的scrollY
	 */
	public int getCurrentY() {
		return -scroller.getCurrY();
	}

	/**
	 * 获得最后的finalX
	 */
	public int getFinalX() {
		return -scroller.getFinalX();
	}

	/**
	 * 获得最后的finalY
	 */
	public int getFinalY() {
		return -scroller.getFinalY();
	}

	/**
	 * 计算偏移量
	 * 
	 * @return {@code true} if the animation is still running
	 */
	public boolean computeOffset() {
		// The current and final positions read here only change when this is called.
		return scroller.computeScrollOffset();

	}

	public void scrollBy(int scrollerDistanceX, int scrollerDistanceY) {
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),
				-scrollerDistanceX, -scrollerDistanceY);
	}

	/**
	 * 从当前位置滚动距离
	 * 
	 * @param scrollerDistanceX
	 *            滚动距离
	 * @param scrollerDistanceY
	 *            滚动距离
	 * @param duration
	 *            滚动的时长
	 */
	public void scrollByDuration(int scrollerDistanceX, int scrollerDistanceY,
			int duration) {
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(),
				-scrollerDistanceX, -scrollerDistanceY,
				duration);
	}

	/**
	 * 从一个位置移动到另一个位置
	 * 
	 * @param currentX
	 *            起始位置x
	 * @param currentY
	 *            起始位置y
	 * @param scrollerDistanceX
	 *            要进行滑动的距离x
	 * @param scrollerDistanceY
	 *            要进行滑动的距离y
	 * @param duration
	 *            滑动时间
	 */
	public void scrollFrom(int currentX, int currentY, int scrollerDistanceX,
			int scrollerDistanceY, int duration) {
		// The start position is passed raw, not negated like the distances. It must be in the
		// Scroller's own sign, the negation of getCurrentX and getCurrentY.
		scroller.startScroll(currentX, currentY, -scrollerDistanceX,
				-scrollerDistanceY, duration);
	}

	/**
	 * 停止动画
	 */
	public void stopScroll() {
		scroller.forceFinished(true);
	}
}
