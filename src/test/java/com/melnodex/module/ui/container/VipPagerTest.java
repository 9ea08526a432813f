package com.melnodex.module.ui.container;

import android.support.v4.view.ViewPager;

import com.melnodex.OldV1Env;
import com.melnodex.global.AppState;
import com.melnodex.global.MelnodexApp;
import com.melnodex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The VIP pager screens: steps move on through the host, and pages load their VIP data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class VipPagerTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void bindCardStepsAndHistoryLoads() throws Exception {
        env.loggedIn("13800000031", "0");
        env.fix(31.230416, 121.473701, "上海市", "上海市人民广场");
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).setup().get();
        assertTrue(env.await(() -> AppState.getInstance().configUrls != null));

        DHFBindCreditActivity bind = Robolectric.buildActivity(DHFBindCreditActivity.class).setup().get();
        ViewPager pager = (ViewPager) bind.findViewById(R.id.pager);
        env.await(() -> bind.findViewById(R.id.vip_page_next) != null);
        bind.findViewById(R.id.vip_page_next).performClick();
        env.await(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());

        Robolectric.buildActivity(DHFHistoryOrderActivity.class).setup();
        assertTrue(env.await(() -> env.server.calls().stream().anyMatch(c -> c.path.endsWith("WBot/userapp/api") && c.bodyText().contains("FinishOrders"))));
    }
}
