/*
 * Checks the complaint screen against the stub server. Picking a reason and confirming sends a
 * request whose act is cmpldriver, and the screen closes only when the server's reply accepts it.
 */
package com.melnodex.module.order;

import com.melnodex.OldV1Env;
import com.melnodex.global.MelnodexApp;
import com.melnodex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.melnodex.OldV1Env.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A complaint with its chosen reason reaches the server and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class ComplainActivityTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void complaintIsSent() throws Exception {
        env.loggedIn("13800000021", "0");
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        // The first test expects the reason behind line3_btn to arrive as reason 101 on the
        // server.
        click(complain, R.id.line3_btn);
        click(complain, R.id.mconfirm_btn);
        assertTrue(env.await(() -> env.server.calls().stream().anyMatch(c -> "cmpldriver".equals(c.param("act")) && "101".equals(c.param("reason")))));
        assertTrue(env.await(complain::isFinishing));
    }

    @Test
    public void refusedComplaintKeepsThePage() throws Exception {
        env.loggedIn("13800000022", "0");
        // Every api.php call is now answered with a map that holds only result 102, so the
        // complaint is sent but its reply differs from the default.
        env.server.route("api.php", (c, s) -> java.util.Collections.singletonMap("result", 102));
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        click(complain, R.id.line3_btn);
        click(complain, R.id.mconfirm_btn);
        assertTrue(env.await(() -> env.server.calls().stream().anyMatch(c -> "cmpldriver".equals(c.param("act")))));
        // env.await returns false when its wait runs out, so this asserts that the screen is still
        // open after the refused reply.
        assertFalse(env.await(complain::isFinishing));
    }
}
