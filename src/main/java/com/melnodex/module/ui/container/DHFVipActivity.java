/*
 * Main page flow over DHFPagerAdapterTen, using pages 0 through 9. Fragment codes move the pager,
 * and the fragment on the new page receives the Bundle. State is shared through the AppState
 * singleton: some codes clear fromCityInfo or the addresses. onCreate may preset a
 * placeOrderRequest and start on page 1, setting orderPending so that result 3 later opens
 * MelnodexMainContainer instead of going to page 0. A progress dialog is shown in onCreate and
 * dismissed in onResume. The back key is handed to the current fragment.
 */
package com.melnodex.module.ui.container;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.module.account.MyAccountActivity;
import com.melnodex.module.ui.base.BaseFragment;
import com.melnodex.utils.DialogUtil;

import vip.data.PPlaceOrder;

public class DHFVipActivity extends DHFBaseActivity {

    private static final String TAG = DHFVipActivity.class.getSimpleName();


    private DHFPagerAdapterTen adapter;
    private ProgressDialog progressDialog;
    /**
     * Written only in onCreate, when an order is preset, and read only by result code 3.
     */
    private boolean orderPending = false;

    @Override
    public final void onPageResult(int type, Bundle arguments) {
        BaseFragment changed = null;
        switch (type) {
            case 2:
                // Clears fromCityInfo before finishing. Result 15 clears it too before opening
                // MyAccountActivity, but result 100 finishes without clearing it.
                AppState.getInstance().fromCityInfo = null;
                this.finish();
                break;

            case 3:
                // With an order preset in onCreate, result 3 clears the addresses and opens
                // MelnodexMainContainer on top without finishing this screen. Otherwise it returns
                // to page 0.
                if (orderPending) {
                    AppState.getInstance().clearAddresses();
                    Intent it = new Intent();
                    it.setClass(this, MelnodexMainContainer.class);
                    this.startActivity(it);
                } else {
                    pager.setCurrentItem(0, true);
                }
                break;

            // Only the page changes; changed stays null, so result 4 forwards no arguments.
            case 4:
                pager.setCurrentItem(1, true);
                break;

            case 5:
            case 510:
                // This case looks up the fragment before switching pages, the reverse of the other
                // cases. Results 5 and 510 both end on page 2 with the Bundle forwarded.
                changed = (BaseFragment) adapter.getFragment(pager, 2);
                pager.setCurrentItem(2, true);
                break;

            case 6:
            case 610:
                pager.setCurrentItem(3, true);
                changed = (BaseFragment) adapter.getFragment(pager, 3);
                break;

            // Result 7 moves forward to page 7, so result codes do not always move backward.
            case 7:
                pager.setCurrentItem(7, true);
                changed = (BaseFragment) adapter.getFragment(pager, 7);
                break;

            // Results 8 and 13 both show page 5.
            case 8:
                pager.setCurrentItem(5, true);
                changed = (BaseFragment) adapter.getFragment(pager, 5);
                break;

            case 13:
                pager.setCurrentItem(5, true);
                changed = (BaseFragment) adapter.getFragment(pager, 5);
                break;

            case 15:
                AppState.getInstance().fromCityInfo = null;
                Intent intent = new Intent();
                intent.setClass(this, MyAccountActivity.class);
                this.startActivity(intent);
                break;

            case 100:
                this.finish();
                break;

            case 501:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
                break;
            default:
                break;
        }

        if (changed != null) {
            changed.receiveArguments(arguments);
        }
    }

    @Override
    public final void onPageClosed(int type, Bundle arguments) {
        // Closed codes 2 to 5 go to the page one below the code; for example, 4 shows page 3.
        // Codes 6, 610, 8 and 15 all land on page 5. Code 7 shows page 6, 16 shows page 8, 500
        // shows page 3 and 510 shows page 9.
        BaseFragment changed;
        switch (type) {
            case 2:
                pager.setCurrentItem(1, true);
                changed = (BaseFragment) adapter.getFragment(pager, 1);
                break;

            case 3:
                pager.setCurrentItem(2, true);
                changed = (BaseFragment) adapter.getFragment(pager, 2);
                break;

            case 4:
                pager.setCurrentItem(3, true);
                changed = (BaseFragment) adapter.getFragment(pager, 3);
                break;
            case 5:
                pager.setCurrentItem(4, true);
                changed = (BaseFragment) adapter.getFragment(pager, 4);
                break;
            case 6:
            case 610:
                pager.setCurrentItem(5, true);
                changed = (BaseFragment) adapter.getFragment(pager, 5);
                break;

            case 7:
                pager.setCurrentItem(6, true);
                changed = (BaseFragment) adapter.getFragment(pager, 6);
                break;

            case 8:
                pager.setCurrentItem(5, true);
                changed = (BaseFragment) adapter.getFragment(pager, 5);
                break;

            case 15:
                pager.setCurrentItem(5, true);
                changed = (BaseFragment) adapter.getFragment(pager, 5);
                break;

            case 16:
                pager.setCurrentItem(8, true);
                changed = (BaseFragment) adapter.getFragment(pager, 8);
                break;

            case 500:
                pager.setCurrentItem(3, true);
                changed = (BaseFragment) adapter.getFragment(pager, 3);
                break;

            case 510:
                pager.setCurrentItem(9, true);
                changed = (BaseFragment) adapter.getFragment(pager, 9);
                break;
            default:
                changed = null;
                break;
        }
        if (changed != null) {
            changed.receiveArguments(arguments);
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragment found, the back press is swallowed; otherwise it is up to that
        // fragment's clickLeftButton.
        int curr = pager.getCurrentItem();
        BaseFragment frag = (BaseFragment) adapter.getFragment(pager, curr);
        if (frag != null) {
            frag.clickLeftButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new DHFPagerAdapterTen(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnTouchListener(new DHFVipTouchListener(this));
        // The dialog has an empty message and covers only the setup, since onResume follows
        // onCreate and dismisses it.
        progressDialog = DialogUtil.createProgressDialog(this, "");
        progressDialog.show();
        // isEmpty guards the equals call against null, and only the exact string "1" presets an
        // order.
        if (!TextUtils.isEmpty(AppState.getInstance().startAddress) &&
                AppState.getInstance().startAddress.equals("1")) {
            AppState.getInstance().placeOrderRequest = new PPlaceOrder.ReqData();
            // city_id is AppState2.balance parsed as an int, and parseInt throws
            // NumberFormatException for a non-numeric string. The request, orderCount and
            // order_type all live in AppState, where other screens can read them.
            AppState.getInstance().placeOrderRequest.city_id = Integer.parseInt(AppState2.balance);
            AppState.getInstance().orderCount = 1;
            AppState.getInstance().placeOrderRequest.order_type = 1;
            orderPending = true;
            // A preset order skips page 0 and opens on page 1.
            pager.setCurrentItem(1, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isShowing check matters because onResume also runs on every return to this screen,
        // when the dialog is already gone.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
