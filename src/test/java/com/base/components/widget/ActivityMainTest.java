/*
 * Robolectric tests that drive the main activity's sliding bar with synthetic touch events and
 * read its thumbRect and track limits directly. Each test builds the activity and takes the bar as
 * the first child of the first content child. It then draws the bar once onto a bitmap of the
 * bar's size, so drawing has run before any geometry is read. One test checks that a release picks
 * a slot's value, shown as a toast, and that the thumb then settles there. The other checks that a
 * drag moves the thumb by the finger's distance.
 */
package com.base.components.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.base.components.ActivityMain;
import com.melnodex.global.MelnodexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sliding bar screen: letting the thumb go over a value shows that value and slides the thumb onto it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class ActivityMainTest {

    @Test
    public void releasingThumbOverThirdValueShowsItAndSnapsThumbThere() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        Component_Sliding_Bar bar = (Component_Sliding_Bar) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));

        int startLeft = bar.thumbRect.left;
        // Third of four equal slots over the track.
        int trackLeft = bar.leftLimit, trackWidth = bar.rightLimit - bar.leftLimit;
        // With four equal slots, 5/8 of the track width is the middle of the third slot, which
        // runs from 4/8 to 6/8; for a 400 px track starting at 40, x = 40 + 250 = 290.
        int x = trackLeft + trackWidth * 5 / 8;
        long t = SystemClock.uptimeMillis();
        // The press lands just inside the thumb's left edge so that it grabs the thumb, and the
        // release happens 50 ms later at x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startLeft + 1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));

        assertEquals("15", ShadowToast.getTextOfLatestToast());
        // The thumb is expected to be centred on the release point, so its left edge sits half its
        // width left of x.
        int target = x - bar.thumbRect.width() / 2;
        // The snap runs on the main looper, so the loop sleeps and idles it up to 500 times (about
        // 5 s) until the left edge reaches the target.
        for (int i = 0; i < 500 && bar.thumbRect.left != target; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("thumb on the slot", target, bar.thumbRect.left);
    }

    @Test
    public void secondPressDragsThumbFromWhereItIsHeld() {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        Component_Sliding_Bar bar = (Component_Sliding_Bar) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));

        int left = bar.thumbRect.left;
        long t = SystemClock.uptimeMillis();
        // A first press near the thumb's left edge, let go on the same slot.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + 1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, left + 1, 10, 0));
        // A second press in the thumb's middle, moved 30 px to the right.
        int grab = left + bar.thumbRect.width() / 2;
        // This grab is at the thumb's centre, not its left edge, so the drag must use this press's
        // offset; an offset kept from the first press would move the thumb by a different amount.
        bar.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, grab, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 150, MotionEvent.ACTION_MOVE, grab + 30, 10, 0));

        // The thumb's left edge moves by exactly the 30 px the finger moved, so a thumb at 100
        // must end at 130.
        assertEquals(left + 30, bar.thumbRect.left);
    }
}
