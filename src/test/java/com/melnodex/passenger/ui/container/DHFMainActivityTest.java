/*
 * Starts the main activity against the stub backend that the DhfEnv rule holds, and checks what
 * the home does. It shows cards served through DhfRoutes, asks cards again for the city of the
 * first location fix, keeps showing cards next to an ad card, shows an exit hint on the first
 * Back, and keeps a forced update prompt open. Where a test needs server data, it seeds the data
 * first and then calls startMain. It waits on view or server state through DhfEnv.await and
 * settles the activity before asserting.
 */
package com.melnodex.passenger.ui.container;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnodex.passenger.DhfEnv;
import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.ui.PayDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.DhfRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class DHFMainActivityTest {
    /**
     * The rule's server is what DhfRoutes seeds and what lastCall inspects.
     */
    @Rule
    public final DhfEnv env = new DhfEnv();

    /** Started as the DHF line starts: the start screen hands over to the home, whose cards come from the server. */
    @Test
    public void startShowsHomeCardsFromServer() throws Exception {
        // The cards are added before startMain, so the home's first card request already finds
        // them; card 1's text is expected in the card_one slot.
        DhfRoutes.addCard(env.server, 1, "Call a car now", 32, 2, "1");
        DhfRoutes.addCard(env.server, 2, "Airport pick-up", 34, 2, "1");
        DHFMainActivity activity = env.startMain(null);
        // The condition is on the shown text because the cards come from the server; the null
        // check covers the time before the card view exists.
        DhfEnv.await(() -> {
            TextView t = (TextView) activity.findViewById(R.id.index_fragment).findViewById(R.id.dhf_card_text);
            return t != null && "Call a car now".equals(t.getText().toString());
        });
        FragmentIndex index = (FragmentIndex) activity.getSupportFragmentManager().findFragmentById(R.id.index_fragment);
        // Pending transactions run first, so the visibility and current-fragment checks read a
        // settled state.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(index.isVisible());
        assertEquals(index, activity.getCurrentFragment());
        TextView home = (TextView) index.getView().findViewById(R.id.card_one).findViewById(R.id.dhf_card_text);
        assertEquals("Call a car now", home.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.main_fragment_container_frame).getVisibility());
        // The /dhf/116 suffix is the card request the home made.
        assertTrue(env.server.lastCall("/dhf/116") != null);
    }

    /** The home asked its cards before the first fix; a tap on the empty card after a fix asks them for the fix's city. */
    @Test
    public void cardsAskedAfterTheFirstFixAreTheFixsCitys() throws Exception {
        // The fix below at 31.2304, 121.4737 lies next to Shanghai's 31.23, 121.47 rather than
        // Beijing's 39.9, 116.4, so city id 2 is what the later card request should carry.
        DhfRoutes.addCity(env.server, 1, "Beijing", "BJ", "010", 3, 39.9, 116.4);
        DhfRoutes.addCity(env.server, 2, "Shanghai", "SH", "021", 3, 31.23, 121.47);
        // Its last argument is 2, Shanghai's id; this card is expected on the home only after the
        // request with city_id 2.
        DhfRoutes.addCard(env.server, 1, "Shanghai airport", 34, 2, "1", 2);
        DHFMainActivity activity = env.startMain(null);
        // The test waits for both the city list and the first card request, so the fix comes after
        // the home has already asked for its cards.
        DhfEnv.await(() -> com.melnodex.passenger.core.AppContext.cityConfig != null && env.server.lastCall("/dhf/116") != null);
        DhfEnv.fix(31.2304, 121.4737);
        DhfEnv.settle(activity);
        activity.findViewById(R.id.index_fragment).findViewById(R.id.card_one).performClick();
        // lastCall gives the latest matching call, so this waits until a request with city_id 2
        // follows the earlier one.
        DhfEnv.await(() -> "2".equals(env.server.lastCall("/dhf/116").param("city_id")));
        assertEquals("2", env.server.lastCall("/dhf/116").param("city_id"));
        TextView home = (TextView) activity.findViewById(R.id.index_fragment).findViewById(R.id.card_one).findViewById(R.id.dhf_card_text);
        DhfEnv.await(() -> "Shanghai airport".equals(home.getText().toString()));
        assertEquals("Shanghai airport", home.getText().toString());
    }

    /** An ad card, whose action names no places, among the server's cards: the home still shows them. */
    @Test
    public void adCardWithoutPlacesLeavesTheCardsShown() throws Exception {
        DhfRoutes.addCard(env.server, 1, "Call a car now", 32, 2, "1");
        // Unlike the first card, this one's action is a web address and its two places are null.
        DhfRoutes.addCard(env.server, 2, "Spring offer", 32, 1, "http://127.0.0.1:1/offer.html", 0, null, null);
        DHFMainActivity activity = env.startMain(null);
        TextView home = (TextView) activity.findViewById(R.id.index_fragment).findViewById(R.id.card_one).findViewById(R.id.dhf_card_text);
        // The first card's text appearing shows the cards were still bound despite the ad card.
        DhfEnv.await(() -> "Call a car now".equals(home.getText().toString()));
        assertEquals("Call a car now", home.getText().toString());
    }

    /** Back on the home right after the start shows the exit hint; the app stays. */
    @Test
    public void firstBackOnHomeShowsExitHint() throws Exception {
        DHFMainActivity activity = env.startMain(null);
        // Back is pressed only once the home is current, which is the right-after-start case the
        // test names.
        DhfEnv.await(() -> activity.getCurrentFragment() instanceof FragmentIndex);
        activity.onBackPressed();
        DhfEnv.settle(activity);
        // The hint is compared with the string resource through ShadowToast's record of the latest
        // toast.
        assertEquals(activity.getString(R.string.tip_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A forced update's button opens the new version's page; the prompt stays, as the old version may not go on. */
    @Test
    public void forcedUpdateStaysAfterItsButton() throws Exception {
        // The apk address is URL-encoded because it is itself a query value inside the step path;
        // force=1 makes the update a forced one.
        env.step("dhf/stub/release?version=9.9.9&url=" + java.net.URLEncoder.encode(env.server.url() + "app.apk", "UTF-8") + "&force=1");
        DHFMainActivity activity = env.startMain(null);
        // The prompt is found by PayDialogFragment's tag, and its AlertDialog is taken to reach
        // the positive button.
        DhfEnv.await(() -> activity.getSupportFragmentManager().findFragmentByTag(PayDialogFragment.TAG) != null);
        AlertDialog prompt = (AlertDialog) ((PayDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PayDialogFragment.TAG)).getDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DhfEnv.settle(activity);
        // getNextStartedActivity returns the intent the button started, which must be a VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // The prompt is checked after the click, since the old version may not go on.
        assertTrue(prompt.isShowing());
    }
}
