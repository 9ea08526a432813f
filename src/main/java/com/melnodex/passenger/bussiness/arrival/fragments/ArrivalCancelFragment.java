/*
 * Shows the trip-cancelled screen: the title and body come from the order held by
 * ArrivalPagePresenter, and a link opens the cancellation rules in a web page. setPresenter must
 * be called before the view is created, because onCreateView and the link click both call
 * presenter.getOrder() without a null check. When a push message has been set before creation, its
 * tip text replaces the body built from the order.
 */
package com.melnodex.passenger.bussiness.arrival.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.BaseFragment;
import com.melnodex.passenger.bussiness.arrival.presenter.ArrivalPagePresenter;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.UriBuilder;

import java.util.HashMap;

public class ArrivalCancelFragment extends BaseFragment {

    private ScarCommonPushMsg pushMsg;
    private TextView contentView;
    private TextView titleView;
    private ArrivalPagePresenter presenter;

    public void setPushMsg(ScarCommonPushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public void setPresenter(ArrivalPagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds the cancel-rule URL with the order id as the "oid" query parameter and opens it in
     * YCarWebActivity with the fixed title "取消规则", passing the model under the "__web_view_model"
     * extra.
     */
    private View.OnClickListener linkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WebViewModel model = new WebViewModel();
            HashMap<String, Object> params = new HashMap<>();
            params.put("oid", presenter.getOrder().getOid());

            model.url = UriBuilder.buildUrl(BaseRequest2.cancelRuleUrl(), params);
            model.title = "取消规则";
            Intent intent = new Intent(getContext(), YCarWebActivity.class);
            intent.putExtra("__web_view_model", model);
            getActivity().startActivity(intent);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_arrival_close, null);
        view.findViewById(R.id.textview_link_reson).setOnClickListener(linkClickListener);
        contentView = (TextView) view.findViewById(R.id.textview_cancel_content);
        titleView = (TextView) view.findViewById(R.id.textview_cancel_title);
        // Body text is closeTips, then poolCancelTripTips on a new line only when that second tip
        // is non-empty.
        StringBuffer sb = new StringBuffer();
        sb.append(presenter.getOrder().closeTips);

        if (!StringUtil.isEmpty(presenter.getOrder().poolCancelTripTips)) {
            sb.append("\n").append(presenter.getOrder().poolCancelTripTips);
        }

        contentView.setText(sb.toString());

        titleView.setText(presenter.getOrder().poolCancelTripTitle);

        // Runs after the order text is set so that a push message, when present, wins.
        refreshTips();
        return view;
    }


    /**
     * Does nothing until onCreateView has set contentView; setPushMsg does not call this, so a
     * message set after creation only shows when the view is created again.
     */
    private void refreshTips() {
        if (contentView != null && pushMsg != null) {
            contentView.setText(pushMsg.getCommonTipMessage());
        }

    }
}
