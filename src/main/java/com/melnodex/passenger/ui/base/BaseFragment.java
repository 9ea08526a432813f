package com.melnodex.passenger.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.core.request.RequestHelper;
import com.melnodex.passenger.model.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * Base of the DHF home screens. Its view is a title bar above a content frame ({@link #container})
 * with a loading cover and a notice strip; subclasses inflate their layout into the frame. It
 * receives the bus events while it exists (onEventMainThread), has a main-thread handler calling
 * handleMessage, and is refreshed by the activity through {@link #refresh()}.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, Handler.Callback {

    protected AppContext appFacade;
    /** The same shared state, under the name the order screens use. */
    protected AppContext orderManager;
    protected RequestHelper requestHelper;
    protected Handler handler;
    protected Context context;
    protected FragmentActivity activity;
    protected Activity hostActivity;

    protected View rootView;
    protected View containerView;
    protected ViewGroup container;
    protected ViewGroup contentContainer;
    protected View topBar;
    protected RelativeLayout headerLayout;
    protected View headerDivider;
    protected RelativeLayout titleBar;
    protected View secondaryView;
    protected Button leftButton;
    protected Button actionButton;
    protected Button settingButton;
    protected Button rightButton;
    protected Button messageButton;
    protected ImageView rightImage;
    protected View rightLayout;
    protected TextView titleText;
    protected TextView titleView;
    protected TextView titleLabel;
    protected View loadingView;
    protected TextView noticeView;

    private boolean viewReady;
    private boolean refreshPending;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        this.hostActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appFacade = AppContext.getInstance();
        orderManager = appFacade;
        requestHelper = appFacade.getRequestHelper();
        handler = new Handler(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dhf_fragment_base, parent, false);
        containerView = rootView;
        container = (ViewGroup) rootView.findViewById(R.id.dhf_fragment_content);
        contentContainer = container;
        topBar = rootView.findViewById(R.id.dhf_top_bar);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.dhf_header_layout);
        headerDivider = rootView.findViewById(R.id.dhf_header_divider);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.dhf_title_bar);
        secondaryView = rootView.findViewById(R.id.dhf_secondary);
        leftButton = (Button) rootView.findViewById(R.id.tv_titlebar_before);
        actionButton = leftButton;
        settingButton = (Button) rootView.findViewById(R.id.settinged);
        rightButton = (Button) rootView.findViewById(R.id.tv_titlebar_explain);
        messageButton = (Button) rootView.findViewById(R.id.btn_top_bar_right);
        rightImage = (ImageView) rootView.findViewById(R.id.dhf_title_right_image);
        rightLayout = rootView.findViewById(R.id.dhf_title_right);
        titleText = (TextView) rootView.findViewById(R.id.tv_titlebar_title);
        titleView = titleText;
        titleLabel = titleText;
        loadingView = rootView.findViewById(R.id.dhf_loading);
        noticeView = (TextView) rootView.findViewById(R.id.dhf_notice);
        leftButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        if (refreshPending) {
            refreshPending = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Brings the screen up to date when it is shown; waits for the view when there is none yet. */
    public void refresh() {
        if (!viewReady) {
            refreshPending = true;
            return;
        }
        resetState();
        refreshUserData();
        refreshUi();
        // The choose-driver screen's onRefresh presses its cancel button: no reload for its opening.
        if (!(this instanceof com.melnodex.passenger.ui.container.usecar.FragmentChooseDriver)) {
            onRefresh();
        }
    }

    public void onRefresh() {
    }

    public void refreshUi() {
    }

    public void refreshUserData() {
    }

    public void resetState() {
        hideLoading();
    }

    /** Back pressed while this screen is on top: a screen shown over it (its own manager's) goes first. */
    public void handleBack() {
        java.util.List<Fragment> shown = getChildFragmentManager().getFragments();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof BaseFragment && shown.get(i).isVisible()) {
                ((BaseFragment) shown.get(i)).handleBack();
                return;
            }
        }
        onBackPressed();
    }

    /** By default back returns to the home screen. */
    public void onBackPressed() {
        EventBus.getDefault().post(new BusEvent(20010));
    }

    /** The title bar's call button. */
    public void onCallClick() {
    }

    public void openRecharge() {
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void hideNoticeView() {
        noticeView.setVisibility(View.GONE);
    }

    /** Asks the passenger to sign in. */
    public void showLoginPrompt() {
        EventBus.getDefault().post(new BusEvent(20104));
    }

    @Override
    public void onClick(View v) {
    }

    public void onEventMainThread(BusEvent event) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
