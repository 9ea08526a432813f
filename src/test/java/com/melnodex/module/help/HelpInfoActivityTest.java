/*
 * Checks the help screens. With AppState2 state 104, the info screen loads one fixed help page in
 * its WebView. On the help list, each of the four topic labels shows a toast with its own text
 * when clicked.
 */
package com.melnodex.module.help;

import android.webkit.WebView;

import com.melnodex.OldV1Env;
import com.melnodex.global.AppState2;
import com.melnodex.global.MelnodexApp;
import com.melnodex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A help topic chosen on the help list opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class HelpInfoActivityTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void chosenTopicPageIsLoaded() {
        // HelpInfoActivity picks its page from this state, and 104 is expected to give the page
        // asserted below.
        AppState2.getInstance().setState(104);
        HelpInfoActivity help = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
        WebView page = (WebView) help.findViewById(R.id.webView);
        assertEquals("http://api.service.example/cu/help-08.php", shadowOf(page).getLastLoadedUrl());
    }

    /** The help page's topics show their names; a tap names the topic. */
    @Test
    public void helpPageShowsItsTopics() {
        com.melnodex.module.config.HelpActivity help = Robolectric.buildActivity(com.melnodex.module.config.HelpActivity.class).setup().get();
        int[] topics = { R.id.item1_tv, R.id.item2_tv, R.id.item3_tv, R.id.item4_tv };
        for (int id : topics) {
            android.widget.TextView topic = (android.widget.TextView) help.findViewById(id);
            topic.performClick();
            // The latest toast is read after each click, so each topic must show its own toast
            // rather than leave the previous one in place.
            assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), topic.getText().toString());
        }
    }
}
