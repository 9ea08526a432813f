/*
 * Opens the account home as a logged-in passenger with balance 88.5. It checks that every entry is
 * on screen and that the balance is shown. It then checks that logout clears the token, calls the
 * server's userlogoff and returns to the main container. A second test checks that the last row
 * can be brought fully inside the window.
 */
package com.melnodex.module.account;

import android.content.Intent;
import android.widget.TextView;

import com.melnodex.OldV1Env;
import com.melnodex.global.MelnodexApp;
import com.melnodex.module.ui.container.MelnodexMainContainer;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.melnodex.OldV1Env.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account home: the balance from the VIP account, then logging out back to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class MyAccountActivityTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void showsBalanceAndLogsOut() throws Exception {
        env.loggedIn("13800000003", "88.5");
        env.fix(31.230416, 121.473701, "上海市", "上海市人民广场");
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).setup().get();
        // The main container runs first with a location fix until AppState holds configUrls, and
        // only then is the account page opened.
        assertTrue(env.await(() -> com.melnodex.global.AppState.getInstance().configUrls != null));
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // each entry of the page shows its name
        String[] rows = { "绑定信用卡", "个人信息", "推荐好友", "优惠券", "诚信勋章", "历史订单", "未完成订单", "帮助", "发票", "退出登录" };
        for (String row : rows) {
            java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
            // findViewsWithText matches by shown text, and isShown needs the view and every parent
            // to be visible, so a hidden row fails.
            account.getWindow().getDecorView().findViewsWithText(found, row, android.view.View.FIND_VIEWS_WITH_TEXT);
            assertTrue(row, !found.isEmpty() && found.get(0).isShown());
        }
        TextView money = (TextView) account.findViewById(R.id.money_tv);
        assertTrue(env.await(() -> "88.5".equals(money.getText().toString())));

        click(account, R.id.logout_iv);
        // Each poll takes the next started activity off the queue, so an earlier intent for some
        // other screen is consumed and skipped.
        assertTrue("back on the main screen", env.await(() -> {
            Intent next = shadowOf(account).getNextStartedActivity();
            return next != null && MelnodexMainContainer.class.getName().equals(next.getComponent().getClassName());
        }));
        assertEquals(null, PassengerPrefs.getToken());
        assertTrue(env.server.calls().stream().anyMatch(c -> "userlogoff".equals(c.param("act"))));
    }

    @Test
    public void lastRowsScrollIntoReach() throws Exception {
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        android.view.View logout = account.findViewById(R.id.logout_iv);
        // 退出登录 lies below the 470-pixel screen until the page scrolls it up
        logout.requestRectangleOnScreen(new android.graphics.Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        // requestRectangleOnScreen with immediate set asks the scrolling parent to bring the view
        // into sight, and idling lets any posted layout or scroll finish.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] at = new int[2];
        logout.getLocationInWindow(at);
        // To pass, the view must be laid out and its bottom edge, in window coordinates, must be
        // at or above the decor view's bottom.
        assertTrue(logout.getHeight() > 0 && at[1] + logout.getHeight() <= account.getWindow().getDecorView().getHeight());
    }
}
