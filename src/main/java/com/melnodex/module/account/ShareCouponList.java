/*
 * Contact picker for sharing a coupon by SMS. initViews takes the message text from the
 * "smsContent" intent extra and starts a ShareCouponLoadTask with this activity. loadContacts
 * fills contactNames with one name-only entry per distinct display name, and contactsWithPhones
 * with one name-and-number entry per non-empty number, in the contacts' sort_key order. The list,
 * its item clicks and the send button are wired to listeners that each receive this activity. The
 * back key returns to ShareCouponActivity.
 */
package com.melnodex.module.account;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.passenger.R;
import com.melnodex.utils.Logger;
import com.melnodex.view.titlebar.PageType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ShareCouponList extends AbsBaseActivity  {
    ListView listView;
    private Button button;
    RelativeLayout progressLayout;
    FriendSelectAdapter adapter;
    int selectedIndex;
    String channelCodeTwo = "2";
    String channelCodeOne = "1";
    /**
     * Holds one entry per non-empty phone number, keyed "name" and "telphone"; a contact with two
     * numbers adds two entries.
     */
    List<Hashtable> contactsWithPhones = new ArrayList<>();
    /**
     * Holds one name-only entry per distinct display name, since contains() compares Hashtable
     * contents.
     */
    List<Hashtable> contactNames = new ArrayList<>();
    List<Hashtable> selectedContacts = new ArrayList<>();
    int pageIndex = 0;
    /**
     * Stays null unless the launching intent carried extras; then it is the "smsContent" extra,
     * which is null if that key is absent.
     */
    String smsContent = null;
    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, ShareCouponList.class);
        cxt.startActivity(intent);
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.recommd_friend_list);
        listView = (ListView)findViewById(R.id.recommdlist);
        button = (Button) this.findViewById(R.id.btnrecommd);
        progressLayout = (RelativeLayout)findViewById(R.id.relative_progress);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            smsContent = getIntent().getExtras().getString("smsContent");
        }
        ShareCouponLoadTask loadTask = new ShareCouponLoadTask(this);
        loadTask.execute(this,null);
    }

    @Override
    public final void onResponse(Object... response) {
        super.onResponse(response);
        int reqcode = (Integer) response[0];
    }

    @Override
    public final void initListeners() {
        pageHelper.setBackAction(new ShareCouponListBackListener(this));
        listView.setOnItemClickListener(new ShareCouponItemClickListener(this));
        button.setOnClickListener(new ShareCouponListSendListener(this));
    }

    @Override
    protected final void initTitleBar() {
        pageHelper.setPageType(PageType.SHARE_FRIEND_LIST);
        // This back action is registered from the title-bar setup; initListeners registers a
        // ShareCouponListBackListener through the same call.
        pageHelper.setBackAction(new ShareCouponListToActivityListener(this));
    }


    /**
     * 加载联系人信息
     */
    public final void loadContacts() {
        Cursor cursor = null;
        // The phone cursor is declared outside the loop so that the catch block can close the most
        // recently opened one.
        Cursor phones = null;
        try {
            cursor = context.getContentResolver()
                    .query(ContactsContract.Contacts.CONTENT_URI, null,
                            null, null, "sort_key asc");
            if (cursor != null) {
                int _id = 0, display_name = 0;
                // Column indices are looked up only when there are rows; with zero rows the loop
                // never runs.
                if (cursor.getCount() > 0) {
                    _id = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    display_name = cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                }
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(_id);
                    String name = cursor.getString(display_name);
                    // A missing display name becomes "", because Hashtable put throws on a null
                    // value.
                    if (name == null)
                        name = "";
                    phones = context
                            .getContentResolver()
                            .query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + "="
                                            + contactId, null, null);
                    while (phones.moveToNext()) {
                        String phoneNumber = phones
                                .getString(phones
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Spaces are stripped before the empty check, so "138 0000 0000" is stored
                        // as "13800000000" and an all-space number is skipped.
                        phoneNumber = phoneNumber.replaceAll(" ", "");
                        if(!TextUtils.isEmpty(phoneNumber)){ // 号码不为空再做添加动作
                            Hashtable contactName = new Hashtable();
                            contactName.put("name", name);
                            // A name is recorded only when the contact has a usable number.
                            if(!contactNames.contains(contactName)){
                                contactNames.add(contactName);
                            }
                            Hashtable contactstable = new Hashtable();
                            contactstable.put("name", name);
                            contactstable.put("telphone", phoneNumber);
                            contactsWithPhones.add(contactstable);
                        }
                    }
                    // Each phone cursor is closed once its rows are read; if reading throws, the
                    // catch below closes it instead.
                    phones.close();
                }
                cursor.close();
            } else {
                // A null contacts cursor ends the screen.
                this.finish();
            }

        } catch (Exception e) { // contacts不存在则什么都不用显示
            // Any exception is logged, open cursors are closed, and the screen finishes; entries
            // added before the failure stay in the lists.
            Logger.error("RecommdFriendList",e.getMessage());
            if (phones != null) {
                phones.close();
            }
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

        // The back key always reopens ShareCouponActivity before finishing, and it consumes the
        // event.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            ShareCouponActivity.start(context);
            finish();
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
