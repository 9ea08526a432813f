/*
 * Shows the passenger's profile summary (name, balance, default bank card, coupon and order
 * counts, unread notices and an ad banner) and opens a child page when a row is tapped. Data
 * arrives asynchronously: requestCustomerInfo and loadUserCenter send requests through
 * requestHelper, and onEventMainThread receives the replies and other app events from the
 * EventBus, passing codes 1106 and 1000/1001 to showCustomerInfo and intiBanner. Those handlers
 * store values in fields (city id, card, balance, banner action) that onClick later copies into
 * the bundles for the pages it opens. Views are bound in onCreateView and must exist before
 * onViewCreated or any event handler touches them. Red-dot state is kept per phone number in
 * PreferenceStore lists.
 */
package com.melnodex.passenger.ui.container.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.util.prefs.PreferenceStore;
import com.base.util.system.AppUtils;
import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.account.AccountInfo;
import com.melnodex.passenger.model.data.Advertisement;
import com.melnodex.passenger.model.data.CustomerIndex;
import com.melnodex.passenger.model.data.CustomerInfo;
import com.melnodex.passenger.model.messagecenter.INoticeProc;
import com.melnodex.passenger.util.FragmentNavigator;
import com.melnodex.passenger.ui.base.BaseFragment;
import com.melnodex.passenger.ui.components.AlertDialogFragment;
import com.melnodex.passenger.ui.container.coupon.CouponFragment;
import com.melnodex.passenger.ui.container.usercenter.balance.BalanceFragment;
import com.melnodex.passenger.ui.container.usercenter.card.BindCardFragment;
import com.melnodex.passenger.ui.container.usercenter.city.CityChooserFragment;
import com.melnodex.passenger.ui.container.usercenter.noticecenter.NoticeCenterFragment;
import com.tunasashimi.tuna.TunaDownload;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FragmentUserCenter extends BaseFragment {

    private TextView nicknameText;
    private TextView vipTagText;
    private TextView balanceText;
    private TextView bankText;
    private TextView couponCountText;
    private TextView bubbleText;
    private TextView orderCountText;
    private TextView unreadCountText;
    /**
     * Swallows every touch it receives (see onCreateView) and is passed to c_2.a each time the
     * fragment becomes visible again.
     */
    private View touchOverlay;
    /**
     * Ad banner that intiBanner shows or hides; a tap runs the action stored in cardActionType and
     * cardActionContent.
     */
    private TunaDownload bannerView;
    private ImageView inviteRedDot;
    private ImageView bankRedDot;
    private ImageView balanceIcon;
    private ImageView avatarIcon;

    private RelativeLayout layoutCoupon;
    private RelativeLayout layoutInvite;
    private RelativeLayout layoutAccount;
    private RelativeLayout layoutBindCard;
    private RelativeLayout layoutAddress;
    private RelativeLayout layoutBalance;
    private RelativeLayout layoutOrder;
    private RelativeLayout layoutNoticeCenter;
    private RelativeLayout layoutMessage;
    private RelativeLayout layoutBubble;


    /**
     * Pay type and image of the last customer-info entry with isCard == 1; null until a reply
     * arrives, then forwarded to the bank card page.
     */
    private String cardType;
    private String payTypeUnused;
    private String cardImageUrl;
    private String zfbImageUrl;
    /**
     * True when the reply's isFirstBind is 0; passed to the bank card page.
     */
    private boolean isFirstBindCard;
    private AccountInfo accountInfo;
    int gender;
    int point;
    /**
     * Customer's city from the last reply, 0 before any reply; passed to the coupon, invite and
     * city chooser pages.
     */
    private int cityId;

    /**
     * Banner tap action, stored by intiBanner even when the banner ends up hidden; a tap acts only
     * when both strings are non-empty.
     */
    private String cardActionType;
    private String cardActionContent;

    /**
     * email, point and gender feed the account page bundles built in onClick and
     * openAccountWithActivateDialog.
     */
    String email;
    /**
     * Balance strings copied unchanged from the customer info and forwarded to the balance page;
     * null until the first reply.
     */
    public String balanceAll;
    public String balanceOwn;
    public String deposit;
    public String currencySymbol;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible re-runs c_2.a on the overlay; hiding does nothing extra.
        if (!hidden) {
            com.tunasashimi.tuna.c_2.a(touchOverlay, com.quarevio.require.k.e, false, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true, inflate adds the layout into the base fragment's container and
        // returns that container, so the lookups below search it; the view returned is still the
        // one built by the base class.
        View content = inflater.inflate(R.layout.fragment_usercenter, this.container, true);
        touchOverlay = content.findViewById(R.id.user_center_touch_overlay);
        // Returning true consumes every event, so views under the overlay get no touches while it
        // is visible.
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layoutAccount = (RelativeLayout) content.findViewById(R.id.layout_account);
        layoutBindCard = (RelativeLayout) content.findViewById(R.id.layout_bind_bank);
        layoutBalance = (RelativeLayout) content.findViewById(R.id.layout_recharge);
        layoutInvite = (RelativeLayout) content.findViewById(R.id.layout_invite);
        layoutCoupon = (RelativeLayout) content.findViewById(R.id.layout_coupon);
        layoutOrder = (RelativeLayout) content.findViewById(R.id.layout_order_service);
        layoutMessage = (RelativeLayout) content.findViewById(R.id.layout_message);
        layoutAddress = (RelativeLayout) content.findViewById(R.id.layout_address);
        nicknameText = (TextView) content.findViewById(R.id.user_name);
        vipTagText = (TextView) content.findViewById(R.id.text_vip);
        balanceText = (TextView) content.findViewById(R.id.text_recharge);
        bankText = (TextView) content.findViewById(2131428140);
        couponCountText = (TextView) content.findViewById(R.id.coupon_quantity);
        orderCountText = (TextView) content.findViewById(R.id.order_service_quantity);
        balanceIcon = (ImageView) content.findViewById(R.id.icon_recharge);
        avatarIcon = (ImageView) content.findViewById(R.id.avatar);
        layoutBubble = (RelativeLayout) content.findViewById(R.id.order_bottom_bubble);
        bubbleText = (TextView) content.findViewById(R.id.bottom_bubble_text);
        inviteRedDot = (ImageView) content.findViewById(R.id.red_dot_invite);
        bankRedDot = (ImageView) content.findViewById(R.id.red_dot_bind_bank);
        unreadCountText = (TextView) content.findViewById(R.id.text_notice_center_count);
        layoutNoticeCenter = (RelativeLayout) content.findViewById(R.id.layout_notice_center);
        bannerView = (TunaDownload) content.findViewById(2131427717);
        // Every row and the banner report to this fragment's onClick, which dispatches on the view
        // id.
        layoutCoupon.setOnClickListener(this);
        layoutInvite.setOnClickListener(this);
        layoutAccount.setOnClickListener(this);
        layoutBindCard.setOnClickListener(this);
        layoutBalance.setOnClickListener(this);
        layoutOrder.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        layoutNoticeCenter.setOnClickListener(this);
        layoutMessage.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // headerDivider, headerLayout, settingButton, titleText and messageButton come from
        // BaseFragment and exist only after super.onCreateView; they are restyled here for this
        // page.
        headerDivider.setVisibility(View.GONE);
        headerLayout.setBackgroundResource(R.drawable.user_center_headelayout_background);
        settingButton.setBackgroundResource(R.drawable.nav_btn_setting);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(this);
        titleText.setText(R.string.user_center);
        titleText.setTextColor(0xFFFFFFFF);
        // Moves the message button to the right edge and centres it vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        messageButton.setLayoutParams(params);
        messageButton.setBackgroundResource(R.drawable.btn_message_white);
        messageButton.setVisibility(View.VISIBLE);
        messageButton.setOnClickListener(this);
        // The bank dot depends on bankText, so it is computed from whatever text the layout holds
        // at this point.
        refreshRedDots();
        refreshOrderEntry();
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first; ids that this switch does not list fall to
        // default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_order_service: {
                // Signed-out users get a login prompt here and nothing opens; only the notice
                // center, banner, back, settings and openRecharge cases skip this check.
                if (!appFacade.isLoggedIn()) {
                    showLoginPrompt();
                    return;
                }
                BindCardFragment bindCardFragment = new BindCardFragment();
                FragmentNavigator.show(getChildFragmentManager(), bindCardFragment, BindCardFragment.TAG);
                break;
            }

            case R.id.layout_bind_bank: {
                if (!appFacade.isLoggedIn()) {
                    showLoginPrompt();
                    return;
                }
                if (appFacade.getUser() != null && !TextUtils.isEmpty(appFacade.getUser().user_phone)) {
                    // Appends the current phone to the stored credit_frist list so refreshRedDots
                    // keeps the bank dot hidden for this number; the phone is added on every tap,
                    // so the list can hold repeats, which contains() tolerates.
                    ArrayList<String> creditFrist = (ArrayList) PreferenceStore.getInstance().get(getActivity(), "credit_frist");
                    if (creditFrist == null)
                        creditFrist = new ArrayList<String>();
                    creditFrist.add(appFacade.getUser().user_phone);
                    PreferenceStore.getInstance().put(getActivity(), "credit_frist", creditFrist);
                }
                // The dot is hidden at once even when no phone was recorded; in that case
                // refreshRedDots may show it again later.
                bankRedDot.setVisibility(View.GONE);
                // cardType, cardImageUrl and isFirstBindCard come from the last showCustomerInfo;
                // before that reply they are null, null and false.
                Bundle bankBundle = new Bundle();
                bankBundle.putString("card_type", cardType);
                bankBundle.putString("card_img_url", cardImageUrl);
                bankBundle.putBoolean("isFirstBindCard", isFirstBindCard);
                BankCardFragment bankCardFragment = BankCardFragment.newInstance(bankBundle);
                FragmentNavigator.show(getChildFragmentManager(), bankCardFragment, BankCardFragment.TAG);
                break;
            }
            case R.id.layout_account: {
                if (!appFacade.isLoggedIn()) {
                    showLoginPrompt();
                    return;
                }
                Bundle accountInfo = new Bundle();
                accountInfo.putString("email", email);
                accountInfo.putInt("point", point);
                accountInfo.putInt("gender", gender);
                AccountFragment accountFragment = AccountFragment.newInstance(accountInfo);
                FragmentNavigator.show(getChildFragmentManager(), accountFragment, AccountFragment.TAG);
                break;
            }
            case R.id.layout_recharge: {
                if (!appFacade.isLoggedIn()) {
                    showLoginPrompt();
                    return;
                }
                // balance_all_type is always 1 from this row; the amounts are the raw strings from
                // the customer info.
                Bundle balanceInfo = new Bundle();
                balanceInfo.putInt("balance_all_type", 1);
                balanceInfo.putString("balanceAll", balanceAll);
                balanceInfo.putString("balanceOwn", balanceOwn);
                balanceInfo.putString("deposit", deposit);
                balanceInfo.putString("zfbImgUrl", zfbImageUrl);
                balanceInfo.putString("currencySymbol", currencySymbol);
                BalanceFragment balanceFragment = BalanceFragment.newInstance(balanceInfo);
                FragmentNavigator.show(getChildFragmentManager(), balanceFragment, BalanceFragment.TAG);
                break;
            }
            case R.id.layout_coupon: {
                if (!appFacade.isLoggedIn()) {
                    showLoginPrompt();
                    return;
                }
                Bundle couponInfo = new Bundle();
                couponInfo.putInt("city_id", cityId);
                CouponFragment couponFragment = CouponFragment.newInstance(couponInfo);
                FragmentNavigator.show(getChildFragmentManager(), couponFragment, CouponFragment.TAG);
                break;
            }
            case R.id.layout_invite: {
                if (!appFacade.isLoggedIn()) {
                    showLoginPrompt();
                    return;
                }
                if (appFacade.getUser() != null && !TextUtils.isEmpty(appFacade.getUser().user_phone)) {
                    // Same per-phone bookkeeping as the bank row, this time for the invite dot
                    // under the invite_frist key.
                    ArrayList<String> inviteFirst = (ArrayList) PreferenceStore.getInstance().get(getActivity(), "invite_frist");
                    if (inviteFirst == null)
                        inviteFirst = new ArrayList<String>();
                    inviteFirst.add(appFacade.getUser().user_phone);
                    PreferenceStore.getInstance().put(getActivity(), "invite_frist", inviteFirst);
                }
                inviteRedDot.setVisibility(View.GONE);
                Bundle inviteInfo = new Bundle();
                inviteInfo.putInt("city_id", cityId);
                InviteFragment inviteFragment = InviteFragment.newInstance(inviteInfo);
                FragmentNavigator.show(getChildFragmentManager(), inviteFragment, InviteFragment.TAG);
                break;
            }
            case R.id.layout_notice_center: {
                NoticeCenterFragment noticeCenterFragment = NoticeCenterFragment.newInstance();
                FragmentNavigator.show(getChildFragmentManager(), noticeCenterFragment, NoticeCenterFragment.TAG);
                break;
            }
            case R.id.layout_message: {
                if (!appFacade.isLoggedIn()) {
                    showLoginPrompt();
                    return;
                }
                // This row opens nothing itself; it only posts event 20013, the same event that
                // code 20015 triggers below.
                EventBus.getDefault().post(new BusEvent(20013, this));
                break;
            }
            case R.id.layout_address: {
                if (!appFacade.isLoggedIn()) {
                    showLoginPrompt();
                    return;
                }
                AddressFragment addressFragment = AddressFragment.newInstance();
                FragmentNavigator.show(getChildFragmentManager(), addressFragment, AddressFragment.TAG);
                break;
            }
            case R.id.banner: {
                // Integer.parseInt throws NumberFormatException when the stored type is not a
                // decimal integer; the emptiness checks only rule out null and empty strings.
                if (!TextUtils.isEmpty(cardActionType) && !TextUtils.isEmpty(cardActionContent)) {
                    CustomerIndex.CardAction action = new CustomerIndex.CardAction(true);
                    action.actionType = Integer.parseInt(cardActionType);
                    action.actionContent = cardActionContent;
                    action.doAction();
                }
                break;
            }
            case 2131427923: {
                // openRecharge posts an event instead of opening a page here.
                openRecharge();
                break;
            }
            case R.id.tv_titlebar_before:
                handleBack();
                break;
            // The settings button opens the city chooser with the current cityId; with no break,
            // control falls into default, which just exits.
            case R.id.settinged: {

                Bundle cityInfo = new Bundle();
                cityInfo.putInt("city_id", cityId);
                CityChooserFragment cityChooserFragment = CityChooserFragment.newInstance(cityInfo);
                FragmentNavigator.show(getChildFragmentManager(), cityChooserFragment, CityChooserFragment.TAG);
            }
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(BusEvent e) {
        super.onEventMainThread(e);
        // The first group of codes all lead to a fresh customer-info request and a banner request.
        switch (e.code) {
            case 10025:
            case 20228:
            case 20230:
            case 20235:
            case 20241:
            case 20243:
            case 20245:
            case 20246:
            case 20252:
            case 20256:
            case 20271:
            case 21208: {
                requestCustomerInfo();
                break;
            }
            // Needs a user with a phone, otherwise nothing happens; the name shown prefers
            // user_name and falls back to the phone until the customer-info reply overwrites it.
            case 21205: {
                if (appFacade.getUser() == null || TextUtils.isEmpty(appFacade.getUser().user_phone)) {
                    break;
                }
                requestCustomerInfo();
                refreshRedDots();
                if (!TextUtils.isEmpty(appFacade.getUser().user_name)) {
                    nicknameText.setText(appFacade.getUser().user_name);
                } else if (!TextUtils.isEmpty(appFacade.getUser().user_phone)) {
                    nicknameText.setText(appFacade.getUser().user_phone);
                }
                break;
            }
            // performClick runs the same onClick path as a tap, login check included, so these
            // codes open pages only for signed-in users.
            case 20105:
                layoutInvite.performClick();
                break;
            case 20106:
                layoutBalance.performClick();
                break;
            case 20107:
                layoutCoupon.performClick();
                break;
            case 20108:
                layoutBindCard.performClick();
                break;
            case 20109:
                layoutAddress.performClick();
                break;
            // Clears the customer state, then shows the token dialog with the event's string when
            // it carries one, otherwise with the default text.
            case 10017: {
                appFacade.resetCustomerState();
                refreshOrderEntry();
                String msg = null;
                if (e.data != null && e.data instanceof String) {
                    msg = (String) e.data;
                }
                showTokenInvalidDialog(msg);
                showTokenInvalidDialog(msg);
                showTokenInvalidDialog(msg);
                break;
            }
            // Restores the signed-out look, then requests the banner with code 1001.
            case 105:
                nicknameText.setText(R.string.default_user_nickname);
                vipTagText.setVisibility(View.GONE);
                balanceText.setText(R.string.recharge_with_cash_hint);
                // The icon next to the cash hint shows only when the string resource just set is
                // non-empty; the bank dot below follows the same rule.
                if (TextUtils.isEmpty(balanceText.getText().toString())) {
                    balanceIcon.setVisibility(View.GONE);
                } else {
                    balanceIcon.setVisibility(View.VISIBLE);
                }
                bankText.setText(getString(R.string.credit_default_text));
                bankText.setTextColor(0xFFFFCA00);
                if (TextUtils.isEmpty(bankText.getText().toString())) {
                    bankRedDot.setVisibility(View.GONE);
                } else {
                    bankRedDot.setVisibility(View.VISIBLE);
                }
                inviteRedDot.setVisibility(View.VISIBLE);
                couponCountText.setText("");
                orderCountText.setText("");
                appFacade.resetCustomerState();
                refreshOrderEntry();
                loadUserCenter(1001);
                break;

            case 10023:
            case 20240:
                refreshUnreadCount();
                break;
            case 20015:
                EventBus.getDefault().post(new BusEvent(20013, this));
                break;
            case 20258:
                EventBus.getDefault().post(new BusEvent(20019));
                break;
            // Clears the activate_next_time_show_bubble flag before the order bubble is
            // recomputed.
            case 30001:
                PreferenceStore.getInstance().putBoolean(getActivity(), "activate_next_time_show_bubble", false);
                refreshOrderEntry();
                break;

            // These are the codes loadUserCenter is called with (1000 from requestCustomerInfo,
            // 1001 from the signed-out paths); both replies are drawn the same way.
            case 1000:
            case 1001: {
                intiBanner(e);
                break;
            }

            // 1106 is the code requestCustomerInfo passes to requestHelper.
            case 1106:
                showCustomerInfo(e);
                break;

            default:
                break;
        }
    }

    /**
     * Header code 0 means the data is an Advertisement, and its action is stored before any
     * visibility check. Id 0 or an empty image hides the banner. A positive Id with an image shows
     * the banner and loads the image, so Id 7 with an image becomes visible. A negative Id with an
     * image leaves visibility as it was. A non-zero header code hides the banner; a null
     * Advertisement leaves it untouched.
     */
    private void intiBanner(BusEvent e) {
        ApiResponse responseBanner = (ApiResponse) e.data;
        if (responseBanner.header.code == 0) {
            Advertisement advertisement = (Advertisement) responseBanner.data;
            if (advertisement != null) {
                String imgUrl = advertisement.img;
                cardActionType = advertisement.action.actionType;
                cardActionContent = advertisement.action.actionContent;
                if (advertisement.Id == 0 || TextUtils.isEmpty(imgUrl)) {
                    bannerView.setVisibility(View.GONE);
                    return;
                }
                if (advertisement.Id > 0) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.a(DHFApplication.appContext, imgUrl);
                }
            }
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * A non-zero header code or null data returns without any change. Besides filling the text
     * views, this stores values for onClick, pushes the nickname and corp info into appFacade, and
     * may show a one-time corporate dialog.
     */
    private void showCustomerInfo(BusEvent e) {
        ApiResponse response = (ApiResponse) e.data;
        if (response.header.code != 0) {
            return;
        }
        CustomerInfo customerInfo = (CustomerInfo) response.data;
        if (customerInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(customerInfo.customer.nickname)) {
            nicknameText.setText(customerInfo.customer.nickname);
        } else {
            nicknameText.setText(customerInfo.customer.mobile);
        }
        cityId = customerInfo.customer.cityId;
        // isCard 1 marks the card pay type and 2 marks the one whose image is also persisted;
        // other values are ignored, and when several entries share a value the last one wins.
        for (CustomerInfo.PayType payType : customerInfo.payTypeList) {
            if (payType.isCard == 1) {
                cardType = payType.payType;
                cardImageUrl = payType.img;
                continue;
            }
            if (payType.isCard == 2) {
                payTypeUnused = payType.payType;
                zfbImageUrl = payType.img;
                PreferenceStore.getInstance().put(getActivity(), "user_zhifubao_image_url", payType.img);
            }
        }
        vipTagText.setVisibility(View.GONE);
        email = customerInfo.customer.email;
        point = customerInfo.customer.point;
        gender = customerInfo.customer.gender;
        balanceAll = customerInfo.customer.balanceAll;
        balanceOwn = customerInfo.customer.balanceOwn;
        deposit = customerInfo.customer.deposit;
        currencySymbol = customerInfo.customer.currencySymbol;
        String firstBindTip = customerInfo.firstBindTip;
        // isFirstBind 0 gives true; any other value gives false.
        isFirstBindCard = customerInfo.isFirstBind == 0;
        accountInfo = appFacade.getUser();
        if (accountInfo != null) {
            if (!TextUtils.isEmpty(customerInfo.customer.nickname)) {
                accountInfo.user_name = customerInfo.customer.nickname;
            }
            appFacade.setCorpInfo(customerInfo.corpInfo);
            refreshOrderEntry();
            appFacade.setUser(accountInfo);
        }
        // Only the exact string "0.0" counts as zero, so "0" or "0.00" are shown as amounts;
        // otherwise the text is symbol plus amount, e.g. "$" and "12.5" give "$12.5".
        if (customerInfo.customer.balanceOwn.equals("0.0")) {
            balanceText.setText(R.string.recharge_with_cash_hint);
            if (TextUtils.isEmpty(balanceText.getText().toString())) {
                balanceIcon.setVisibility(View.GONE);
            } else {
                balanceIcon.setVisibility(View.VISIBLE);
            }
        } else {
            balanceIcon.setVisibility(View.GONE);
            balanceText.setText(customerInfo.customer.currencySymbol + customerInfo.customer.balanceOwn);
        }
        // The bank label is the default channel's bank when it is among the bound banks, else the
        // first entry the map's iterator yields, whose order depends on the map type. With nothing
        // bound it shows firstBindTip in the highlight colour. E.g. default channel 2 with keys
        // {1, 3} shows whichever entry iterates first. The iterator path applies the same key-4
        // rule.
        int defaultPayChannel = customerInfo.customer.defaultPayChannel;
        Map<Integer, CustomerInfo.BindBank> bindBanks = customerInfo.bindBanks;
        if (bindBanks != null && bindBanks.size() != 0) {
            if (bindBanks != null) {
                if (bindBanks.containsKey(defaultPayChannel)) {
                    bankText.setTextColor(0xFF999999);
                    bankRedDot.setVisibility(View.GONE);
                    // pay channel 4 shows a fixed label instead of a bank name
                    if (defaultPayChannel != 4) {
                        bankText.setText(bindBanks.get(defaultPayChannel).bankName);
                    } else {
                        bankText.setText(2131101015);
                    }
                } else if (bindBanks.size() != 0) {
                    bankText.setTextColor(0xFF999999);
                    bankRedDot.setVisibility(View.GONE);
                    Iterator<Map.Entry<Integer, CustomerInfo.BindBank>> iterator = bindBanks.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<Integer, CustomerInfo.BindBank> entry = iterator.next();
                        if (entry.getKey().intValue() == 4) {
                            bankText.setText(2131101015);
                        } else {
                            bankText.setText(entry.getValue().bankName);
                        }
                    }
                }
            }
        } else {
            bankText.setText(firstBindTip);
            bankText.setTextColor(0xFFFFCA00);
        }
        // Zero or negative counts clear the badge text instead of showing a number.
        if (customerInfo.customer.couponCount > 0) {
            couponCountText.setText("" + customerInfo.customer.couponCount);
        } else {
            couponCountText.setText("");
        }
        if (customerInfo.customer.orderCount > 0) {
            orderCountText.setText("" + customerInfo.customer.orderCount);
        } else {
            orderCountText.setText("");
        }
        // ask once to activate an inactive corporate account
        if (!PreferenceStore.getInstance().getBoolean(getActivity(), "corp_active", false) && customerInfo.corpInfo != null
                && customerInfo.corpInfo.status == 0) {
            // Two-button dialog, style 2; corp_active is set right after it is shown, so later
            // replies skip it whichever button is chosen.
            Bundle b = new Bundle();
            b.putInt("style", 2);
            b.putString("title", getString(2131100623));
            b.putString("content", getString(2131099894));
            b.putString("leftbtn", getString(2131099709));
            b.putString("rightbtn", getString(2131099710));
            AlertDialogFragment corpDialog = AlertDialogFragment.newInstance(b);
            corpDialog.setOnLeftButtonListener(new CorpActivateLeftListener(this));
            corpDialog.setOnRightButtonListener(new CorpActivateRightListener(this));
            FragmentNavigator.show(getFragmentManager(), corpDialog, AlertDialogFragment.TAG);
            PreferenceStore.getInstance().putBoolean(getActivity(), "corp_active", true);
        }
    }

    /**
     * executePendingTransactions runs queued committed transactions first, so the tag lookup can
     * see a dialog that an earlier call just added. A new dialog appears only when nothing is
     * found under the tag, the found fragment is not an AlertDialogFragment, or it is hidden.
     */
    private synchronized void showTokenInvalidDialog(String msg) {
        getFragmentManager().executePendingTransactions();
        Fragment f = getFragmentManager().findFragmentByTag(AlertDialogFragment.TAG + "_FOR_TOKEN_INVALID");
        if (f == null || !(f instanceof AlertDialogFragment) || ((AlertDialogFragment) f).isHidden()) {
            Bundle b = new Bundle();
            b.putInt("style", 1);
            b.putString("title", getString(R.string.notice));
            // Falls back to the token_invalid text when the message is null or empty.
            b.putString("content", TextUtils.isEmpty(msg) ? getString(R.string.token_invalid) : msg);
            AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(b);
            alertDialog.setOnLeftButtonListener(new TokenInvalidDialogListener(this));
            FragmentNavigator.show(getFragmentManager(), alertDialog, AlertDialogFragment.TAG + "_FOR_TOKEN_INVALID");
        }
    }

    // Opens the account page with its activation dialog shown.
    static void openAccountWithActivateDialog(FragmentUserCenter center) {
        // Uses the email, point and gender stored by showCustomerInfo, plus the flag that makes
        // the account page show its activation dialog.
        Bundle accountInfo = new Bundle();
        accountInfo.putString("email", center.email);
        accountInfo.putInt("point", center.point);
        accountInfo.putInt("gender", center.gender);
        accountInfo.putBoolean("isShowActivateDialog", true);
        AccountFragment accountFragment = AccountFragment.newInstance(accountInfo);
        FragmentNavigator.show(center.getChildFragmentManager(), accountFragment, AccountFragment.TAG);
    }

    @Override
    public final void openRecharge() {
        EventBus.getDefault().post(new BusEvent(20018));
    }

    /**
     * Posts 30002 on every call, then sets the bubble. It is hidden when there is no current order
     * or the status is 3. Otherwise it is shown, with its text INVISIBLE (space kept) for status 1
     * or 2 and VISIBLE for any other status. E.g. status 2 shows an empty bubble, and status 5
     * shows the bubble with its text.
     */
    private void refreshOrderEntry() {
        EventBus.getDefault().post(new BusEvent(30002));
        if (appFacade.getCurrentOrder() == null) {
            layoutBubble.setVisibility(View.GONE);
            return;
        } else if (appFacade.getCurrentOrder().status != 3) {
            layoutBubble.setVisibility(View.VISIBLE);
        } else {
            layoutBubble.setVisibility(View.GONE);
            return;
        }
        if (appFacade.getCurrentOrder().status == 1 || appFacade.getCurrentOrder().status == 2) {
            bubbleText.setVisibility(View.INVISIBLE);
        } else {
            bubbleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void refreshUserData() {
        super.refreshUserData();
        if (appFacade.isLoggedIn()) {
            requestCustomerInfo();
            CustomerInfo customerInfo = appFacade.getCustomerInfo();
            if (customerInfo != null && customerInfo.customer != null && !TextUtils.isEmpty(customerInfo.customer.nickname)) {
                nicknameText.setText(customerInfo.customer.nickname);
            } else if (!TextUtils.isEmpty(appFacade.getUser().user_phone)) {
                nicknameText.setText(appFacade.getUser().user_phone);
            }
        } else {
            nicknameText.setText(R.string.discover_car_service);
            vipTagText.setVisibility(View.GONE);
            loadUserCenter(1001);
        }
        refreshUnreadCount();
        refreshRedDots();
    }

    /**
     * Requests customer info (reply code 1106) with no parameters, then the banner with code 1000.
     */
    private void requestCustomerInfo() {
        HashMap<String, String> params = new HashMap<>();
        requestHelper.request(1106, params);
        loadUserCenter(1000);
    }

    /**
     * The request code decides which event case receives the reply; city_id comes from the
     * app-wide city info, not from the cityId field.
     */
    private void loadUserCenter(int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", String.valueOf(AppContext.getInstance().getCityInfo().cityId));
        params.put("Position", "1");
        params.put("type", "1");
        params.put("app_version", AppUtils.getVersionName(context));
        requestHelper.request(code, params);
    }

    /**
     * Both lists are read before the user check; with no user or phone the dots are left as they
     * are. The invite dot hides once the phone is in invite_frist. The bank dot hides when the
     * phone is in credit_frist or bankText is empty, and shows otherwise. E.g. a phone not yet
     * recorded with bankText holding firstBindTip leaves the dot visible.
     */
    private void refreshRedDots() {
        ArrayList<String> inviteFirst = (ArrayList) PreferenceStore.getInstance().get(getActivity(), "invite_frist");
        ArrayList<String> creditFirst = (ArrayList) PreferenceStore.getInstance().get(getActivity(), "credit_frist");
        if (appFacade.getUser() == null || TextUtils.isEmpty(appFacade.getUser().user_phone))
            return;
        if (inviteFirst != null && inviteFirst.contains(appFacade.getUser().user_phone))
            inviteRedDot.setVisibility(View.GONE);
        else
            inviteRedDot.setVisibility(View.VISIBLE);
        if (creditFirst != null && creditFirst.contains(appFacade.getUser().user_phone))
            bankRedDot.setVisibility(View.GONE);
        else if (TextUtils.isEmpty(bankText.getText().toString()))
            bankRedDot.setVisibility(View.GONE);
        else
            bankRedDot.setVisibility(View.VISIBLE);
    }

    /**
     * Counts notices whose isRead() is false; a count of 0 hides the badge, and a count of 3 shows
     * "3".
     */
    private void refreshUnreadCount() {
        int count = 0;
        for (INoticeProc proc : appFacade.getNoticeManager().getNoticeList()) {
            if (!proc.isRead())
                ++count;
        }
        if (count == 0)
            unreadCountText.setVisibility(View.GONE);
        else {
            unreadCountText.setVisibility(View.VISIBLE);
            unreadCountText.setText(String.valueOf(count));
        }
    }
}
