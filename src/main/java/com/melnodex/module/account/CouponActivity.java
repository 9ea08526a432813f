/*
 * Shows a coupon list. initViews binds a CouponListAdapter over the coupons field, fills that list
 * with ten generated entries and hands it back through setItems, then sets the count text. The
 * title bar's right button gets a CouponClickListener built with this activity.
 */
package com.melnodex.module.account;

import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.response.DataEntity;
import com.melnodex.module.adapter.CouponListAdapter;
import com.melnodex.passenger.R;
import com.melnodex.view.titlebar.PageType;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends AbsBaseActivity {
	
	private TextView couponNumText;
	private ListView couponListView;
	
	private CouponListAdapter couponAdapter;
	/** 优惠券列表 */
	private List<DataEntity> coupons = new ArrayList<DataEntity>();

	@Override
	public final void initViews() {
		setContentView(R.layout.account_coupon_activity);
		couponNumText = (TextView) this.findViewById(R.id.couponNum_tv);
		couponListView = (ListView) this.findViewById(R.id.coupon_lv);

		couponAdapter = new CouponListAdapter(coupons);

		couponListView.setAdapter(couponAdapter);

		defaultTitleBar.setPageType(PageType.COUPON_PAGE);

		// Each pass builds its strings by concatenation. For i = 2: primary is "110", the tertiary
		// text ends in "21", the reference is "No.23" + 2 + 1 = "No.2321", and quinary is "" + (3
		// % 3 + 1) = "1". Across the loop, quinary cycles 2, 3, 1.
		for (int i = 0; i < 10; i++) {
			DataEntity e = new DataEntity();
			e.setPrimary(100 + i * 5 + "");
			e.setSecondary("中秋佳节" + i);
			e.setTertiary("到期时间 2013.10." + i + "1");
			e.setQuaternary("No.23" + i + 1);
			e.setQuinary("" + ((i + 1) % 3 + 1));
			coupons.add(e);
		}

		couponAdapter.setItems(coupons);
		couponNumText.setText("3");

	}

	@Override
	public final void onResponse(Object ...objects) {
		
		
		
	}
	
	@Override
	public final void initListeners() {
		defaultTitleBar.setRightClickListener(new CouponClickListener(this));
		
	}
}
