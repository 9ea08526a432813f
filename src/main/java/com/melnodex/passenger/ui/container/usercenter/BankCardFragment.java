package com.melnodex.passenger.ui.container.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.BankListParser;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.model.data.BindCardInfo;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestCallback;
import com.melnodex.passenger.net.RequestError;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;
import com.melnodex.passenger.ui.views.AsynImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The passenger's bank card as the user centre hands it ("card_type", "card_img_url",
 * "isFirstBindCard": no card bound yet), then the banks a card can be bound from and the binding
 * notes, asked from "/customer/banks" ({"banks":[..],"msg1","msg2","bindCardMsg"}).
 */
public class BankCardFragment extends SimpleScreenFragment implements RequestCallback {
    public static final String TAG = BankCardFragment.class.getSimpleName();
    TextView noteText;
    ListView bankList;
    final ArrayList<String> rows = new ArrayList<String>();

    public static BankCardFragment newInstance(Bundle bundle) {
        BankCardFragment f = new BankCardFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        addField(R.string.dhf_bank_card_type, R.id.dhf_bank_card_type,
                b.getBoolean("isFirstBindCard") || TextUtils.isEmpty(b.getString("card_type")) ? getString(R.string.dhf_bank_card_none) : b.getString("card_type"));
        if (!TextUtils.isEmpty(b.getString("card_img_url"))) {
            AsynImageView img = new AsynImageView(getActivity(), null);
            img.setImageUrl(b.getString("card_img_url"));
            body.addView(img, new android.widget.LinearLayout.LayoutParams(120, 80));
        }
        noteText = new TextView(getActivity());
        noteText.setId(R.id.dhf_bank_note);
        body.addView(noteText);
        bankList = addList(R.id.dhf_bank_list, R.string.dhf_bank_none);
        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        new ApiRequest().execute(new HashMap<String, Object>(), 1, this, "/customer/banks");
    }

    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        if (!isAdded() || parsedData.rspStatus.msgCode != 0 || parsedData.getJsonDataString() == null) {
            return;
        }
        try {
            BankListParser banks = new BankListParser();
            banks.parseData(new JSONObject(parsedData.getJsonDataString()));
            rows.clear();
            for (BankListParser.Bank bank : banks.bankList) {
                rows.add("1".equals(bank.preAuth) ? getString(R.string.dhf_bank_pre_auth, bank.bankName) : bank.bankName);
            }
            ((ArrayAdapter<?>) bankList.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            android.util.Log.w(TAG, "bank list not understood", e);
        }
        BindCardInfo info = new Gson().fromJson(parsedData.getJsonDataString(), BindCardInfo.class);
        StringBuilder note = new StringBuilder();
        for (String s : new String[] {info.bindCardMsg, info.msg1, info.msg2}) {
            if (!TextUtils.isEmpty(s)) {
                note.append(note.length() > 0 ? "\n" : "").append(s);
            }
        }
        noteText.setText(note);
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_bank_card;
    }
}
