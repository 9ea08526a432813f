/*
 * Full-screen popup for a finished order, with get-in, get-out and cancel buttons and an
 * evaluation icon view. The constructor inflates the content, builds a focusable,
 * outside-touchable PopupWindow and wires the cancel button. Callers then attach OrderCallback
 * handlers with setGetInListener and setGetOutListener and call show, which places the window at
 * the bottom over the parent view given at construction.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.melnodex.passenger.R;
import com.melnodex.view.payment.PaymentEvaluateIcons;

public final class OrderFinishPopup {
	private PopupWindow popupWindow;
	private Button getInButton;
	private Button getOutButton;
	private Button cancelButton;
	private PaymentEvaluateIcons evaluateIcons;
	private View anchor;
	
	public OrderFinishPopup(Context context, View parent) {
		anchor = parent;
		LayoutInflater inflater = LayoutInflater.from(context);
		View popupWindowView = inflater.inflate(
				R.layout.order_finish_popup_window, null);

		// The window fills the screen in both directions; the true argument makes it focusable, so
		// it takes input while open.
		popupWindow = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                true);
       
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.update();

		getInButton = (Button) popupWindowView.findViewById(R.id.btn_get_in);
		getOutButton = (Button) popupWindowView.findViewById(R.id.btn_get_out);
		cancelButton = (Button) popupWindowView.findViewById(R.id.btnCancel);
		evaluateIcons = (PaymentEvaluateIcons) popupWindowView
				.findViewById(R.id.icons_view);
		
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
	public final void show() {
		if (popupWindow != null) {
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}
	}
	
	public final void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	public final void setGetInListener(OrderCallback callback) {
		// Each call replaces the button's earlier listener; the new one gets both this popup and
		// the callback.
		getInButton.setOnClickListener(new SubmitClickListener(this, callback));
	}
	public final void setGetOutListener(OrderCallback callback) {
		getOutButton.setOnClickListener(new ConfirmClickListener(this, callback));
	}
}
