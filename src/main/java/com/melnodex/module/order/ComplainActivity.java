/*
 * Complaint screen for an order. The user picks one of three reasons, two preset buttons or free
 * text, then confirms; this posts the complaint and closes the screen on success. start() records
 * the caller's PageType in a static field before launching, and ComplainClickListener reads it to
 * decide where the order id comes from. The listener owns the selection flags and calls
 * submitComplaint. The reply returns through onResponse under request id 2044.
 */
package com.melnodex.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtil;
import com.melnodex.view.titlebar.PageType;

import java.util.HashMap;

public class ComplainActivity extends AbsBaseActivity {
    // 投诉内容
	String content=null;
	//订单号
	String orderId=null;
	
	 //第三行按钮
	Button line3Button;
	 //第四行按钮
	Button line4Button;
    //第五行按钮
	Button line5Button;
	 //返回按钮
	private Button returnButton;
	//确定按钮
    private Button confirmButton;
    /**
     * Static, so it is shared by every instance and outlives this screen. start() sets it before
     * launching.
     */
    public static PageType titleState;
	EditText contentEdit;
	boolean line3Selected;
	boolean line4Selected;
    boolean line5Selected = false;
	
	@Override
	protected final boolean isRootActivity() {
		return false;
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.complain_view);
		line3Button = (Button) findViewById(R.id.line3_btn);
		line4Button = (Button) findViewById(R.id.line4_btn);
		line5Button = (Button) findViewById(R.id.line5_btn);
		returnButton=(Button)findViewById(R.id.return_btn);
		confirmButton=(Button)findViewById(R.id.mconfirm_btn);
		contentEdit=(EditText)findViewById(R.id.content_et);
	}
	
	
	/**
	 * The context is cast to Activity, so callers must pass an Activity.
	 */
	public static void start(Context context, PageType state) {
		Intent intent = new Intent(context, ComplainActivity.class);
		ComplainActivity.titleState = state;
		((Activity) context).startActivity(intent);
    }

	
	/**
	 * code is sent as "reason" (101, 102 or 103 from the click listener), and reason is sent as
	 * "details". The reply reaches onResponse tagged 2044.
	 */
	public final void submitComplaint(String orderId, int code, String reason)
	{
		showProgress(getString(R.string.hint_complaning));
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid",PassengerPrefs.getUserId());
		param.put("orderid",orderId);
		param.put("token",PassengerPrefs.getToken());
		param.put("reason", code);
		param.put("details", reason);
		PendingRequest request = new PendingRequest(36, 2044, param);
		sendRequest(request);
	}
	
	@Override
    public final void onResponse(Object... params) 
	{
		super.onResponse(params);
		// params[0] holds the request id, and params[1] holds the parsed reply entity.
		switch(((Integer) params[0]).intValue()) 
		{
			case 2044:
				if(checkResponse(params)) 
				{
					if(params[1]!=null) 
					{
						CommonResponseEntity cancelResponseEntity=(CommonResponseEntity)params[1];
						// The numeric result is turned into its decimal string so it can be
						// compared with ResultCodes.SUCCESS. Any other result leaves the screen
						// open with no message.
						String result=String.valueOf((int) cancelResponseEntity.getResult());
						if(ResultCodes.SUCCESS.equals(result))
						{
							Toast.makeText(this, getString(R.string.hint_complain_ok), 2000).show();
							finish();
						}
						
					}else
					{
						// A reply without a body shows a dialog with an empty message whose action
						// does nothing.
						DialogUtil.createRunnableDialog("", new NoOpRunnable(this), context);
					}
				}
        	  break;
		}
	}
	
	//投诉事件		
	public View.OnClickListener clickListener = new ComplainClickListener(this);

	@Override
	public final void initListeners() {
		line3Button.setOnClickListener(clickListener);
		line4Button.setOnClickListener(clickListener);
		line5Button.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
	}
}
