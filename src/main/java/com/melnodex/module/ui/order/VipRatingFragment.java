package com.melnodex.module.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melnodex.passenger.R;
import com.melnodex.view.payment.VipEvaluateView;

import vip.data.POrderEvaluation;

/**
 * Step "Rating": the passenger rates the ride (VipEvaluateView: good, normal, bad) with a
 * suggestion, sent as VIP command OrderEvaluation (107; overall rating D 1..3); once the server
 * keeps it the step is left (its back type: the account page in the booking pager).
 */
public class VipRatingFragment extends VipStepFragment {
	@Override
	protected int getBodyLayout() {
		return R.layout.vip_rating;
	}

	@Override
	protected void onPageReady() {
		nextButton.setText(R.string.vip_rate_submit);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int rate = ((VipEvaluateView) body.findViewById(R.id.vip_rating)).getRate();
				if (orderId() == null || rate == 3) {
					contentText.setText(R.string.vip_rate_pick);
					return;
				}
				POrderEvaluation.OrderEvalData eval = new POrderEvaluation.OrderEvalData();
				eval.order_id = orderId();
				// 1 good, 0 normal, -1 bad: overall rating 1..3
				eval.D = (byte) (2 - rate);
				eval.text = text((EditText) body.findViewById(R.id.vip_rating_text));
				POrderEvaluation.ReqData req = new POrderEvaluation.ReqData();
				req.eval = eval;
				send("OrderEvaluation", 107, req);
			}
		});
		super.onPageReady();
	}

	@Override
	public void receiveArguments(Bundle arguments) {
		super.receiveArguments(arguments);
		if (contentText != null) {
			contentText.setText("");
		}
	}

	@Override
	protected void show(int commandId, Object data) {
		contentText.setText(R.string.vip_rate_sent);
		if (listener != null) {
			listener.onPageResult(getBackType(), arguments);
		}
	}
}
