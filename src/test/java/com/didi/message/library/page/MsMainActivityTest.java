/*
 * Robolectric tests of the message centre page and the notice list, fed by a local StubServer.
 * Each case sends messages over HTTP to the server's send endpoint. It then either opens
 * MsMainActivity in centre or list mode, or pulls messages straight through MessagePuller. setUp
 * starts the server, points MessagePuller at it and empties the message tables, and tearDown stops
 * the server. waitForRow polls a list's adapter for a row whose text view shows a given text,
 * since rows only appear once loading finishes.
 */
package com.didi.message.library.page;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.message.library.R;
import com.didi.message.library.bean.Message;
import com.didi.message.library.db.MessageDbManager;
import com.didi.message.library.pull.MessagePuller;
import com.didi.message.library.push.MessageCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsMainActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so url() is read only after start.
        server = StubServer.start(0);
        MessagePuller.setBaseUrl(server.url());
        // message.db stays open across the cases (a singleton): each starts with no messages
        MessageDbManager.getInstance(RuntimeEnvironment.getApplication()).clearTables();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sentMessageShowsInCentreWithRedDotAndInNoticeList() throws Exception {
        // Ticket t1 is mapped to the user's phone in the server's store, so requests carrying
        // token t1 are answered for that phone.
        server.store.put("login.ticket.t1", "13800000000"); // the passport signed the user in
        send("title=" + URLEncoder.encode("Fare refunded", "UTF-8") + "&type=2&tips=3&start_place=A&end_place=B&phone=13800000000");
        // This message goes to another phone, so it must appear in neither list; the final count
        // of 1 depends on it.
        send("title=" + URLEncoder.encode("Not yours", "UTF-8") + "&type=2&phone=13900000000");

        MsMainActivity centre = Robolectric.buildActivity(MsMainActivity.class,
                new Intent().putExtra(MsMainActivity.KEY_DATA, MsMainActivity.PageTypeConstants.TYPE_CENTER)
                        .putExtra(MsMainActivity.KEY_PHONE, 13800000000L).putExtra(MsMainActivity.KEY_TOKEN, "t1")).setup().get();
        // onRefresh starts the pull, and the rows arrive later, hence the polling in waitForRow.
        centre.onRefresh();
        ListView list = (ListView) centre.findViewById(R.id.listView);
        View row = waitForRow(list, R.id.ms_tv_notice_content, "Fare refunded");

        // The centre row of a freshly sent message shows the red dot.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ms_iv_red).getVisibility());

        row.performClick();
        // Clicking the row must start MsMainActivity again in list mode; the test builds that
        // activity itself from the captured intent.
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(MsMainActivity.PageTypeConstants.TYPE_LIST, next.getIntExtra(MsMainActivity.KEY_DATA, 0));
        MsMainActivity notices = Robolectric.buildActivity(MsMainActivity.class, next).setup().get();
        ListView noticeList = (ListView) notices.findViewById(R.id.listView);
        View notice = waitForRow(noticeList, R.id.ms_tv_newlist_title, "Fare refunded");
        // sent without a sender name: none shows, not "null"
        assertEquals("", ((TextView) notice.findViewById(R.id.ms_tv_newlist_sname)).getText().toString());
        assertEquals(1, noticeList.getAdapter().getCount()); // another user's message is not the user's
    }

    @Test
    public void noticeListSkipsARowOfAnUnknownTemplate() throws Exception {
        server.store.put("login.ticket.t1", "13800000000");
        // The template_type=5 message is sent first, and the list must drop it and keep only the
        // known one, so the count is 1.
        send("title=" + URLEncoder.encode("Newer layout", "UTF-8") + "&type=2&template_type=5&phone=13800000000");
        send("title=" + URLEncoder.encode("Fare refunded", "UTF-8") + "&type=2&phone=13800000000");
        final CountDownLatch pulled = new CountDownLatch(1);
        // Pulling directly stores the messages before the list page opens; only onMessages
        // releases the latch here, so a failed pull ends in the 5 s timeout.
        MessagePuller.pullMessages(RuntimeEnvironment.getApplication(), 13800000000L, "t1", 0, 0, new MessageCallback() {
            @Override
            public void onMessages(List<Message> messages) {
                pulled.countDown();
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onComplete() {
            }
        });
        assertTrue(pulled.await(5, TimeUnit.SECONDS));

        // The list page gets only the page type, no phone or token, and shows what the pull
        // stored.
        MsMainActivity notices = Robolectric.buildActivity(MsMainActivity.class,
                new Intent().putExtra(MsMainActivity.KEY_DATA, MsMainActivity.PageTypeConstants.TYPE_LIST)).setup().get();
        ListView noticeList = (ListView) notices.findViewById(R.id.listView);
        waitForRow(noticeList, R.id.ms_tv_newlist_title, "Fare refunded");
        assertEquals(1, noticeList.getAdapter().getCount());
    }

    @Test
    public void plainNoticeWithoutExtraIsPulled() throws Exception {
        server.store.put("login.ticket.t1", "13800000000");
        send("title=" + URLEncoder.encode("Service notice", "UTF-8") + "&type=2&plain=1&phone=13800000000");
        final AtomicReference<List<Message>> got = new AtomicReference<>();
        final CountDownLatch pulled = new CountDownLatch(1);
        // Here all three callbacks release the latch, so a failure or a bare completion also ends
        // the wait; the null check below tells those outcomes apart.
        MessagePuller.pullMessages(RuntimeEnvironment.getApplication(), 13800000000L, "t1", 0, 0, new MessageCallback() {
            @Override
            public void onMessages(List<Message> messages) {
                got.set(messages);
                pulled.countDown();
            }

            @Override
            public void onFailure() {
                pulled.countDown();
            }

            @Override
            public void onComplete() {
                pulled.countDown();
            }
        });
        assertTrue(pulled.await(5, TimeUnit.SECONDS));
        assertNotNull(got.get()); // neither failed nor empty
        // The first pulled message must carry the title that was sent with plain=1 and no extra
        // data.
        assertEquals("Service notice", got.get().get(0).getTitle());
    }

    private View waitForRow(ListView list, int textId, String text) throws InterruptedException {
        // Up to 100 rounds 50 ms apart, about 5 s: each round idles the main looper so posted
        // results land, then builds every row afresh through getView and compares its text; a row
        // without that view is skipped.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getAdapter() != null) {
                for (int p = 0; p < list.getAdapter().getCount(); p++) {
                    View row = list.getAdapter().getView(p, null, list);
                    TextView tv = (TextView) row.findViewById(textId);
                    if (tv != null && text.equals(String.valueOf(tv.getText()))) {
                        return row;
                    }
                }
            }
            Thread.sleep(50);
        }
        // After every round has failed, the assertion names the missing text.
        throw new AssertionError("no row shows " + text);
    }

    private void send(String query) throws Exception {
        // The query is appended as given to the server's msgcenter/send path, so callers must
        // URL-encode values themselves; any status other than 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "msgcenter/send?" + query).openConnection();
        assertTrue(c.getResponseCode() == 200);
        c.disconnect();
    }
}
