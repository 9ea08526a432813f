/*
 * Pre-draw listener that, the first time it runs, derives WiperSwitch's bitmap sizes from the
 * measured width. It then fills the switch's background, end, thumb and label rectangles and sets
 * laidOut, so later passes skip the work. It always returns true, so every draw goes ahead.
 */
package com.melnodex.view.btn;

import android.view.ViewTreeObserver;

final class WiperPreDrawListener implements ViewTreeObserver.OnPreDrawListener 
{
  final WiperSwitch wiper;
  
  WiperPreDrawListener(WiperSwitch wiperSwitch)
  {
	  this.wiper = wiperSwitch;
  }

  // lays out the switch's rectangles once, from the first measured size
  @Override
  public final boolean onPreDraw()
  {
	  if (!wiper.laidOut)
	  {
		  int height = wiper.getMeasuredHeight();
		  int width = wiper.getMeasuredWidth();
		  // Each size chains from the one before it. For a width of 546 this gives scaledWidth
		  // 304, scaledHeight 78, thumbWidth 242 and thumbHeight 106.
		  wiper.scaledWidth = width * 0.556776557D;
		  wiper.scaledHeight = wiper.scaledWidth * 0.256578947D;
		  wiper.thumbWidth = wiper.scaledWidth * 0.796052632D;
		  wiper.thumbHeight = wiper.thumbWidth * 0.438016529D;
		  // The background is centred. With width 546 and height 120, bgRect becomes (121, 21,
		  // 425, 99).
		  int bgLeft = (int)((width - wiper.scaledWidth) / 2.0D);
		  int bgTop = (int)((height - wiper.scaledHeight) / 2.0D);
		  int bgRight = (int)((width - wiper.scaledWidth) / 2.0D) + (int)wiper.scaledWidth;
		  int bgBottom = (int)((height - wiper.scaledHeight) / 2.0D) + (int)wiper.scaledHeight;
		  wiper.bgRect.set(bgLeft, bgTop, bgRight, bgBottom);
		  // leftRect runs from x 0 to thumbWidth and rightRect from width minus thumbWidth to
		  // width, both centred vertically. With height 120 and thumbHeight 106, both span y 7 to
		  // 113.
		  int leftTop = (int)((height - wiper.thumbHeight) / 2.0D);
		  int leftRight = (int)wiper.thumbWidth;
		  int leftBottom = (int)((height - wiper.thumbHeight) / 2.0D) + (int)wiper.thumbHeight;
		  wiper.leftRect.set(0, leftTop, leftRight, leftBottom);
		  int rightLeft = (int)(width - wiper.thumbWidth);
		  int rightTop = (int)((height - wiper.thumbHeight) / 2.0D);
		  int rightBottom = (int)((height - wiper.thumbHeight) / 2.0D) + (int)wiper.thumbHeight;
		  wiper.rightRect.set(rightLeft, rightTop, width, rightBottom);
		  // The thumb starts on the left end, matching the initial true value of leftChecked.
		  wiper.thumbRect.set(wiper.leftRect);
		  int textTop = (int)((height - wiper.thumbHeight) / 2.0D);
		  int textRight = (int)wiper.thumbWidth / 2;
		  int textBottom = (int)((height - wiper.thumbHeight) / 2.0D) + (int)wiper.thumbHeight;
		  wiper.taxiTextRect.set(0, textTop, textRight, textBottom);
		  // The second label covers the right half of the right end and stops 2 pixels short of
		  // the edge. The first label covers the left half of the left end.
		  int vipLeft = (int)(width - wiper.thumbWidth / 2.0D);
		  int vipTop = (int)((height - wiper.thumbHeight) / 2.0D);
		  int vipBottom = (int)((height - wiper.thumbHeight) / 2.0D) + (int)wiper.thumbHeight;
		  wiper.taxiVipRect.set(vipLeft, vipTop, width - 2, vipBottom);
		  // laidOut is never cleared, so size changes after the first draw are not picked up.
		  wiper.laidOut = true;
	  }
	  return true;
  }
}
