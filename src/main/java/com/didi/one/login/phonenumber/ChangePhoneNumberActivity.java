/*
 * Hosts the phone-number change flow in one fragment container and offers the dialogs its
 * fragments call. On a fresh start it shows an intro dialog. OK there puts
 * PhoneNumberInputFragment in the container and shows the page, while closing it any other way
 * finishes the activity. Fragments read locator, which comes from the launching intent, and set
 * backAllowed, which decides whether back is honored. The success dialog returns isChangedKey and
 * the session phone number through setResult, then finishes.
 */
package com.didi.one.login.phonenumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.location.Locator;
import com.didi.one.login.sduui.R;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.CommonDialog2;

public class ChangePhoneNumberActivity extends FragmentActivity {

    /**
     * Also used as the result code in returnResult, not only as the request code.
     */
    public static int requestCode = 1001;
    public static String phoneNumberKey = "keyPhoneNumber";
    public static String isChangedKey = "keyIsChanged";

    /**
     * Extra key for the Locator handed over by the launcher; it is read as a Serializable.
     */
    public static String locatorKey = "keyLocator";
    public Locator locator;

    private ViewGroup parentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_login_layout_a_change_phonenumber);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, locator stays null and CaptchaFragment sends zero
            // coordinates.
            locator = (Locator) intent.getSerializableExtra(locatorKey);
        }

        parentLayout = (ViewGroup) findViewById(R.id.layout_parent);
        // When the fragment manager restores a fragment, for example after a configuration change,
        // the intro is skipped and the page is simply shown again.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            showIntroDialog();
        } else if (parentLayout != null) {
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-private so CaptchaFragment can set it: false while the captcha step is attached,
     * true again after it succeeds.
     */
    boolean backAllowed = true;

    @Override
    public void onBackPressed() {
        // When back is not allowed, the press is ignored entirely rather than passed on.
        if (backAllowed) super.onBackPressed();
    }

    public void showIntroDialog() {
        final CommonDialog2.Builder builder = new CommonDialog2.Builder(this);
        builder.setIconType(AlertController.IconType.INFO);
        // Inflated with no parent because the dialog builder attaches the view itself.
        View contentView = LayoutInflater.from(this).inflate(R.layout.one_login_layout_d_alert_message, null);
        builder.setCustomView(contentView);
        builder.setCancelable(true);

        builder.setOnDismissListener(new CommonDialog2.OnDismissListener() {
            @Override
            public void onDismiss(CommonDialog2 commonDialog) {
                // Closing the intro without OK ends the flow; OK has shown the input page first.
                if (parentLayout == null || parentLayout.getVisibility() != View.VISIBLE) {
                    finish();
                }
            }
        });

        builder.setPositiveButton(getString(R.string.one_login_ok), new CommonDialog2.OnButtonClickListener() {

            @Override
            public void onClick(CommonDialog2 commonDialog, View view) {
                replaceFragment(new PhoneNumberInputFragment());

                // This must happen before the dismiss call below, because the dismiss listener
                // checks the page's visibility to decide whether to finish.
                if (parentLayout != null) {
                    parentLayout.setVisibility(View.VISIBLE);
                }
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });

        CommonDialog2 dialog = builder.build();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Closing the dialog in any way shows the page again, but only OK runs the listener, and it
     * passes a null view.
     */
    public void showMessageDialog(String message, final View.OnClickListener listener) {
        final CommonDialog2.Builder builder = new CommonDialog2.Builder(this);
        builder.setIconType(AlertController.IconType.INFO);
        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setOnDismissListener(new CommonDialog2.OnDismissListener() {
            @Override
            public void onDismiss(CommonDialog2 commonDialog) {
                if (parentLayout != null) {
                    parentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        builder.setPositiveButton(getString(R.string.one_login_ok), new CommonDialog2.OnButtonClickListener() {

            @Override
            public void onClick(CommonDialog2 commonDialog, View view) {
                if (parentLayout != null) {
                    parentLayout.setVisibility(View.VISIBLE);
                }
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                if (listener != null) listener.onClick(null);
            }
        });

        CommonDialog2 dialog = builder.build();
        dialog.show(getSupportFragmentManager(), null);
    }

    public void showConfirmDialog(String message, final View.OnClickListener listener) {
        final CommonDialog2.Builder builder = new CommonDialog2.Builder(this);
        builder.setIconType(AlertController.IconType.INFO);
        builder.setMessage(message);
        builder.setCancelable(true);

        // Closing it by back or by tapping outside only shows the page again; it neither finishes
        // nor calls the listener.
        builder.setOnDismissListener(new CommonDialog2.OnDismissListener() {
            @Override
            public void onDismiss(CommonDialog2 commonDialog) {
                if (parentLayout != null) {
                    parentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        builder.setNegativeButton(
                getString(R.string.one_login_str_cancel), new CommonDialog2.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog2 commonDialog, View view) {
                        if (parentLayout != null) {
                            parentLayout.setVisibility(View.VISIBLE);
                        }
                        if (commonDialog != null) {
                            commonDialog.dismiss();
                        }
                        // Cancel ends the whole change flow.
                        finish();
                    }
                });

        builder.setPositiveButton(getString(R.string.one_login_goon), new CommonDialog2.OnButtonClickListener() {

            @Override
            public void onClick(CommonDialog2 commonDialog, View view) {
                if (parentLayout != null) {
                    parentLayout.setVisibility(View.VISIBLE);
                }
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                if (listener != null) {
                    // Continue hands control back to the caller's listener, again with a null
                    // view.
                    listener.onClick(null);
                }
            }
        });

        CommonDialog2 dialog = builder.build();
        dialog.show(getSupportFragmentManager(), null);
    }

    public void showSuccessDialog(String phoneNumberText) {
        final CommonDialog2.Builder builder = new CommonDialog2.Builder(this);
        builder.setIconType(AlertController.IconType.RIGHT);
        builder.setTitle(getString(R.string.one_login_change_phonenumber_successed));
        // The message shows the phoneNumberText passed in, while returnResult sends back the
        // number held in the session.
        builder.setMessage(getString(R.string.one_login_bind_phonenumber_is, phoneNumberText));
        builder.setCancelable(true);

        builder.setOnDismissListener(new CommonDialog2.OnDismissListener() {
            @Override
            public void onDismiss(CommonDialog2 commonDialog) {
                if (parentLayout != null) {
                    parentLayout.setVisibility(View.VISIBLE);
                }
                // Closing the dialog in any way also delivers the result and finishes.
                returnResult();
            }
        });

        builder.setPositiveButton(getString(R.string.one_login_str_confirm), new CommonDialog2.OnButtonClickListener() {

            @Override
            public void onClick(CommonDialog2 commonDialog, View view) {
                if (parentLayout != null) {
                    parentLayout.setVisibility(View.VISIBLE);
                }
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                returnResult();
            }
        });

        CommonDialog2 dialog = builder.build();
        dialog.show(getSupportFragmentManager(), null);
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(isChangedKey, true);
        intent.putExtra(phoneNumberKey, LoginSessionHelper.getPhoneNumber());
        // The result code is requestCode (1001), not RESULT_OK, so callers need to check for that
        // value.
        setResult(ChangePhoneNumberActivity.requestCode, intent);
        finish();
    }

    public void replaceFragment(Fragment fragment) {
        // Transactions are skipped once the activity is finishing or its manager is destroyed.
        // commitAllowingStateLoss lets a commit go through after the state has been saved, at the
        // cost of that change being lost if the state is restored.
        if (!isFinishing() && getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
            // Replace is not added to the back stack, so back from the first page leaves the
            // activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    public void addFragment(Fragment fragment) {
        if (!isFinishing() && getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
            // Added on the back stack, so an allowed back press pops this fragment before it
            // leaves the activity.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    public void removeFragment(Fragment fragment) {
        if (!isFinishing() && getSupportFragmentManager() != null && !getSupportFragmentManager().isDestroyed()) {
            // A remove is not added to the back stack, so it cannot be undone with back.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
