/*
 * Fetches a pop-up advertisement and shows it as a dialog fragment. checkAndShowPopAd requests
 * quietly once a city is known, waiting on a one-shot address listener otherwise, and shows only a
 * complete ad. showPopAdWithLoading requests at once behind a loading dialog, and shows a "no ad"
 * alert when the answer is incomplete or the request fails. Both paths return early if the
 * activity has been destroyed, and both display through showPopAd, which replaces any fragment
 * already under the same tag. release unregisters a listener that is still waiting.
 */
package com.melnodex.passenger.bussiness.home.startup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.AddressChangeListener;
import com.didi.sdk.lbs.CityManager;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.bussiness.home.model.PopAdItem;
import com.melnodex.passenger.bussiness.home.rpc.request.PopAdRequest;
import com.melnodex.passenger.bussiness.home.view.ad.PopAdDialogFragment;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.ui.dialog.AlertDialog;
import com.melnodex.passenger.ui.dialog.LoadingDialog;

public class PopAdHelper {
    private static final String POPUP_TAG = "PopwindowHelper";
    /**
     * Key under which the PopAdItem goes into the Bundle given to PopAdDialogFragment.newInstance;
     * putSerializable requires PopAdItem to be Serializable.
     */
    public static final String AD_DATA_KEY = "AD_DATA_KEY";
    private AddressChangeListener locationListener;

    private static void showNonPopAdTips(FragmentActivity activity) {
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setCancelable(false);
        dialog.setIconType(AlertDialog.IConType.ICON_TYPE_INFO);
        dialog.setMessage(R.string.non_popad_tips);
        dialog.setPositiveButton(R.string.non_popad_comfirm, null);
        dialog.build().show();
    }

    private void showPopAd(FragmentManager fm, PopAdItem data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AD_DATA_KEY, data);

        PopAdDialogFragment process = PopAdDialogFragment.newInstance(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        // Removing the old fragment in the same transaction keeps at most one pop-up under
        // POPUP_TAG when ads arrive back to back.
        Fragment prev = fm.findFragmentByTag(POPUP_TAG);

        if (prev != null) {
            ft.remove(prev);
        }

        ft.add(process, POPUP_TAG);
        // The response arrives asynchronously and may come after the activity has saved its state,
        // where a plain commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    private void requestPopAd(final YCarBaseActivity context) {
        new PopAdRequest(context).requestPopAd(new ResponseListener<PopAdItem>() {
            @Override
            public void onSuccess(PopAdItem data) {
                showIfValid(data);
            }

            public void showIfValid(PopAdItem data) {
                // The response may come back after the activity is gone, so no fragment is added
                // then.
                if (context.isActivityDestroyed()) {
                    return;
                }

                // An ad counts only when activity_id, link and image are all non-empty; anything
                // less is dropped silently on this path.
                if (data == null || StringUtils.isEmpty(data.activity_id) || StringUtils.isEmpty(data.link) ||
                        StringUtils.isEmpty(data.image)) {
                    return;
                }

                showPopAd(context.getSupportFragmentManager(), data);
            }
        });
    }

    public void checkAndShowPopAd(final YCarBaseActivity activity) {
        if (CityManager.getInstance().getCurrentCityId() != -1) {
            requestPopAd(activity);
        } else {
            // Reuses a listener that is already pending instead of creating a second one.
            if (locationListener == null) {
                locationListener = new AddressChangeListener() {
                    @Override
                    public void onAddressChanged(Address newAddres, Address oldAddress) {
                        // The request is skipped for a null address or a destroyed activity, but
                        // the listener still removes itself below.
                        if (newAddres != null && !activity.isActivityDestroyed()) {
                            requestPopAd(activity);
                        }

                        // One-shot: after the first address change the listener is removed and the
                        // field cleared, so a later call builds a new one.
                        CityManager.getInstance().removeAddressChangeListener(this);
                        locationListener = null;
                    }
                };
            }

            CityManager.getInstance().addAddressChangeListener(locationListener);
        }
    }

    public void release() {
        if (locationListener != null) {
            CityManager.getInstance().removeAddressChangeListener(locationListener);
            locationListener = null;
        }
    }

    public void showPopAdWithLoading(final YCarBaseActivity activity) {
        PopAdRequest request = new PopAdRequest(activity);
        // The loading dialog is dismissed in both callbacks, but only after the destroyed-activity
        // check, which returns first.
        LoadingDialog.showLoading(activity, false);

        request.requestPopAdLite(new ResponseListener<PopAdItem>() {
            @Override
            public void onSuccess(PopAdItem data) {
                onPopAdLoaded(data);
            }

            @Override
            public void onFail(PopAdItem data) {
                onPopAdFailed(data);
            }

            public void onPopAdLoaded(PopAdItem data) {
                if (activity == null || activity.isActivityDestroyed()) {
                    return;
                }

                LoadingDialog.dismissLoading();

                // Uses the same completeness rule as the quiet path, but here an incomplete ad
                // shows the "no ad" alert instead.
                if (data == null || StringUtils.isEmpty(data.activity_id) || StringUtils.isEmpty(data.link) ||
                        StringUtils.isEmpty(data.image)) {
                    showNonPopAdTips((FragmentActivity) activity);
                } else {
                    showPopAd(activity.getSupportFragmentManager(), data);
                }
            }

            public void onPopAdFailed(PopAdItem data) {
                if (activity == null || activity.isActivityDestroyed()) {
                    return;
                }

                LoadingDialog.dismissLoading();
                // A failed request gives the user the same "no ad" alert as an empty one.
                showNonPopAdTips((FragmentActivity) activity);
            }
        });
    }
}
