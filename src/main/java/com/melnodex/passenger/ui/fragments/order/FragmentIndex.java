/*
 * Screen whose buttons start the ordering flows: it inflates its layout into the base fragment's
 * content area, wires the bottom bar, buttons and notice banner to onClick, and turns each choice
 * into a numbered Message for the host or a new fragment. It also listens to AppContext.notifier:
 * onViewCreated registers a NoticeObserver for the banner plus this fragment, and onDestroyView
 * clears the notifier's observers. Notifier events either show the bottom-bar badge or, for
 * command bundles, hide the banner. The views are looked up in onCreateView, so onViewCreated and
 * onClick rely on that call having run first.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.base.basecls.NotifyEvent;
import com.base.basecls.OrderBottomBar;
import com.base.log.Logger;
import com.melnodex.passenger.R;
import com.melnodex.passenger.common.AppContext;
import com.melnodex.passenger.data.Announce;
import com.melnodex.passenger.data.Order;
import com.melnodex.passenger.data.Passenger;
import com.melnodex.passenger.model.notice.AnnounceNotice;
import com.melnodex.passenger.model.notice.NoticeMessage;
import com.melnodex.passenger.model.notice.OrderNotice;
import com.melnodex.passenger.observer.NoticeObserver;
import com.melnodex.passenger.ui.fragments.BaseFragment;
import com.melnodex.passenger.ui.fragments.usercenter.more.FragmentMoreWebview;
import com.melnodex.passenger.ui.fragments.usercenter.more.FragmentOrderNotice;
import com.melnodex.passenger.ui.views.NoticeView;
import com.melnodex.passenger.util.FragmentHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FragmentIndex extends BaseFragment implements Observer  {

	public Button orderNowButton;
    private Button locationButton;
    private Button carLaterButton;
    private ImageView airCarImage;

    private RelativeLayout touchLayout;
    private RelativeLayout topLayout;

    private NoticeView noticeView;

    private OrderBottomBar titleBar;

    private NoticeObserver noticeObserver;

    /**
     * This starts at 0, so the first back press always shows the toast.
     */
    long lastBackPressTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view =  super.onCreateView(inflater, container, savedInstanceState);
		
		// With attachToRoot true, inflate returns the content layout itself, so the findViewById
		// calls below search the content area rather than the inflated child alone.
		View rootView =  inflater.inflate(2130903161, getContentLayout(), true);

		titleBar = getBottomBar();
		titleBar.leftButton.setBackgroundResource(2130837533);
		titleBar.leftButton.setVisibility(View.VISIBLE);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.titleText.setText(2131099648);

        orderNowButton = (Button)rootView.findViewById(R.id.id_btn_ordernow);
        carLaterButton = (Button) rootView.findViewById(R.id.id_btn_carlater);

        airCarImage = (ImageView)rootView.findViewById(R.id.id_img_air_car);
        noticeView = (NoticeView)rootView.findViewById(R.id.id_view_notice);
        touchLayout = (RelativeLayout)rootView.findViewById(R.id.id_layout_touch);
        locationButton = (Button)rootView.findViewById(R.id.btn_locate);
        topLayout = (RelativeLayout)rootView.findViewById(R.id.id_rel_top_layout);


        // The base fragment's view is returned, not rootView, because rootView is already attached
        // inside it.
        return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitleColor(R.color.vipw_cancel_bg);
        
        // Each touch listener returns false so the touch is not consumed and the touched views
        // still receive clicks after toDismissSearhView runs.
        topLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toDismissSearhView(event);
				return false;
			}
		});

        titleBar.layout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toDismissSearhView(event);
				return false;
			}
		});
        
        orderNowButton.setOnClickListener(this);
        carLaterButton.setOnClickListener(this);
        airCarImage.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        
		touchLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toDismissSearhView(event);
				return false;
			}
		});
		// The NoticeObserver gets the notifier and the banner so it can feed notices to
		// noticeView; onClick later reads the shown notice back through getCurrentNotice.
		noticeObserver = new NoticeObserver(AppContext.notifier, noticeView);
        AppContext.notifier.addObserver(noticeObserver);
        // Registering this fragment makes update run for every notifier event until onDestroyView.
        AppContext.notifier.addObserver(this);
	}

	@Override
	protected int[] barButtonIds() {
		return new int[] {R.id.id_btn_bottom_left, R.id.right_button};
	}

	@Override
	public void onClick(View v) {
		Passenger user = AppContext.passenger;
		switch (v.getId()) {
		// This message is handled directly through the host's message handler instead of
		// sendMessage, and the user-info broadcast is sent only for a logged-in passenger.
		case R.id.id_btn_bottom_left:
			titleBar.badgeView.setVisibility(View.INVISIBLE);
			MobclickAgent.onEvent(getActivity(), "to_account");
			Message msg = Message.obtain();
			msg.what = 20001;
			host.getMessageHandler().handle(msg);
			if (AppContext.passenger.isLogin()) {
				Intent ii;
				ii = new Intent("android.intent.melnodex.user.info");
				context.sendBroadcast(ii);
			}
			break;
		case R.id.id_btn_ordernow:
			msg = Message.obtain();
			msg.what = 1000; 
			if (host != null) {
				host.sendMessage(msg);
			}
			break;
		case R.id.id_btn_carlater:
			MobclickAgent.onEvent(getActivity(), "order_car_later");
			msg = Message.obtain();
			msg.what = 1001;
			if (host != null) {
				host.sendMessage(msg);
			}
			break;
		case R.id.id_img_air_car:
			MobclickAgent.onEvent(getActivity(), "order_air_car");
			msg = Message.obtain();
			msg.what = 1002;
			if (host != null) {
				host.sendMessage(msg);
			}

			break;
		case R.id.id_view_notice:

			// A click on an empty banner does nothing.
			NoticeMessage toHandleMsg = noticeView.getCurrentNotice();
			
			if (toHandleMsg == null) {
				break;
			}
			
			switch (toHandleMsg.getType()) {
			
			// order notice
			case 1:
				ArrayList<Order> orders = ((OrderNotice)toHandleMsg).getOrders();
				// With one order, that order travels in msg.obj under code 2015; with two or more,
				// code 1013 is sent without data; a null or empty list sends nothing.
				if (orders != null && orders.size() > 0) {
					
					if (orders.size() == 1) {
						Logger.debug(TAG, "get a message:" + toHandleMsg.getContent());
						Order o = orders.get(0);
						msg = Message.obtain();
						msg.what = 2015;
						msg.obj = o;
						host.sendMessage(msg);
					} else {
						msg = Message.obtain();
						msg.what = 1013;
						host.sendMessage(msg);
					}
				}
				break;
				
			// announcement
			case 3:
			
				Announce ann = ((AnnounceNotice)noticeView.getCurrentNotice()).getAnnounce();
				// Only an announcement with actType 1 and non-empty actContent opens a web page,
				// in the child fragment manager; any other announcement is ignored.
				if (ann.actType == 1) {
					
					if (!TextUtils.isEmpty(ann.actContent)) {
						
						FragmentMoreWebview fragment = FragmentMoreWebview.newInstance(ann.actContent);
						
						FragmentHelper.
							showFragment(getChildFragmentManager(), fragment, FragmentMoreWebview.FRAGMENT_TAG);
					}
				}
				break;
				
			default:
				// Notice types other than 1 and 3 all open the order notice list, through the
				// parent fragment manager.
				FragmentOrderNotice no = FragmentOrderNotice.newInstance();
				
				FragmentHelper.showFragment(getFragmentManager(), no, FragmentOrderNotice.FRAGMENT_TAG);
				break;
			}
			break;
			
		case R.id.btn_locate:
			
            // The passenger's stored coordinates are copied into a Location so the map controller
            // can move the map back to them.
            Location l = new Location("l");
            l.setLatitude(user.getLat());
            l.setLongitude(user.getLng());
            
            host.getMapController().moveTo(l);
			break;
		}

		
	}


	@Override
	public void onDestroyView() {
		// Both observers added in onViewCreated are on this notifier, and they are removed before
		// the view is torn down.
		AppContext.notifier.deleteObservers();
		super.onDestroyView();
	}

	@Override
	public final void onBackPressed() {

		long currentTime = System.currentTimeMillis();
		
		// a second back press within two seconds closes the activity
		if(currentTime - lastBackPressTime > 2000){
			
			Toast.makeText(getActivity(),getResources().getString(2131100114),Toast.LENGTH_SHORT).show();
			
			lastBackPressTime = currentTime;
			
		}else{
		
			mainActivity.finish();
		}
		
	}
	
	@Override
	public void update(Observable observable, Object data) {
		boolean onTripPage = false;

		if (data instanceof NotifyEvent) {
			// The badge is not shown while the host is on the trip list or on the accepted-taxi
			// screen.
			BaseFragment fragment = mainActivity.getFragmentHost().getCurrentFragment();
			
			if ((fragment instanceof FragmentOrderTrips) || 
					(fragment instanceof FragmentTaxiAccepted)) {
				
				onTripPage = true;
			}
				
        	if (mainActivity.getPageState().isShowing() && !onTripPage) {
        	
	            // Types 1000 and 1001 both make the badge visible; any other event type leaves it
	            // unchanged.
	            switch (((NotifyEvent) data).type) {
	
		            case 1000:
		              	titleBar.badgeView.setVisibility(View.VISIBLE);          	
		                break;
		                
		            case 1001: 
		            	titleBar.badgeView.setVisibility(View.VISIBLE);
		                break;
	            }
        	}
        }else if (data instanceof Bundle) {
            handleDataOfOrder((Bundle)data);
        }
	}
	
	/**
	 * Command 2106 with result 0 hides the notice banner; any other command or result leaves the
	 * screen unchanged.
	 */
	private void handleDataOfOrder(Bundle data) {
		
		int type = data.getInt("key_command_type");
		
		switch (type) {
		
        case 2106:
        	
        	int result = data.getInt("key_command_result");
            
            if (result == 0) {
            	
            	noticeView.setVisibility(View.GONE);
            }
        	break;
        
        default:
        	
        	break;
		}
	}
	
}
