/*
 * Shows the passenger's amounts from the arguments, each prefixed by the currency symbol, plus an
 * optional picture, then fills a list from one request sent when the view is created. notifyData
 * reads the answer's JSON twice, once as CustomerBalanceInfo and once as BalanceDetail. It
 * rebuilds the shared rows list, which the list's ArrayAdapter reads: first one row per currency
 * balance, then the log entries marked to show. A failed request only shows a toast, and the list
 * keeps what it had.
 */
package com.melnodex.passenger.ui.container.usercenter.balance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.model.data.BalanceDetail;
import com.melnodex.passenger.model.data.CustomerBalanceInfo;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestCallback;
import com.melnodex.passenger.net.RequestError;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;
import com.melnodex.passenger.ui.views.AsynImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The passenger's balance as the user centre hands it ("balanceAll", "balanceOwn", "deposit" in
 * "currencySymbol"; "zfbImgUrl" the Alipay picture), then the balances by currency and the changes
 * of the balance, asked from "/customer/balance" ({"customerBalanceList":[..],"balanceLog":[..]}).
 */
public class BalanceFragment extends SimpleScreenFragment implements RequestCallback {
    public static final String TAG = BalanceFragment.class.getSimpleName();
    ListView logList;
    /**
     * The adapter is built over this exact list, so it is changed in place (clear, add) and
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter on the old
     * one.
     */
    final ArrayList<String> rows = new ArrayList<String>();

    public static BalanceFragment newInstance(Bundle bundle) {
        BalanceFragment f = new BalanceFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        // A missing symbol becomes "", so amounts show bare, and a missing amount shows "" rather
        // than the symbol alone; e.g. symbol "¥" and balanceAll "12.50" give "¥12.50".
        String symbol = b.getString("currencySymbol") == null ? "" : b.getString("currencySymbol");
        addField(R.string.dhf_balance_all, R.id.dhf_balance_all, b.getString("balanceAll") == null ? "" : symbol + b.getString("balanceAll"));
        addField(R.string.dhf_balance_own, R.id.dhf_balance_own, b.getString("balanceOwn") == null ? "" : symbol + b.getString("balanceOwn"));
        addField(R.string.dhf_balance_deposit, R.id.dhf_balance_deposit, b.getString("deposit") == null ? "" : symbol + b.getString("deposit"));
        // TextUtils.isEmpty is true for both null and "", so no image view is added in either
        // case; the 120 by 120 size is in pixels.
        if (!TextUtils.isEmpty(b.getString("zfbImgUrl"))) {
            AsynImageView zfb = new AsynImageView(getActivity(), null);
            zfb.setId(R.id.dhf_balance_zfb);
            zfb.setImageUrl(b.getString("zfbImgUrl"));
            body.addView(zfb, new android.widget.LinearLayout.LayoutParams(120, 120));
        }
        logList = addList(R.id.dhf_balance_log, R.string.dhf_balance_none);
        logList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        // Request type 1 with an empty parameter map; the answer comes back through notifyData or
        // notifyError on this fragment.
        new ApiRequest().execute(new HashMap<String, Object>(), 1, this, "/customer/balance");
    }

    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        // The answer can arrive after the fragment is detached, when getString and getActivity
        // would fail; a non-zero msgCode or no data leaves the rows as they were.
        if (!isAdded() || parsedData.rspStatus.msgCode != 0 || parsedData.getJsonDataString() == null) {
            return;
        }
        Gson gson = new Gson();
        // Gson fills only the fields each class declares, so the same string yields the currency
        // list here and the balance log on the next line.
        CustomerBalanceInfo balances = gson.fromJson(parsedData.getJsonDataString(), CustomerBalanceInfo.class);
        BalanceDetail detail = gson.fromJson(parsedData.getJsonDataString(), BalanceDetail.class);
        rows.clear();
        if (balances.customerBalanceList != null) {
            for (CustomerBalanceInfo.BalanceInfo info : balances.customerBalanceList) {
                // trim strips whitespace at either end of the formatted row.
                rows.add(getString(R.string.dhf_balance_currency, info.currencySymbol, info.balanceAll, info.getPaymentStatusStr(getActivity())).trim());
            }
        }
        if (detail.balanceLog != null) {
            for (BalanceDetail.Balance log : detail.balanceLog) {
                // Log entries with isShow 0 are skipped; any other value shows the entry.
                if (log.isShow != 0) {
                    rows.add(getString(R.string.dhf_balance_row, log.ctTime, log.reason, log.amount, log.balanceAll));
                }
            }
        }
        ((ArrayAdapter<?>) logList.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), R.string.str_error_network_load, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_balance;
    }
}
