/*
 * Lets the user edit the profile held by LoginFacade: avatar, nickname, sex, age, trade, company,
 * job title and signature. onCreate builds one row per field into two containers and seeds a
 * UserSettingInfo with the current text values. Pickers and text rows then write into that shared
 * settingInfo. The finish button hands settingInfo to AccountStore, and the replies arrive as
 * BusEvents that are routed by action to a handler; the handler updates LoginFacade's user and
 * posts a UserInfoEvent. The activity registers with AccountStore in onCreate and removes itself
 * in onDestroy, and saved state carries the image picker's capture and crop paths across
 * recreation.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.model.UserInfo;
import com.didi.sdk.event.BusEvent;
import com.didi.sdk.event.Subscribe2;
import com.didi.sdk.util.BitmapUtils;
import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ToastUtil;
import com.didi.sdk.view.OptionPickerDialog;
import com.didi.sdk.view.dialog.CommonDialog2;
import com.didi.sdk.view.dialog.LoadingDialog;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.common.event.UserInfoEvent;
import com.melnodex.passenger.bussiness.drawer.entity.Trade;
import com.melnodex.passenger.bussiness.drawer.event.MessageEventConverter;
import com.melnodex.passenger.bussiness.drawer.response.Age;
import com.melnodex.passenger.bussiness.drawer.response.AgeListResponse;
import com.melnodex.passenger.bussiness.drawer.response.UploadAvatarResponse;
import com.melnodex.passenger.bussiness.drawer.store.AccountStore;
import com.melnodex.passenger.bussiness.drawer.view.AccountItemContainerView;
import com.melnodex.passenger.bussiness.drawer.view.AccountItemView;
import com.melnodex.passenger.bussiness.drawer.view.AccountPicker;
import com.melnodex.passenger.bussiness.drawer.view.AvatarMenuFragment;
import com.melnodex.passenger.bussiness.drawer.view.AvatarView;
import com.melnodex.passenger.ui.view.CommonTitleBar;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑个人信息
 */
public class MyAccountEditActivity extends YCarBaseActivity
        implements ImagePicker.ImageReadyListener, TradeListFragment.OnTradeSelectedListener,
        AccountPicker.PickerOptionListener {
    /**
     * Bundle keys for the picker's capture and crop file paths. onSaveInstanceState writes them
     * and initPhotoPicker reads them back.
     */
    private static final String AVATAR_PATH_KEY = "KEY_PICTURE_AVATAR_PATH";
    private static final String CROP_PATH_KEY = "KEY_PICTURE_CROP_PATH";
    private static final int REQUEST_CODE_PICK_PHOTO = 100;

    private AccountItemView nickView;
    private AccountItemView sexView;
    private AccountItemView ageView;
    private AccountItemView tradeView;
    private AccountItemView companyView;
    private AccountItemView jobView;
    private AccountItemView signView;
    private AvatarView avatarView;

    private ImagePicker photoPicker;
    /**
     * True from onSaveInstanceState until the next onResume. The age picker is not shown while it
     * is set, because showing a dialog fragment after state is saved makes the fragment manager
     * throw.
     */
    private boolean isStateSaved;
    /**
     * Snapshot of LoginFacade's user taken in onCreate. It is non-null whenever the page gets past
     * loadUserInfo.
     */
    private UserInfo userInfo;

    /**
     * Created in initTopItems and bound to the age row. It also caches the fetched age list, so
     * only the first tap on the age row goes to AccountStore.
     */
    private AgeListHandler ageListHandler;

    /**
     * Nickname as it was when the page opened. The finish button insists on a non-empty nickname
     * only when this value is non-empty.
     */
    private String originalNick;

    /**
     * Created lazily on the first showLoading and reused for later age fetches.
     */
    private LoadingDialog loadingDialog;

    /**
     * Pending edits sent by the finish button. The text fields are seeded from the user, while
     * sex, age and trade stay null until their pickers set them; ModifyInfoHandler reads null or
     * empty there as unchanged.
     */
    private UserSettingInfo settingInfo = new UserSettingInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a user there is nothing to bind. Returning before setContentView keeps the code
        // from touching views or a null userInfo.
        if (!loadUserInfo()) {//若加载不到用户信息，就直接关闭页面
            finish();
            return;
        }

        setContentView(R.layout.a_account_edit);

        // Captured before bindUserInfo fills the rows, so it keeps the stored value and not any
        // later edit.
        originalNick = userInfo.getNick();
        initTitleBar();
        bindUserInfo(userInfo);

        initPhotoPicker(savedInstanceState);

        // Paired with removeReceiver in onDestroy, so registration lasts for the life of the page.
        AccountStore.getInstance().registerReceiver(this);

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {

        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);

        //设置标题栏文字
        commonTitleBar.setTitle(getString(R.string.account_edit_title));
        //设置标题栏两侧的文字
        TextView mLeftTextView = commonTitleBar.getLeftTextView();
        //设置左侧文字
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(getString(R.string.account_edit_cancel));
        //设置左侧系统文字监听器
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commonTitleBar.setRightText(R.string.account_edit_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed emptiness is rejected only if the user already had a nickname. For
                // example, originalNick "abc" with a field of "  " shows the dialog, while
                // originalNick "" with an empty field goes on to save.
                if (!TextUtils.isEmpty(originalNick) && TextUtils.isEmpty(nickView.getContent().trim())) {
                    CommonDialog2 dialog = new CommonDialog2.Builder(MyAccountEditActivity.this)
                            .setIcon(R.drawable.common_dialog_icon_info)
                            .setMessage(getString(R.string.account_edit_nick_not_null))
                            .setPositiveButton(getString(R.string.confirm_illegal_address_dialong_button_txt)
                                    , new CommonDialog2.OnButtonClickListener() {
                                        @Override
                                        public void onClick(CommonDialog2 dialog, View which) {
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).create();
                    dialog.show(MyAccountEditActivity.this.getSupportFragmentManager(), "alertDialog");

                } else {
                    // The text rows are copied only at this point; the sex, age and trade pickers
                    // have already written their choices. The nickname is stored untrimmed.
                    settingInfo.nick = nickView.getContent();
                    settingInfo.company = companyView.getContent();
                    settingInfo.job = jobView.getContent();
                    settingInfo.sign = signView.getContent();

                    // The page does not close here. It closes in ModifyInfoHandler when the save
                    // reply's first case arrives.
                    AccountStore.getInstance().saveSettings(MyAccountEditActivity.this, settingInfo);
                }
            }
        });

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the picker's in-flight file paths, so a capture or crop flow that spans activity
        // recreation can still find its files.
        outState.putString(AVATAR_PATH_KEY, photoPicker.getCapturePath());
        outState.putString(CROP_PATH_KEY, photoPicker.getCropPath());
        isStateSaved = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here, so an age list that arrives after the page comes back to the front can
        // open its picker again.
        isStateSaved = false;
    }

    private void bindUserInfo(UserInfo userInfo) {
        initTopItems(userInfo);
        initBottomItems(userInfo);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every exit path: cancel, the title bar, and a successful save.
        overridePendingTransition(0, R.anim.up_to_down_slide_out);
    }

    /**
     * 初始化头像，昵称，性别，年龄
     *
     * @param userInfo
     */
    private void initTopItems(UserInfo userInfo) {
        if (userInfo != null) {
            AccountItemContainerView topContainer = (AccountItemContainerView)
                    findViewById(R.id.top_container);

            // 头像
            avatarView = new AvatarView(this);
            // Prefers the main avatar URL and falls back to the alternate one. If both are empty,
            // the view keeps its default image.
            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                avatarView.setAvatarUrl(userInfo.getAvatarUrl());
            } else if (!TextUtils.isEmpty(userInfo.getAlternateAvatarUrl())) {
                avatarView.setAvatarUrl(userInfo.getAlternateAvatarUrl());
            }
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAvatarMenu();
                }
            });
            topContainer.addItem(avatarView);
            // 姓名
            nickView = new AccountItemView(this);
            nickView.setHint(R.string.account_edit_name_hint);
            nickView.setDescription(R.string.nickname);
            nickView.setContent(userInfo.getDisplayNick());
            // The nickname is capped at 10 characters. Company and job are capped at 6 and the
            // signature at 20.
            nickView.setMaxLength(10);

            nickView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                }

            });

            settingInfo.nick = userInfo.getNick();
            topContainer.addItem(nickView);
            // 性别
            sexView = new AccountItemView(this);
            sexView.setHint(R.string.account_edit_sex_hint);
            sexView.setDescription(R.string.sex);
            // The stored sex code is turned into a label by sexText, so "1" shows the male string,
            // "2" the female string, and anything else is blank.
            sexView.setContent(sexText(userInfo.getSex()));
            sexView.configurePickerItem();
            sexView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSexPicker(sexView);
                }
            });
            topContainer.addItem(sexView);
            // 年龄
            ageView = new AccountItemView(this);
            ageView.setHint(R.string.account_edit_age_hint);
            ageView.setDescription(R.string.age);
            // The age may be stored as "x|y"; only the part after the bar is shown. A value
            // without a bar is shown as is.
            ageView.setContent(extractSecondPart(userInfo.getAge()));
            ageView.configurePickerItem();
            ageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAgePicker(ageView);
                }
            });
            topContainer.addItem(ageView);
            // Binds the handler to this row, so a fetched age list opens its picker for the age
            // row.
            ageListHandler = new AgeListHandler(ageView);
        }
    }

    /**
     * 初始化行业，公司，职称，个人签名
     *
     * @param userInfo
     */
    private void initBottomItems(UserInfo userInfo) {
        if (userInfo != null) {
            AccountItemContainerView bottomContainer = (AccountItemContainerView)
                    findViewById(R.id.bottom_container);
            // 行业
            tradeView = new AccountItemView(this);
            tradeView.setHint(R.string.account_edit_trade_hint);
            tradeView.setDescription(R.string.business_field);
            // The trade is stored as "id|desc" and the row shows only desc. For example,
            // "5|Finance" shows "Finance".
            tradeView.setContent(tradeName(userInfo.getTrade()));
            tradeView.configureTradeItem();
            tradeView.configurePickerItem();
            tradeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String oldTradeInfo = userInfo.getTrade();

                    // A trade picked earlier in this session wins over the stored one. It is
                    // rebuilt into the same id|desc form, so the list preselects the latest
                    // choice.
                    if (null != settingInfo && null != settingInfo.trade) {
                        oldTradeInfo = settingInfo.trade.tradeId + "|" + settingInfo.trade.tradeDesc;
                    }

                    showTradePicker(oldTradeInfo);
                }
            });
            bottomContainer.addItem(tradeView);
            // 公司
            companyView = new AccountItemView(this);
            companyView.setHint(R.string.account_edit_company_hint);
            companyView.setDescription(R.string.company);
            companyView.setContent(userInfo.getCompany());
            companyView.setMaxLength(6);

            companyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                }
            });

            // Company, job and signature are seeded here; the finish button replaces them with the
            // rows' text before saving.
            settingInfo.company = userInfo.getCompany();
            bottomContainer.addItem(companyView);
            // 职称
            jobView = new AccountItemView(this);
            jobView.setHint(R.string.account_edit_job_hint);
            jobView.setDescription(R.string.job_title);
            jobView.setContent(userInfo.getJob());
            jobView.setMaxLength(6);

            jobView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                }
            });

            settingInfo.job = userInfo.getJob();
            bottomContainer.addItem(jobView);
            // 个性签名
            signView = new AccountItemView(this);
            signView.setDescription(R.string.account_edit_sign);
            signView.setHint(R.string.account_edit_desc_hint);
            signView.setContent(userInfo.getSign());
            signView.setMaxLength(20);

            signView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                }
            });

            settingInfo.sign = userInfo.getSign();
            bottomContainer.addItem(signView);
        }
    }

    /**
     * Each saved path is restored only if its key is present, so a fresh start leaves the picker's
     * defaults untouched.
     */
    private void initPhotoPicker(Bundle savedInstanceState) {
        photoPicker = new ImagePicker(this);
        photoPicker.setCallback(this);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(AVATAR_PATH_KEY)) {
                photoPicker.setCapturePath(savedInstanceState.getString(AVATAR_PATH_KEY));
            }

            if (savedInstanceState.containsKey(CROP_PATH_KEY)) {
                photoPicker.setCropPath(savedInstanceState.getString(CROP_PATH_KEY));
            }
        }
    }

    private void showSexPicker(AccountItemView itemView) {
        final AccountItemView target = itemView;
        // Reads the stored sex from LoginFacade, not settingInfo, so the default index reflects
        // the saved value and not an unsaved choice. Empty or "1" gives index 0; "2", or any other
        // non-empty value, gives index 1.
        String sex = LoginFacade.getUserInfo().getSex();

        int defIdx = 0;
        // 判断性别
        if (!TextUtils.isEmpty(sex) && !"1".equals(sex)) {
            defIdx = 1;
        }

        OptionPickerDialog.OptionListener listener = new OptionPickerDialog.OptionListener() {
            @Override
            public void bindOptionView(View contentView, int par2) {
                if (contentView != null) {
                    switch (par2) {
                        case 0:
                            contentView.setContentDescription(getString(R.string.male));
                            break;
                        case 1:
                            contentView.setContentDescription(getString(R.string.female));
                            break;
                    }
                }
            }

            @Override
            public void onOptionFocused(int par1) {

            }

            @Override
            public void onOptionSelected(int par1) {
                // The index maps to a code: 0 gives "1" and 1 gives "2". Any other index leaves
                // "", which shows as blank and which ModifyInfoHandler skips as empty.
                String selectedSex = "";
                switch (par1) {
                    case 0://男
                        selectedSex = "1";
                        break;

                    case 1://女
                        selectedSex = "2";
                        break;
                }

                target.setContent(sexText(selectedSex));
                settingInfo.sex = selectedSex;
            }

            @Override
            public void onDismiss() {

            }
        };
        // The order of R.array.sex must match the index mapping in onOptionSelected, with male
        // first and female second.
        List<String> sexList = Arrays.asList(ResourceHelper.getStringArray(this, R.array.sex));
        OptionPickerDialog pickerDialog = OptionPickerDialog.create(sexList, listener);
        pickerDialog.setDefaultIndex(defIdx);
        pickerDialog.setPickerCancelable(true);

        pickerDialog.setItemDecorator(new OptionPickerDialog.ItemDecorator() {
            @Override
            public void decorate(View v) {
                v.setContentDescription(getString(R.string.male));
            }
        });

        pickerDialog.show(getSupportFragmentManager(), null);
    }

    private void showAvatarMenu() {
        AvatarMenuFragment avatarMenuFragment = new AvatarMenuFragment();
        Bundle bundle = new Bundle();
        // The menu labels go in under the list-item key. showFragment then sets the same bundle
        // again as the arguments.
        bundle.putStringArray("com.didi.sdk.action.KEY_LIST_ITEM_ARRAY", ResourceHelper.getStringArray(this, R.array.avatar_menu));
        avatarMenuFragment.setArguments(bundle);
        showFragment(avatarMenuFragment, bundle);
    }

    private void showTradePicker(String oldTradeInfo) {
        TradeListFragment tradeListFragment = new TradeListFragment();
        tradeListFragment.setOnTradeSelectedListener(this);
        // The picker result comes back through onTradeSelected, because this activity is set as
        // the fragment's listener.
        getFragmentManager();
        Bundle bundle = new Bundle();

        // Only the id part is passed as the preselection, and only when the string splits into
        // exactly two parts. For example, "12|IT" passes "12", while "12" or "a|b|c" passes
        // nothing.
        if (!TextUtils.isEmpty(oldTradeInfo) && (oldTradeInfo.split("\\|").length == 2)) {
            bundle.putString("key_modify_trade_old", oldTradeInfo.split("\\|")[0]);
        }

        showFragment(tradeListFragment, bundle);
    }

    private void showAgePicker(AccountItemView itemView) {
        // A cached list opens the picker at once. Otherwise a fetch starts behind a loading
        // dialog, and AgeListHandler opens the picker when the list arrives.
        if (ageListHandler.ageList != null) {//说明已经获取过数据了
            // Returns silently; the user can tap again after the page resumes.
            if (isStateSaved) {
                return;
            }

            showAgeOptions(ageListHandler.ageList, itemView);

        } else {

            showLoading();
            AccountStore.getInstance().fetchAgeList(MyAccountEditActivity.this);
        }

    }

    private void showAgeOptions(final List<Age> ageList, AccountItemView itemView) {
        final List<Age> ages = ageList;
        final AccountItemView targetItem = itemView;
        // The option names go into an array in list order, one slot per Age.
        String[] ageArray = new String[ageList.size()];
        for (final Age age : ageList) {
            ageArray[ageList.indexOf(age)] = age.getName();
        }

        // The stored age may be "id|name" or a bare name, and only the name part is compared with
        // the options. For example, "3|30s" matches the option "30s"; if nothing matches, the
        // picker starts at index 0.
        String userAge = LoginFacade.getUserInfo().getAge();
        int defIndex = 0;

        if (!TextUtils.isEmpty(userAge)) {

            if (userAge.contains("|")) {
                userAge = userAge.split("\\|")[1];
            }

            for (int i = 0; i < ageArray.length; i++) {
                if (userAge.equals(ageArray[i])) {
                    defIndex = i;
                    break;
                }
            }
        }

        OptionPickerDialog.OptionListener listener = new OptionPickerDialog.OptionListener() {
            @Override
            public void bindOptionView(View contentView, int par2) {
                Age age = ages.get(par2);

                if (contentView != null) {
                    contentView.setContentDescription(age.getName());
                }
            }

            @Override
            public void onOptionFocused(int par1) {

            }

            @Override
            public void onOptionSelected(int par1) {
                Age age = ages.get(par1);

                targetItem.setContent(age.getName());
                // The whole Age is kept, but ModifyInfoHandler writes only its name back to the
                // user.
                settingInfo.age = age;
            }

            @Override
            public void onDismiss() {

            }
        };

        final OptionPickerDialog pickerDialog = OptionPickerDialog.create(Arrays.asList(ageArray), listener);
        pickerDialog.setDefaultIndex(defIndex);
        pickerDialog.setPickerCancelable(true);
        pickerDialog.setItemDecorator(new OptionPickerDialog.ItemDecorator() {
            @Override
            public void decorate(View v) {
                v.setContentDescription(getString(R.string.age_ninty));
            }
        });
        pickerDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Returns the source unchanged unless it contains a bar and splits into at least two parts.
     * For example, "a|b|c" gives "b", while "a|" splits to ["a"] because trailing empties are
     * dropped, so it comes back as "a|".
     */
    private String extractSecondPart(String source) {
        String result = source;
        if (!TextUtils.isEmpty(source) && source.contains("|")) {
            String[] data = source.split("\\|");
            if (data.length > 1) {
                result = data[1];
            }
        }

        return result;
    }

    /**
     * Only "1" and "2" are recognised. null or any other code gives "".
     */
    private String sexText(String sex) {
        String result = "";
        if ("1".equals(sex)) {
            result = getString(R.string.male);
        } else if ("2".equals(sex)) {
            result = getString(R.string.female);
        }

        return result;
    }

    /**
     * Needs exactly two bar-separated parts and returns the second. For example, "5|Finance" gives
     * "Finance", while null, "5" or "5|a|b" gives "".
     */
    private String tradeName(String sex) {
        String result = "";

        if (!TextUtils.isEmpty(sex) && (sex.split("\\|").length == 2)) {
            result = sex.split("\\|")[1];
        }

        return result;
    }

    /**
     * 加载本地头像
     *
     * @param url
     */
    private void loadLocalImage(String url) {
        // Decodes a bitmap scaled down to the avatar view's size. If decoding yields null, the
        // preview stays as it was.
        Bitmap bitmap = BitmapUtils.decodeSampled(url, avatarView.getImageViewSize());
        if (bitmap != null) {
            avatarView.setAvatarBitmap(bitmap);
        }

        // The path is recorded even when decoding failed, so settingInfo still points at the
        // picked file.
        settingInfo.loaclImageUrl = url;
    }

    @Override
    public void onTradeSelected(String tradeId, String tradeDesc) {
        // Both the row and settingInfo are updated, so a later tap on the trade row preselects
        // this id.
        tradeView.setContent(tradeDesc);
        settingInfo.trade = new Trade(tradeId, tradeDesc);
    }

    //----------------------------------
    // ImagePicker.ImageReadyListener
    //----------------------------------

    @Override
    public void onImageReady(File imageFile) {
        // A null file is ignored, leaving the current avatar and settingInfo.loaclImageUrl
        // untouched.
        if (imageFile != null) {
            loadLocalImage(imageFile.getAbsolutePath());
        }
    }

    @Override
    public void onPickerOption(int type, String name) {
        if (photoPicker != null) {
            // Option type 0 starts the camera and type 1 the gallery. Other types, or a picker
            // that was never created, do nothing.
            if (type == 0) {
                photoPicker.startCamera();
            } else if (type == 1) {
                photoPicker.startGallery();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled results are dropped. Each request code is
        // sent to one picker step, and the picker moves the flow on from there.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    photoPicker.handlePickedImage(data);
                    break;

                case 1006:
                    photoPicker.cropCapturedImage();
                    break;

                case 1007:
                    photoPicker.notifyImageReady();
                    break;
            }
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }

        loadingDialog.setMessage("", false);

        // The isAdded check avoids adding the same dialog twice on repeated taps. Any exception
        // from show, such as after state is saved, is caught and ignored.
        if (!loadingDialog.isAdded()) {
            try {
                loadingDialog.show(getSupportFragmentManager(), null);
            } catch (Exception e) {

            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            try {
                // Called on every age reply. Failures from dismissing, for example a dialog that
                // was never shown, are ignored.
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }


    private void showFragment(Fragment fragment, Bundle args) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (args != null) {
                // Replaces any arguments the caller already set on the fragment.
                fragment.setArguments(args);
            }

            // The fragment is added without a container and tagged with its class name.
            // commitAllowingStateLoss lets the commit run even after state is saved, but the
            // fragment may then be lost if the activity is restored.
            fragmentTransaction.add(fragment, fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private boolean loadUserInfo() {
        this.userInfo = LoginFacade.getUserInfo();
        return userInfo != null;
    }

    @Subscribe2
    public void onBusEvent(BusEvent pExtraEvent) {
        if (pExtraEvent != null) {
            MessageCallback messageCallback = null;
            String actionType = pExtraEvent.getAction();

            // Avatar and save replies get a new handler for each event. The age reply reuses
            // ageListHandler so that its cached list lasts. Actions not listed are ignored.
            switch (actionType) {
                case "com.didi.passenger.ACTION_MODIFY_USERAVATAR":
                    messageCallback = new AvatarUploadHandler();
                    break;

                case "com.didi.passenger.ACTION_MODIFY_ALL_INFO":
                    messageCallback = new ModifyInfoHandler();
                    break;

                case "com.didi.passenger.ACTION_AGE_LIST":
                    messageCallback = ageListHandler;
                    break;
            }

            if (messageCallback != null) {
                // The event is turned into a Message, and each handler branches on its what value.
                messageCallback.handleMessage(MessageEventConverter.toMessage(pExtraEvent));
            }

        }
    }


    /**
     * 上传头像 响应接口
     */
    private class AvatarUploadHandler implements MessageCallback {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {

                    // The picker's files are deleted before the error code is checked, so they are
                    // cleared whatever the outcome.
                    UploadAvatarResponse uploadAvatarResponse = (UploadAvatarResponse) msg.obj;
                    photoPicker.deleteFiles();

                    // The stored user is updated only when the error code is 0 and the URL is
                    // non-empty; every other outcome shows the send-failed toast.
                    if (uploadAvatarResponse.getErrorCode() == 0) {
                        String avatarUrl = uploadAvatarResponse.getAvatarUrl();

                        if (StringUtil.isEmpty(avatarUrl)) {
                            ToastUtil.show(MyAccountEditActivity.this, R.string.send_faild);

                        } else {
                            UserInfo userInfo = LoginFacade.getUserInfo();

                            if (userInfo != null) {
                                userInfo.setAvatarUrl(avatarUrl);
                                LoginFacade.setUserInfo(userInfo);
                            }

                        }

                    } else {
                        ToastUtil.show(MyAccountEditActivity.this, R.string.send_faild);

                    }
                    break;
                }

                case 2:
                case 3: {
                    ToastUtil.show(MyAccountEditActivity.this, R.string.send_faild);
                    break;
                }
            }

        }
    }

    /**
     * 获取年龄列表 响应接口
     */
    private class AgeListHandler implements MessageCallback {

        private AccountItemView targetView;
        private List<Age> ageList;

        public AgeListHandler(AccountItemView itemView) {
            this.targetView = itemView;
        }

        @Override
        public void handleMessage(Message msg) {
            // Hidden first, so the loading dialog closes whatever the outcome.
            hideLoading();
            switch (msg.what) {
                case 1: {

                    AgeListResponse ageListResponse = (AgeListResponse) msg.obj;
                    // The field is assigned even when the list is null or empty. A null list makes
                    // the next tap fetch again, while an empty one is kept, so the next tap opens
                    // a picker with no options.
                    ageList = ageListResponse.getList_info();

                    if (ageList != null && !ageList.isEmpty()) {
                        //把列表反序
                        Collections.reverse(ageList);
                        // If state is saved, the list is still cached, so the next tap after
                        // resuming shows it straight away.
                        if (!isStateSaved) {
                            showAgeOptions(ageList, targetView);
                        }
                    }
                    break;
                }

                case 2: {

                    AgeListResponse ageListResponse = (AgeListResponse) msg.obj;
                    ToastUtil.show(MyAccountEditActivity.this, ageListResponse.getErrorMsg());

                    break;
                }

                case 3: {
                    ToastUtil.show(MyAccountEditActivity.this, R.string.send_faild);
                    break;
                }
            }

        }
    }

    /**
     * 修改信息 响应接口
     */
    private class ModifyInfoHandler implements MessageCallback {

        @Override
        public void handleMessage(Message msg) {

            // With no stored user the reply is ignored and the page stays open.
            UserInfo localUserInfo = LoginFacade.getUserInfo();
            if (localUserInfo != null) {

                switch (msg.what) {
                    case 1: {

                        // An empty nickname keeps the stored one. Sex, age and trade are written
                        // only if a picker set them, while company, job and signature are always
                        // overwritten, even with empty text.
                        if (!TextUtils.isEmpty(settingInfo.nick)) {
                            localUserInfo.setDisplayNick(settingInfo.nick);
                            localUserInfo.setNick(settingInfo.nick);
                        }

                        if (!TextUtils.isEmpty(settingInfo.sex)) {
                            localUserInfo.setSex(settingInfo.sex);
                        }

                        if (settingInfo.age != null) {
                            localUserInfo.setAge(settingInfo.age.getName());
                        }

                        if (settingInfo.trade != null) {
                            // Rebuilt into the same id|desc form that tradeName and the trade
                            // picker read.
                            localUserInfo.setTrade(settingInfo.trade.tradeId + "|" + settingInfo.trade.tradeDesc);
                        }

                        localUserInfo.setCompany(settingInfo.company);
                        localUserInfo.setJob(settingInfo.job);
                        localUserInfo.setSign(settingInfo.sign);

                        LoginFacade.setUserInfo(localUserInfo);
                        // Posts the updated user so other parts of the app can refresh. The page
                        // closes only on this branch; any other outcome leaves it open with a
                        // toast.
                        EventBus.getDefault().post(new UserInfoEvent(localUserInfo));
                        finish();

                        break;
                    }

                    case 2:
                    case 3: {
                        ToastUtil.show(MyAccountEditActivity.this, R.string.send_faild);
                        break;
                    }

                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        AccountStore.getInstance().removeReceiver(this);
    }

    /**
     * Serializable holder for the pending edits passed to AccountStore.saveSettings. A null sex,
     * age or trade means the field was not changed on this page.
     */
    public static class UserSettingInfo implements Serializable {
        /**
         * Absolute path of the locally picked avatar image, set by loadLocalImage even when the
         * preview failed to decode.
         */
        public String loaclImageUrl;
        public String nick;
        public String sex = null;
        public Age age;
        public Trade trade;
        public String company;
        public String job;
        public String sign;

        @Override
        public String toString() {
            return "UserSettingInfo{" +
                    "loaclImageUrl='" + loaclImageUrl + '\'' +
                    ", nick='" + nick + '\'' +
                    ", sex='" + sex + '\'' +
                    ", age=" + age +
                    ", trade=" + trade +
                    ", company='" + company + '\'' +
                    ", job='" + job + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }

}
