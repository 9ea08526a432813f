/*
 * Handles every button on the complaint screen with one listener and keeps the three reason flags
 * mutually exclusive. Before dispatching on the view id, it refreshes the activity's orderId from
 * the global app state according to ComplainActivity.titleState. Choosing a preset reason locks
 * the text field, and choosing the free-text reason unlocks and focuses it. Confirm checks that a
 * reason is chosen, then passes the order id, reason code and text to submitComplaint.
 */
package com.melnodex.module.order;

import android.view.View;
import android.widget.Toast;

import com.melnodex.global.AppState;
import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;
import com.melnodex.view.titlebar.PageType;

/*************************************
 * @package com.melnodex.module.order
 * @title 投诉监听器
 ************************************/
final class  ComplainClickListener implements View.OnClickListener
{
	final ComplainActivity activity;
	ComplainClickListener(ComplainActivity activity) 
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) 
	{
		// For any other PageType, orderId keeps its previous value, which starts as null.
		if(ComplainActivity.titleState==PageType.ACCEPT_ORDER)
		{
			activity.orderId = AppState.getInstance().driverInfo.getOrder().getOrderId();
		}else if(ComplainActivity.titleState==PageType.HAD_ARRIVE_TO)
		{
			 activity.orderId = AppState.getInstance().carInfo.getOrder().getOrderId();
		}
		switch(v.getId()) 
		{
		case R.id.return_btn:				
			// 返回按钮的处理
			activity.finish();
		  break;
		 case R.id.line3_btn:
			 // Setting this flag clears the other two below, so at most one reason flag is true at
			 // a time.
			 activity.line3Selected=true;
		  	if(activity.line3Selected)
		  	{
		  		activity.line3Button.setBackgroundResource(R.drawable.btn_cancel_reason_selected);
		  		activity.line4Button.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
		  		activity.line5Button.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
		  		activity.line4Selected=false;
		  		activity.line5Selected=false;
		  		// Both focus modes are turned off so the user cannot type while a preset reason is
		  		// chosen.
		  		activity.contentEdit.setFocusable(false);
		  		activity.contentEdit.setFocusableInTouchMode(false);
		  	}
		  
		 break;
		 case R.id.line4_btn:
			 activity.line4Selected=true;
		  	if(activity.line4Selected)
		  	{
		  		activity.line4Button.setBackgroundResource(R.drawable.btn_cancel_reason_selected);
		  		activity.line3Button.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
		  		activity.line5Button.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
		  		activity.line3Selected=false;
		  		activity.line5Selected=false;
		  		activity.contentEdit.setFocusable(false);
		  		activity.contentEdit.setFocusableInTouchMode(false);
		  		
		  	}
		  
		break;
		  case R.id.line5_btn:	
			  // The free-text field becomes editable only once this option is chosen, and focus
			  // moves to it at once.
			  activity.contentEdit.setFocusable(true);
		   	  activity.contentEdit.setFocusableInTouchMode(true);
		   	  activity.contentEdit.requestFocus();
		   	  activity.line5Selected=true;
		  	 if(activity.line5Selected)
		  	 {
		  		activity.line5Button.setBackgroundResource(R.drawable.btn_cancel_reason_selected);
		  		activity.line4Button.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
		  		activity.line3Button.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
		  		activity.line3Selected=false;
		  		activity.line4Selected=false;
				
		  	 }
		   break;
		  case R.id.mconfirm_btn:
			  // Because selection is exclusive, at most one of the three branches below submits.
			  if(!activity.line3Selected && !activity.line4Selected && !activity.line5Selected)
			  {
				  DialogUtils.showMessageDialog(activity.getString(R.string.hint_select_reson));		  
			  }else
			  {
				  
				 // Preset reasons send the button's own label as details, with code 101 or 102.
				 if(activity.line3Selected)
				 {
					 activity.content=activity.line3Button.getText().toString();
					 activity.submitComplaint(activity.orderId, 101, activity.content);
				 } 
				 if(activity.line4Selected)
				 {
					 activity.content=activity.line4Button.getText().toString();
					 activity.submitComplaint(activity.orderId, 102, activity.content);
				 } 
				 if(activity.line5Selected)
				 {
					 activity.content=activity.contentEdit.getText().toString();
					// Free text must be non-empty. Otherwise a toast asks for content and nothing
					// is sent; code 103 is used only here.
					if(activity.content!=null && activity.content.length()>0)	 
					{
				     activity.submitComplaint(activity.orderId, 103, activity.content);
					}else
					{
						Toast.makeText(activity, activity.getString(R.string.hint_fill_content), 2000).show();
				    }	 
					 
				 } 
			  }
			  break;
		  default:
			  break;
		}
	}
}
