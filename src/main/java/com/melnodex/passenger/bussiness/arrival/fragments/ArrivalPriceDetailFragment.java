/*
 * Shows a fee breakdown screen for an order. onViewCreated joins the basic and discount fee items
 * of feeDetail into one list and hands it to an inner adapter. It also makes the title bar's left
 * image close the screen, and shows a total only when the detail carries one. Tapping the rule
 * text builds a query map of device fields and order fields from the presenter's order, then opens
 * a web activity on the price-rule URL. setFeeDetail must run before the view is created, because
 * the item list is copied only once, and setPresenter must run before the rule text is tapped.
 */
package com.melnodex.passenger.bussiness.arrival.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.next.psnger.business.onservice.model.CarFeeItemInfo;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.didi.sdk.security.DeviceIdentity;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalScarDynamicFeeInfo;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.UriBuilder;
import com.melnodex.passenger.ui.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 到达页的价格明细
 */
public class ArrivalPriceDetailFragment extends BaseFragment {
    /**
     * Starts as an empty ArrivalScarDynamicFeeInfo so that something is present if setFeeDetail is
     * never called.
     */
    private ScarDynamicFeeDetail feeDetail = new ArrivalScarDynamicFeeInfo();
    private ArrivalPagePresenter presenter;
    private ListView listView;
    private CommonTitleBar titleBar;
    private TextView totalPriceView;

    public void setPresenter(ArrivalPagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Affects only views created after this call, since onViewCreated copies the item lists when
     * the view is built.
     */
    public void setFeeDetail(ScarDynamicFeeDetail feeDetail) {
        this.feeDetail = feeDetail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_arrival_pricedetail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        // Basic items come first and discount items follow, so list position i maps to basic item
        // i until the basic items run out.
        List<CarFeeItemInfo> fees = new ArrayList<>();
        fees.addAll(feeDetail.basicFeeItemInfos);
        fees.addAll(feeDetail.favourFeeItemInfos);
        listView.setAdapter(new PriceDetailAdapter(fees));

        view.findViewById(R.id.textview_rule).setOnClickListener(ruleClickListener);

        titleBar = (CommonTitleBar) view.findViewById(R.id.common_title_bar1);
        titleBar.setTitle("查看明细");
        titleBar.getLeftImgView().setVisibility(View.VISIBLE);
        titleBar.getLeftImgView().setOnClickListener(closeClickListener);

        totalPriceView = (TextView) view.findViewById(R.id.textview_total_price);
        // Only this subclass has a totalFee field; any other ScarDynamicFeeDetail hides the total
        // view instead of leaving it empty.
        if(feeDetail instanceof  ArrivalScarDynamicFeeInfo){
            totalPriceView.setText(((ArrivalScarDynamicFeeInfo) feeDetail).totalFee);
            totalPriceView.setVisibility(View.VISIBLE);
        }else {
            totalPriceView.setVisibility(View.GONE);
        }

    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes the screen by popping the activity's fragment back stack at once, which
            // removes this fragment only if it was added with a back-stack entry.
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    };

    private View.OnClickListener ruleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WebViewModel webViewModel = new WebViewModel();
            HashMap<String, String> data = new HashMap<String, String>();
            // presenter must have been set by setPresenter, since its order supplies the
            // coordinates, addresses and city.
            Order order = presenter.getOrder();
            data.put("vcode", String.valueOf(SystemUtil.getVersionCode()));
            data.put("dviceid", DeviceIdentity.getId());
            data.put("deviceid", DeviceIdentity.getId());
            data.put("platform", "1");
            data.put("datatype", "1");
            data.put("model", NetworkUtil.getModel());
            data.put("appversion", NetworkUtil.getAppVersion(getContext()));
            data.put("os", Build.VERSION.RELEASE);
            data.put("imei", SystemUtil.getIMEI());
            data.put("channel", SystemUtil.getChannelId());
            // Coordinates become strings by appending "" to the doubles, so they are sent in
            // Java's default double form.
            data.put("flat", order.getStartLatDouble() + "");
            data.put("flng", order.getStartLngDouble() + "");
            data.put("tlat", order.getEndLatDouble() + "");
            data.put("tlng", order.getEndLngDouble() + "");
            data.put("fromAddress", order.getStartDisplayName());
            data.put("toAddress", order.getEndDisplayName());
            // The same start-city id is sent under three keys: city, city_id and area.
            String cityId = presenter.getOrder().getStartAddress().getCityId() + "";
            data.put("city", cityId);
            data.put("city_id", cityId);
            data.put("area", presenter.getOrder().getStartAddress().getCityId() + "");
            // The flag is turned off here, and every parameter travels in the URL query that
            // UriBuilder builds from the map.
            webViewModel.isPostBaseParams = false;
            String url = UriBuilder.build(BaseRequest2.priceRuleUrl(), data);
            webViewModel.url = url;
            final Intent dtSpecialChargeRuleActivity = new Intent(getContext(), YCarWebActivity.class);
            // The web activity reads its model from the "__web_view_model" extra, which is the
            // same key the pay presenter uses.
            dtSpecialChargeRuleActivity.putExtra(
                    "__web_view_model", webViewModel);
            getContext().startActivity(dtSpecialChargeRuleActivity);
        }
    };

    /**
     * Serves the list copied in onViewCreated and reuses recycled row views when the ListView
     * supplies them.
     */
    private class PriceDetailAdapter extends BaseAdapter {

        List<CarFeeItemInfo> fees;

        public PriceDetailAdapter(List<CarFeeItemInfo> feeItems) {
            fees = feeItems;
        }

        @Override
        public int getCount() {
            // The count is taken from the current feeDetail's two lists, not from the copied list,
            // so it equals fees.size() only while feeDetail is the object the list was built from.
            return feeDetail.basicFeeItemInfos.size() + feeDetail.favourFeeItemInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return fees.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A row is inflated only when there is no recycled view; it uses the application
                // context and no parent.
                view = LayoutInflater.from(App.getInstance()).inflate(R.layout.fragment_arrival_pricedetail_item, null);
            }
            TextView value = (TextView) view.findViewById(R.id.textview_value);

            TextView key = (TextView) view.findViewById(R.id.textview_key);
            // Each row shows the item's feeLabel and feeValue text as they are, with no
            // formatting.
            key.setText(fees.get(i).feeLabel);
            value.setText(fees.get(i).feeValue);

            return view;
        }
    }
}
