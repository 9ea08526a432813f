/*
 * Wraps a full-screen, focusable PopupWindow that holds three evaluation icons plus back and
 * confirm buttons, shown centred over the anchor view. Back always dismisses the popup. Confirm
 * does nothing until setConfirmListener binds a callback; after that it hands over the chosen type
 * and dismisses. The icons field is package-visible so that the confirm handler can read the
 * selection.
 */
package com.melnodex.view.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.melnodex.passenger.R;

public final class EvaluatePopup {

	private View anchorView;
	private PopupWindow popupWindow;

	private Button backButton;
	private Button confirmButton;

	/** 评价项 */
	PaymentEvaluateIcons icons;

	/** 构造器 */
	public EvaluatePopup(Context context, View anchorView) {

		this.anchorView = anchorView;

		// 填充视图
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.evaluate_choose_popwindow, null);

		// 创建窗体
		popupWindow = new PopupWindow(view, -1, -1, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.update();

		backButton = (Button) view.findViewById(R.id.back_btn);
		confirmButton = (Button) view.findViewById(R.id.confirm_btn);
		// The icons view in the layout must be a PaymentEvaluateIcons, or this cast throws
		// ClassCastException.
		icons = (PaymentEvaluateIcons) view.findViewById(R.id.icons_view);

		backButton.setOnClickListener(new EvaluateBackClickListener(this));
	}

	/** 在父控件中间显示窗体 */
	public void show() {
		if (popupWindow != null)
			popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}

	public void setConfirmListener(EvaluateCallback callback) {
		// Each call replaces the earlier handler, so only the last callback given is used.
		confirmButton.setOnClickListener(new EvaluateConfirmClickListener(this, callback));

	}

	/** 隐藏窗体 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

}
