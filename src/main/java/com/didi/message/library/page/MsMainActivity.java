package com.didi.message.library.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.message.library.R;
import com.didi.message.library.bean.Message;
import com.didi.message.library.holder.NewsItemFactory;
import com.didi.message.library.holder.NewsItemView;
import com.didi.message.library.db.DbHandlerThread;
import com.didi.message.library.db.MessageDbManager;
import com.didi.message.library.push.PushManager2;
import com.didi.message.library.push.RedControl;
import com.didi.message.library.push.MessageCallback;
import com.didi.message.library.pull.MessagePuller;
import com.didi.message.library.pull.PullType;
import com.didi.message.library.ui.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen for three page types chosen by the KEY_DATA extra: TYPE_CENTER (1), TYPE_LIST (2) and
 * TYPE_ACTIVITY (3).
 */
public class MsMainActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Each instance is added in initViews and removed on destroy; finishAll calls finish on
     * every entry.
     */
    public static List<Activity> activityStack = new ArrayList<>();

    private SwipeRefreshLayout swipeRefresh;
    private ImageView backButton;
    private TextView titleView;
    private ListView listView;
    private LinearLayout emptyView;

    private MessageListAdapter adapter;
    private List<NewsItemView> items = new ArrayList<>();

    public static final String PAGE_ACTIVITY = "activity_page";
    public static final String PAGE_NEW_LIST = "new_list_page";
    public static final String PAGE_NEW_CENTER = "new_center_page";

    public static final String KEY_DATA = "data_key";
    public static final String KEY_TOKEN = "token_key";
    public static final String KEY_LNG = "lng_key";
    public static final String KEY_LAT = "lat_key";
    public static final String KEY_PHONE = "phone_key";

    private int pageType;
    private String token;
    private double longitude;
    private double latitude;
    private long phone;

    public interface PageTypeConstants {
        int TYPE_CENTER = 1;
        int TYPE_LIST = 2;
        int TYPE_ACTIVITY = 3;

        String TITLE_TYPE_1 = "消息中心";
        String TITLE_TYPE_2 = "快行通知";
        String TITLE_TYPE_3 = "快行活动";

    }

    private static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void finishAll() {
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    /**
     * 网络请求的结果
     */
    enum NetStatus {
        SUCCESS,
        FAIL,
        EMPTY,
    }

    /**
     * Can be called from any thread, because the UI work is posted with runOnUiThread.
     */
    private void onNetStatus(final NetStatus status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case EMPTY:
                        Toast.makeText(MsMainActivity.this, R.string.ms_net_empty, Toast.LENGTH_SHORT).show();
                        swipeRefresh.setRefreshing(false);
                        break;
                    case FAIL:
                        Toast.makeText(MsMainActivity.this, R.string.ms_net_error, Toast.LENGTH_SHORT).show();
                        swipeRefresh.setRefreshing(false);
                        break;
                    case SUCCESS:
                        swipeRefresh.setRefreshing(false);
                        // A new adapter is built over the shared items list each time; emptyView
                        // is only made visible here, never hidden.
                        adapter = new MessageListAdapter(MsMainActivity.this, items);
                        listView.setAdapter(adapter);
                        if (adapter.getCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_news_main_layout);

        initViews();

        // Opens the database here before any load runs, so later getInstance calls reuse it.
        MessageDbManager.getInstance(this);

        // Must follow initViews, because it sets the title and swipe state on those views.
        readIntentExtras();
        setListBackground(pageType);
        loadData(pageType);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ms_iv_back);
        titleView = (TextView) findViewById(R.id.ms_tv_title);
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (LinearLayout) findViewById(R.id.ms_layout_empty);

        backButton.setOnClickListener(this);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        addActivity(this);
    }

    private void setListBackground(int pageType) {
        switch (pageType) {
            case PageTypeConstants.TYPE_CENTER:
                break;
            case PageTypeConstants.TYPE_LIST:
                listView.setBackgroundColor(getResources().getColor(R.color.ms_tv_newlist_bg_color));
                break;
            case PageTypeConstants.TYPE_ACTIVITY:
                listView.setBackgroundColor(getResources().getColor(R.color.ms_tv_newlist_bg_color));
                break;
        }
    }

    private void loadData(final int pageType) {
        // Loading runs inside a DbHandlerThread callback, and onNetStatus then moves the result to
        // the UI thread.
        DbHandlerThread.post(new DbHandlerThread.Callback() {
            @Override
            public void onComplete() {
                switch (pageType) {
                    case PageTypeConstants.TYPE_CENTER:
                        loadNewsItems(1);
                        break;

                    case PageTypeConstants.TYPE_LIST:
                        // The list page loads message type 2 with template 2, and the activity
                        // page loads type 1 with template 1.
                        loadItems(2, 2);
                        break;

                    case PageTypeConstants.TYPE_ACTIVITY:
                        loadItems(1, 1);
                        break;
                }
                onNetStatus(NetStatus.SUCCESS);
            }
        });
    }

    /**
     * 加载消息中心
     *
     * @param page 页码
     */
    private void loadNewsItems(int page) {
        // Page 1 gives the first news and first activity message, and padding fills the pair up to
        // two entries.
        List<Message> messages = MessageDbManager.getInstance(this).getPairedMessages(page);
        padMessages(messages);

        for (int i = 0; i < messages.size(); i++) {
            // Every centre row uses template 3; views returned as null are skipped.
            NewsItemView view = NewsItemFactory.create(messages.get(i), 3);
            if (view != null) {
                items.add(view);
            }

        }
    }

    /**
     * Keeps a news slot and an activity slot on the centre page. For example, [type 2] becomes
     * [type 2, blank type 1], and [] becomes [blank type 2, blank type 1].
     */
    private void padMessages(List<Message> messages) {
        if (messages == null || messages.size() == 0 || messages.size() < 2) {
            List<Message> virtualMessages = new ArrayList<>();
            if (messages != null && messages.size() != 0) {
                if (messages.size() == 1) {
                    Message message = messages.get(0);
                    Message temp = new Message();
                    if (message.getType() == 2) {
                        temp.setType(1);
                    } else {
                        temp.setType(2);
                    }
                    virtualMessages.add(temp);
                }
            } else {
                Message m1 = new Message();
                Message m2 = new Message();
                m1.setType(2);
                m2.setType(1);
                virtualMessages.add(m1);
                virtualMessages.add(m2);
            }
            messages.addAll(virtualMessages);
        }
    }

    /**
     * @param type         消息类型
     * @param templateType 模板类型
     */
    private void loadItems(int type, int templateType) {
        // getMessagesByType returns null when no rows match.
        List<Message> messages = MessageDbManager.getInstance(this).getMessagesByType(type);
        if (messages == null || messages.size() == 0) {
            return;
        }
        for (Message msg : messages) {
            msg.setExtra(msg.resolveExtra());
            NewsItemView view = NewsItemFactory.create(msg, templateType);
            if (view != null) {
                items.add(view);
            }
        }
    }

    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // A missing KEY_DATA gives 0, which matches no page type, so the title, background and
            // data load all fall through.
            pageType = bundle.getInt(KEY_DATA);
            token = bundle.getString(KEY_TOKEN, "");
            longitude = bundle.getDouble(KEY_LNG, 0);
            latitude = bundle.getDouble(KEY_LAT, 0);
            phone = bundle.getLong(KEY_PHONE);
        } else {
            return;
        }

        switch (pageType) {
            case PageTypeConstants.TYPE_CENTER:
                titleView.setText(PageTypeConstants.TITLE_TYPE_1);
                swipeRefresh.setEnabled(true);
                break;
            case PageTypeConstants.TYPE_LIST:
                titleView.setText(PageTypeConstants.TITLE_TYPE_2);
                listView.setDivider(null);
                listView.setDividerHeight(0);
                swipeRefresh.setEnabled(false);
                break;
            case PageTypeConstants.TYPE_ACTIVITY:
                titleView.setText(PageTypeConstants.TITLE_TYPE_3);
                listView.setDivider(null);
                listView.setDividerHeight(0);
                swipeRefresh.setEnabled(false);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // R.id.global starts a message load through PushManager2; any other click, including back,
        // closes the page.
        if (v.getId() == R.id.global) {
            PushManager2.getInstance().loadMessages(this, phone, token, longitude, latitude);
        } else {
            finish();
        }
    }

    private void clearRedDot() {
        // 如果是二级页面，需要把对应的红点清除
        if (pageType == PageTypeConstants.TYPE_ACTIVITY) {
            RedControl.INSTANCE.setRedDot(this, PullType.typeOne, false);
        } else if (pageType == PageTypeConstants.TYPE_LIST) {
            RedControl.INSTANCE.setRedDot(this, PullType.typeTwo, false);
        }
    }

    /**
     * 下拉刷新的时候，重新请求接口，从数据库里读取
     */
    private void requestData() {
        // New messages trigger a reload from the database; failure and empty results each show a
        // toast and stop the spinner.
        MessagePuller.pullMessages(this, phone, token, longitude, latitude, new MessageCallback() {
            @Override
            public void onMessages(List<Message> list) {
                loadData(pageType);
            }

            @Override
            public void onFailure() {
                onNetStatus(NetStatus.FAIL);
            }

            @Override
            public void onComplete() {
                onNetStatus(NetStatus.EMPTY);
            }
        });
    }

    @Override
    public void onRefresh() {
        // items is cleared before the request so the reload does not append duplicates.
        items.clear();
        requestData();
    }

    @Override
    protected void onDestroy() {
        // The red dot is cleared when the page is left, before super.onDestroy.
        clearRedDot();
        activityStack.remove(this);
        super.onDestroy();
    }
}
