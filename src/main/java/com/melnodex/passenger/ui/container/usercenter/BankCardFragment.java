/*
 * Shows the bound card from the arguments, then loads the bank list as request type 1 and binds a
 * card as type 2; both answers arrive in notifyData. The banks and rows lists run in parallel: the
 * adapter shows rows, and a tap uses the same position in banks to pick the bank code. A type 2
 * answer updates the card and note rows. Any other answer is treated as the bank list: it rebuilds
 * both lists, then rebuilds the note from three messages.
 */
package com.melnodex.passenger.ui.container.usercenter;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.BankListParser;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.model.data.BindCard;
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
 * notes, asked from "/customer/banks" ({"banks":[..],"msg1","msg2","bindCardMsg"}). A tap on a bank
 * binds the card number typed above the list at that bank ("/customer/bindCard": bankCode, pan;
 * answered as {@link BindCard}): the card shows, and the customer info (1106) is asked again so
 * the user centre names it.
 */
public class BankCardFragment extends SimpleScreenFragment implements RequestCallback {
    public static final String TAG = BankCardFragment.class.getSimpleName();
    TextView noteText;
    TextView cardText;
    EditText panInput;
    ListView bankList;
    /**
     * rows and banks are filled together, so index i of one matches index i of the other. The
     * adapter holds rows itself, so rows must be changed in place, never replaced.
     */
    final ArrayList<String> rows = new ArrayList<String>();
    final ArrayList<BankListParser.Bank> banks = new ArrayList<BankListParser.Bank>();

    public static BankCardFragment newInstance(Bundle bundle) {
        BankCardFragment f = new BankCardFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        // isFirstBindCard takes priority over card_type, so a first binding shows the "none" text
        // even if a type was passed.
        cardText = addField(R.string.dhf_bank_card_type, R.id.dhf_bank_card_type,
                b.getBoolean("isFirstBindCard") || TextUtils.isEmpty(b.getString("card_type")) ? getString(R.string.dhf_bank_card_none) : b.getString("card_type"));
        if (!TextUtils.isEmpty(b.getString("card_img_url"))) {
            AsynImageView img = new AsynImageView(getActivity(), null);
            img.setImageUrl(b.getString("card_img_url"));
            // The image size is given in pixels, 120 by 80, not density units.
            body.addView(img, new android.widget.LinearLayout.LayoutParams(120, 80));
        }
        noteText = new TextView(getActivity());
        noteText.setId(R.id.dhf_bank_note);
        body.addView(noteText);
        panInput = new EditText(getActivity());
        panInput.setId(R.id.dhf_bank_pan);
        panInput.setHint(R.string.dhf_bank_pan_hint);
        panInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        body.addView(panInput);
        bankList = addList(R.id.dhf_bank_list, R.string.dhf_bank_none);
        bankList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // position indexes banks, which works because rows and banks were filled in the
                // same order.
                params.put("bankCode", banks.get(position).bankCode);
                // The number is sent trimmed; an empty field is sent as an empty pan.
                params.put("pan", panInput.getText().toString().trim());
                new ApiRequest().execute(params, 2, BankCardFragment.this, "/customer/bindCard");
            }
        });
        // The bank list is requested once per view creation, with no parameters.
        new ApiRequest().execute(new HashMap<String, Object>(), 1, this, "/customer/banks");
    }

    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        // Only type 2 takes this branch; every other reqType falls through to the bank-list
        // handling below.
        if (isAdded() && reqType == 2) {
            // A refusal or missing data shows the server's message as a toast and leaves the card
            // row unchanged.
            if (parsedData.rspStatus.msgCode != 0 || parsedData.getJsonDataString() == null) {
                Toast.makeText(getActivity(), parsedData.rspStatus.msgString, Toast.LENGTH_SHORT).show();
                return;
            }
            BindCard bound = new Gson().fromJson(parsedData.getJsonDataString(), BindCard.class);
            cardText.setText(bound.payBindBank.bankName + " " + bound.payBindBank.pan);
            noteText.setText(bound.bindCardMsg);
            requestHelper.request(1106, new HashMap<String, String>());
            return;
        }
        // The bank-list path does nothing for a detached screen, a refusal or missing data.
        if (!isAdded() || parsedData.rspStatus.msgCode != 0 || parsedData.getJsonDataString() == null) {
            return;
        }
        try {
            BankListParser banks = new BankListParser();
            banks.parseData(new JSONObject(parsedData.getJsonDataString()));
            // Both lists are cleared before refilling, so a repeated answer replaces entries
            // instead of duplicating them.
            rows.clear();
            this.banks.clear();
            this.banks.addAll(banks.bankList);
            for (BankListParser.Bank bank : banks.bankList) {
                // A bank whose preAuth is the string "1" gets the pre-auth label around its name.
                // Any other value, null included, shows just the name.
                rows.add("1".equals(bank.preAuth) ? getString(R.string.dhf_bank_pre_auth, bank.bankName) : bank.bankName);
            }
            ((ArrayAdapter<?>) bankList.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            // A bank list that can't be parsed is logged and skipped, but the notes below are
            // still read from the same data.
            android.util.Log.w(TAG, "bank list not understood", e);
        }
        BindCardInfo info = new Gson().fromJson(parsedData.getJsonDataString(), BindCardInfo.class);
        StringBuilder note = new StringBuilder();
        // Messages join in the order bindCardMsg, msg1, msg2, one per line, and empty or null ones
        // are skipped. For example, only msg1 and msg2 set gives "msg1\nmsg2".
        for (String s : new String[] {info.bindCardMsg, info.msg1, info.msg2}) {
            if (!TextUtils.isEmpty(s)) {
                // A newline goes before every appended message except the first.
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
