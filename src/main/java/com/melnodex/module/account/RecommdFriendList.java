/*
 * Contact picker for referral invitations. initViews starts a RecommdFriendLoadTask with this
 * activity and sends request 2054, whose reply may replace the default SMS text held in
 * smsContent. loadContacts reads the device contacts into two package-visible lists: contactNames
 * holds one name-only entry per distinct display name, and contactsWithPhones holds one
 * name-and-number entry per non-empty phone number. access$1000 packs selectedContacts into
 * request 2053, and a successful reply to that request closes the screen. The back key leads to
 * RecommdFriendActivity unless the screen was opened with the "getjjl" flag.
 */
package com.melnodex.module.account;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.PaymentResultEntity;
import com.melnodex.entity.response.ShareInfoResponse;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.Logger;
import com.melnodex.view.titlebar.PageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐有奖活动
 *
 */
public class RecommdFriendList extends AbsBaseActivity  {
    ListView listView;
    private Button recommdButton;
    RelativeLayout progressLayout;
    FriendSelectAdapter adapter;
    int selectedIndex;
    /**
     * Read from the "getjjl" intent extra, default false; when true, the back key only finishes
     * instead of reopening RecommdFriendActivity.
     */
    boolean fromJjlPage;
    String channelCodeTwo = "2";
    String channelCodeOne = "1";
    /**
     * Holds one entry per phone number that is non-empty after spaces are removed, keyed "name"
     * and "telphone"; a contact with two numbers contributes two entries.
     */
    List<Hashtable> contactsWithPhones = new ArrayList<>();
    /**
     * Holds one name-only entry per distinct display name. Hashtable equality compares contents,
     * so contains() catches repeats, and two contacts sharing a name collapse into one entry.
     */
    List<Hashtable> contactNames = new ArrayList<>();
    /**
     * Holds the contacts picked for invitation; access$1000 reads their "name" and "telphone"
     * values.
     */
    List<Hashtable> selectedContacts = new ArrayList<>();
    int pageIndex = 0;
    /**
     * Starts null, is set from R.string.sms_content in initViews, and is replaced by the 2054
     * reply's message when that message is non-empty.
     */
    String smsContent = null;
    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, RecommdFriendList.class);
        cxt.startActivity(intent);
    }

    /**
     * Builds the invite request. uid comes from PassengerPrefs.getUserId, mobile from
     * PassengerPrefs.getUserName, and channel from the argument. data is the JSON text of an array
     * with one object per selected contact, in list order; for example, two picks give
     * [{"name":"A","mobile":"1"},{"name":"B","mobile":"2"}].
     */
    static void access$1000(RecommdFriendList list, String channel) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("uid", PassengerPrefs.getUserId());
        request.put("mobile", PassengerPrefs.getUserName());
        request.put("channel", channel);
        JSONArray contacts = new JSONArray();
        for (int i = 0; i < list.selectedContacts.size(); i++) {
            try {
                JSONObject contact = new JSONObject();
                contact.put("name", list.selectedContacts.get(i).get("name"));
                contact.put("mobile", list.selectedContacts.get(i).get("telphone"));
                contacts.put(contact);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.put("data", contacts.toString());
        // The reply comes back to onResponse under code 2053.
        list.sendRequest(new PendingRequest(47, 2053, request));
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.recommd_friend_list);
        listView = (ListView)findViewById(R.id.recommdlist);
        recommdButton = (Button) this.findViewById(R.id.btnrecommd);
        progressLayout = (RelativeLayout)findViewById(R.id.relative_progress);
        smsContent = getString(R.string.sms_content);

        RecommdFriendLoadTask loadTask = new RecommdFriendLoadTask(this);
        loadTask.execute(this,null);

        HashMap<String,Object> request = new HashMap<>();
        // The share-text request carries an empty parameter map, and its reply arrives in
        // onResponse under code 2054.
        PendingRequest pendingRequest = new PendingRequest(48, 2054, request);
        sendRequest(pendingRequest);
        fromJjlPage = getIntent().getBooleanExtra("getjjl",false);
    }

    @Override
    public final void onResponse(Object... response) {
        super.onResponse(response);
        int reqcode = (Integer) response[0];
        if(reqcode == 2053){
            if(isSuccess(response)){
                if(response[1] != null){
                    PaymentResultEntity resultEntity = (PaymentResultEntity)response[1];
                    // The result is turned into a string so it can be compared with
                    // ResultCodes.SUCCESS.
                    String status = String.valueOf(resultEntity.getResult());
                    if(ResultCodes.SUCCESS.equals(status)){
                        // A successful invite closes the list directly, without going through
                        // onKeyDown, so RecommdFriendActivity is not reopened.
                        finish();
                    }
                }
            }
        } else if(reqcode == 2054){
            if(isSuccess(response)){
                if(response[1] != null){
                    ShareInfoResponse infoResponse = (ShareInfoResponse)response[1];
                    String content = String.valueOf(infoResponse.getMsg());
                    if(!TextUtils.isEmpty(content)){ // 分享内容
                        smsContent = content;
                    }
                }
            }
        }
    }

    @Override
    public final void initListeners() {
        pageHelper.setBackAction(new RecommdFriendListBackListener(this));
        listView.setOnItemClickListener(new RecommdFriendItemClickListener(this));
        recommdButton.setOnClickListener(new RecommdFriendSendListener(this));
    }

    @Override
    protected final void initTitleBar() {
        pageHelper.setPageType(PageType.RECOMMD_FRIEND_LIST);
        // This back action is registered from the title-bar setup; initListeners registers a
        // RecommdFriendListBackListener through the same call.
        pageHelper.setBackAction(new RecommdFriendEditListener(this));
    }

    /**
     * 加载联系人信息
     */
    public final void loadContacts() {
        Cursor cursor = null;
        try {
            // Contacts are queried in ascending "sort_key" order, so both lists fill in that
            // order.
            cursor = context.getContentResolver()
                    .query(ContactsContract.Contacts.CONTENT_URI, null,
                            null, null, "sort_key asc");
            if (cursor != null) {
                // Column indices are looked up only when the cursor has rows; with zero rows the
                // loop below never runs, so the 0 defaults are never read.
                int _id = 0, display_name = 0;
                if (cursor.getCount() > 0) {
                    _id = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    display_name = cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                }
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(_id);
                    String name = cursor.getString(display_name);
                    // A missing display name becomes "", because Hashtable rejects null values and
                    // put would throw.
                    if (name == null)
                        name = "";
                    // Phone rows are queried per contact by matching CONTACT_ID to this contact's
                    // _ID.
                    Cursor phones = context
                            .getContentResolver()
                            .query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + "="
                                            + contactId, null, null);
                    try {
                    while (phones.moveToNext()) {
                        String phoneNumber = phones
                                .getString(phones
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Spaces are stripped before the empty check, so "138 0000 0000" is stored
                        // as "13800000000" and a number made only of spaces is skipped.
                        phoneNumber = phoneNumber.replaceAll(" ", "");
                        if(!TextUtils.isEmpty(phoneNumber)){ // 号码不为空再做添加动作
                            Hashtable contactName = new Hashtable();
                            contactName.put("name", name);
                            // A name is recorded only here, so a contact with no usable number
                            // appears in neither list.
                            if(!contactNames.contains(contactName)){
                                contactNames.add(contactName);
                            }
                            Hashtable contactstable = new Hashtable();
                            contactstable.put("name", name);
                            contactstable.put("telphone", phoneNumber);
                            contactsWithPhones.add(contactstable);
                        }
                    }
                    } finally {
                        // finally closes each phone cursor even when reading it throws, before the
                        // exception reaches the outer catch.
                        phones.close();
                    }
                }
                cursor.close();
            } else {
                // A null contacts cursor ends the screen.
                this.finish();
            }

        } catch (Exception e) { // contacts不存在则什么都不用显示
            // Any exception from the queries or reads is logged, the contacts cursor is closed if
            // it was opened, and the screen finishes. Entries added before the failure stay in the
            // lists.
            Logger.error("RecommdFriendList",e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult", "resultCode -> " + resultCode);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 键盘的返回事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // The back key is consumed in both branches; only the branch without the flag reopens the
        // referral screen first.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if(fromJjlPage){
                finish();
            }else{
                RecommdFriendActivity.start(context);
                finish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
}
