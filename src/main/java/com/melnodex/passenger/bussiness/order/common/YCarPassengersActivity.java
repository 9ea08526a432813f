/*
 * Collects the name and phone of the passenger a car is being called for. The phone can be typed
 * or imported from the system contacts. It can also come from a history list whose first row is
 * the logged-in user and whose last row, present only when stored passengers exist, clears the
 * history. On confirm the phone is normalized and checked, and a valid number other than the
 * user's own is saved through PassengerDao. The passenger is then posted on the EventBus under
 * EVENT_KEY and handed to the PassengerListenerRegistry listener stored under the mode extra, and
 * the screen closes. That same mode key is unregistered in onDestroy.
 */
package com.melnodex.passenger.bussiness.order.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.CommonDialog2;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.order.database.PassengerDao;
import com.melnodex.passenger.bussiness.order.database.PassengerInfo;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.ui.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class YCarPassengersActivity extends YCarBaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the PassengerInfo to prefill; EVENT_KEY tags the EventBus post made on
     * confirm.
     */
    public static final String PASSENGER_INFO_KEY = "passenger_info";
    public static final String EVENT_KEY = "passenger_event_key";

    /**
     * Values for fillAndFocus's mode argument, which picks the keyboard action after its delay;
     * they are separate from the mode field.
     */
    public static final int MODE_NEW = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_CONTACT_PICKED = 2;

    private EditText nameInput;
    private EditText phoneInput;
    private View smsView;
    private ListView historyList;
    private PassengerAdapter historyAdapter;
    /**
     * Int read from the LISTENER_HASHCODE_KEY extra, 0 when absent; used as the registry key for
     * the result listener and for unregistering it.
     */
    private int mode ;

    private View nameClearButton;
    private View phoneClearButton;

    /**
     * Logged-in user's phone, read once in onCreate; a confirmed passenger with this number is not
     * saved, and typing it hides the SMS view.
     */
    private String ownPhone;

    /**
     * Declared final with a constant value so it can serve as a switch case label in
     * onActivityResult.
     */
    private final int contactsRequestCode = 100;

    /**
     * Backs historyAdapter: row 0 is the user named 自己, then stored passengers, then a clean item
     * if any were stored.
     */
    private List<PassengerInfo> passengerList = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent's extra, which can make it null; the confirm button then
     * creates a fresh one.
     */
    private PassengerInfo selectedPassenger = new PassengerInfo();

    /**
     * start on new mode
     */
    public static void startNew(Context context) {
        Intent intent = new Intent(context, YCarPassengersActivity.class);
        intent.putExtra(PASSENGER_INFO_KEY, new PassengerInfo());
        context.startActivity(intent);
    }

    /**
     * start on edit mode
     */
    public static void startEdit(Context context, int editMode, PassengerInfo info) {
        Intent intent = new Intent(context, YCarPassengersActivity.class);
        intent.putExtra(PASSENGER_INFO_KEY, info);
        intent.putExtra(PassengerListenerRegistry.LISTENER_HASHCODE_KEY, editMode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ownPhone = LoginFacade.getPhone();

        setContentView(R.layout.ycar_passengers_layout);
        mode = getIntent().getIntExtra(PassengerListenerRegistry.LISTENER_HASHCODE_KEY, 0);
        selectedPassenger = (PassengerInfo) getIntent().getExtras().get(PASSENGER_INFO_KEY);

        // initViews creates historyAdapter, which loadPassengers notifies, so this order is
        // required.
        initViews();
        loadPassengers();

        // A passenger whose phone is empty or equals the user's own takes the new-passenger path
        // and only gets phone focus.
        if (selectedPassenger != null && !TextUtils.isEmpty(selectedPassenger.getPhone()) && !selectedPassenger.getPhone().equals(LoginFacade.getPhone())) {
            // on edit
            fillForm(selectedPassenger);
        } else {
            // on new mode
            phoneInput.requestFocus();
        }
    }

    /**
     * Init title bar
     */
    private void initTitleBar() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.ycar_title);
        titleBar.setTitle("替他人叫车");
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On confirm the name is trimmed, and the phone is trimmed and normalized before checking.
        // Example: " +86 138 0000 0000" becomes "+8613800000000", then "13800000000", which
        // passes.
        titleBar.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPassenger == null) {
                    selectedPassenger = new PassengerInfo();
                }
                selectedPassenger.setName(nameInput.getText().toString().trim());
                selectedPassenger.setPhone(normalizePhone(phoneInput.getText().toString().trim()));

                if (TextUtils.isEmpty(selectedPassenger.getPhone())) {
                    ToastHelper.showHint(YCarPassengersActivity.this, "请输入乘车人手机号码");
                    phoneInput.requestFocus();
                    AppInfoUtil.showKeyboard(YCarPassengersActivity.this, phoneInput);

                } else if (!isValidPhone(selectedPassenger.getPhone())) {
                    ToastHelper.showHint(YCarPassengersActivity.this, "手机号码格式不正确");
                    phoneInput.requestFocus();
                    AppInfoUtil.showKeyboard(YCarPassengersActivity.this, phoneInput);

                } else {


                    // The user's own number is left out of history because row 0 of the list
                    // already stands for the user.
                    if (!selectedPassenger.getPhone().equals(ownPhone)) {
                        PassengerDao.insert(App.getInstance().getApplicationContext(), selectedPassenger);
                    }

                    EventBus.getDefault().post(selectedPassenger, EVENT_KEY);

                    // No listener may be registered for mode; the EventBus post above is made
                    // either way.
                    PassengerListenerRegistry.PassengerInfoListener listener = PassengerListenerRegistry.getInstance()
                            .get(mode);
                    if (listener != null) {
                        listener.onPassengerInfo(selectedPassenger);
                    }

                    finish();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.otherpsg_name_clean:
                nameInput.setText("");
                break;
            case R.id.otherpsg_phone_clean:
                phoneInput.setText("");
                break;
            case R.id.otherpsg_contacts:
                // start contacts
                Intent intentContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                try {
                    startActivityForResult(intentContact, contactsRequestCode);
                } catch (Exception e) {
                    ToastHelper.showError(this, "未找到系统通讯录");
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Check is phone number valid phone
     */
    private boolean isValidPhone(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            return false;
        }

        String no = normalizePhone(phoneNo);

        String regex1 = "^1[1-9]\\d{9}$";
        return no.matches(regex1);
    }

    /**
     * Removes every space, then strips a leading 86, or otherwise the first +86 found anywhere.
     * Example: "86 138 0000 0000" gives "13800000000". Null or empty input returns an empty
     * string, and other separators such as dashes are kept.
     */
    private String normalizePhone(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            return "";
        }

        String no = phoneNo.replaceAll(" ", "");
        if (no.startsWith("86")) {
            no = no.replaceFirst("86", "");
        } else {
            String regex = "\\+86";
            no = no.replaceFirst(regex, "");
        }

        return no;
    }

    /**
     * Init all views
     */
    private void initViews() {
        // Created before the list setup below and before loadPassengers, since both use it.
        historyAdapter = new PassengerAdapter(this, passengerList);


        initTitleBar();

        nameInput = (EditText) findViewById(R.id.otherpsg_name);
        phoneInput = (EditText) findViewById(R.id.otherpsg_phone);
        smsView = findViewById(R.id.otherpsg_sms);

        View contact = findViewById(R.id.otherpsg_contacts);
        contact.setOnClickListener(this);

        historyList = (ListView) findViewById(R.id.flightinfoinput_history);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PassengerInfo info = passengerList.get(position);
                if (info != null) {
                    // The clean row deletes all stored passengers and reloads, leaving only the
                    // user's row and no clean row. Other rows fill the form with mode 0, so no
                    // keyboard change follows.
                    if (info.isCleanItem()) {
                        // 清空列表
                        PassengerDao.deleteAll(App.getInstance().getApplicationContext());
                        loadPassengers();
                    } else {
                        selectedPassenger = info;
                        fillAndFocus(info.getName(), info.getPhone(), 0);
                    }
                }
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The SMS view appears once the text is a valid number other than the user's own.
                // After that it hides only when the raw text equals ownPhone exactly; an
                // unnormalized form or an invalid number leaves it shown.
                if (smsView.getVisibility() != View.VISIBLE) {
                    if (isValidPhone(s.toString()) && !normalizePhone(s.toString()).equals(ownPhone)) {
                        smsView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (s.toString().equals(ownPhone)) {
                        smsView.setVisibility(View.GONE);
                    }
                }

                updateClearButtons(phoneInput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButtons(nameInput);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneInput.setOnFocusChangeListener(focusListener);
        nameInput.setOnFocusChangeListener(focusListener);


        phoneInput.setOnClickListener(this);
        nameInput.setOnClickListener(this);

        nameClearButton = findViewById(R.id.otherpsg_name_clean);
        phoneClearButton = findViewById(R.id.otherpsg_phone_clean);

        nameClearButton.setOnClickListener(this);
        phoneClearButton.setOnClickListener(this);
    }

    /**
     * do clear button show or hide when focus change or text change
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            updateClearButtons(v);
        }
    };

    /**
     * Each clear button shows only while its field has focus and holds text; INVISIBLE keeps its
     * layout space.
     */
    private void updateClearButtons(View v) {

        if (v == phoneInput) {
            phoneClearButton.setVisibility(phoneInput.hasFocus() && phoneInput.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        } else if (v == nameInput) {
            nameClearButton.setVisibility(nameInput.hasFocus() && nameInput.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Load passengers list
     */
    private void loadPassengers() {
        // Rebuilt from scratch on each call, so repeated loads never duplicate rows.
        passengerList.clear();
        PassengerInfo info = new PassengerInfo();
        info.setPhone(LoginFacade.getPhone());
        info.setName("自己");
        info.setCleanItem(false);
        passengerList.add(info);

        passengerList.addAll(PassengerDao.queryAll(App.getInstance().getApplicationContext()));

        // A size above 1 means at least one stored passenger besides the user's row; only then is
        // the clean row added.
        if (passengerList.size() > 1) {
            PassengerInfo clean = new PassengerInfo();
            clean.setCleanItem(true);
            passengerList.add(clean);
        }

        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored. A contact import that returns false shows a
        // dialog asking for the contacts permission.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case contactsRequestCode:
                if (data != null) {
                    Uri contactData = data.getData();
                    boolean success = importContact(contactData);
                    if (!success) {
                        CommonDialog2.Builder builder = new CommonDialog2.Builder(this);
                        builder.setMessage("获取联系人失败！请开启读取联系人权限")
                                .setIcon(AlertController.IconType.INFO)
                                .setPositiveButton("确定", new CommonDialog2.ButtonClickListener() {
                                    @Override
                                    public void onClick(CommonDialog2 dialog, View view) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setCancelable(true);
                        CommonDialog2 commonDialog = builder.create();
                        commonDialog.show(getSupportFragmentManager(), getClass().getName());
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Fill and focus
     */
    private void fillForm(PassengerInfo info) {
        if (info != null) {
            fillAndFocus(info.getName(), info.getPhone(), MODE_EDIT);
        }
    }

    /**
     * Fill the name and phone fields, then apply the given mode's focus handling after a delay
     */
    private void fillAndFocus(String name, String phone, final int mode) {
        nameInput.setText(name);
        if (!TextUtils.isEmpty(name)) {
            nameInput.setSelection(name.length());
        }


        phoneInput.setText(phone);
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setSelection(phone.length());
        }


        phoneInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case MODE_CONTACT_PICKED:
                        AppInfoUtil.hideKeyboard(YCarPassengersActivity.this);
                        break;
                    case MODE_EDIT:
                        phoneInput.requestFocus();
                        AppInfoUtil.showKeyboard(YCarPassengersActivity.this, phoneInput);
                        break;
                    case MODE_NEW:
                    default:
                        break;

                }


            }
        }, 500);


    }

    /**
     * Import contact from uri
     */
    private boolean importContact(Uri contactData) {
        if (contactData == null) {
            return false;
        }
        Cursor c = null;
        Cursor phone = null;
        try {
            c = getContentResolver().query(contactData, null, null, null, null);
            if (c == null || c.getCount() == 0) {
                return false;
            }
            if (!c.moveToFirst()) {
                return false;
            }
            String contactName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String contactID = c.getString(c.getColumnIndex("_id"));
            phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactID}, null);
            if (phone == null || phone.getCount() == 0) {
                fillAndFocus(contactName, "", MODE_CONTACT_PICKED);
                return true;
            }

            List<String> phones = new ArrayList<String>();
            while (phone.moveToNext()) {
                String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String p = normalizePhone(phoneNumber);
                // Numbers that normalize to empty are skipped.
                if (!TextUtils.isEmpty(p)) {
                    phones.add(p);
                }
            }

            if (phones.size() == 0) {
                fillAndFocus(contactName, "", MODE_CONTACT_PICKED);
            } else if (phones.size() == 1) {
                fillAndFocus(contactName, phones.get(0), MODE_CONTACT_PICKED);
            } else {
                // user select
                showNumberPicker(contactName, phones);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
            if (phone != null) {
                phone.close();
            }
        }

        return true;
    }

    /**
     * The dialog cannot be cancelled; the chosen number fills the form with MODE_CONTACT_PICKED.
     */
    private void showNumberPicker(String userName, List<String> phoneNumbers) {
        OtherPassengerContactDialog dialog = new OtherPassengerContactDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        dialog.showContacts(userName, phoneNumbers, new OtherPassengerContactDialog.OnContactSelectedListener() {
            @Override
            public void onContactSelected(String name, String phone) {
                fillAndFocus(name, phone, MODE_CONTACT_PICKED);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the mode key from PassengerListenerRegistry, the same key looked up on
        // confirm.
        PassengerListenerRegistry.getInstance().unregister(Integer.valueOf(mode));
    }
}
