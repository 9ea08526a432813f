/*
 * Hosts the full-page driver login flow in one container and switches pages through
 * onStepResult(result, step, data); DriverCodeFragment reaches it by casting the activity to
 * LoginStepListener. onCreate persists lat and lng from the intent's driver login param, seeds the
 * login session with the stored phone, and opens the password page as step 3 with result -1. The
 * step picks the page (1 code, 3 password, 4 set password, 5 captcha, 6 identity) and the result
 * picks how it is shown. Each change goes through one fragment transaction committed with state
 * loss allowed. onDone calls the store's finish listener and ends with RESULT_OK.
 */
package com.didi.one.login.fullpagedriver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.didi.one.login.LoginStepListener;
import com.didi.one.login.SimpleCallback;
import com.didi.one.login.base.CaptchaBaseFragment;
import com.didi.one.login.base.IdentityAuthBaseFragment;
import com.didi.one.login.base.PasswordLoginBaseFragment;
import com.didi.one.login.base.SetPasswordBaseFragment;
import com.didi.one.login.util.LoginLifecycleManager;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.utils.EventTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FullPage4DriverLoginActivity extends FragmentActivity implements SimpleCallback, LoginStepListener {
    private static String activityTag = "FullPage4DriverLoginActivity";
    /**
     * Tags double as lookup keys: the password and code pages are found by tag and reused, not
     * recreated.
     */
    private static String passwordLoginFragmentTag = "PasswordLoginFragment4Driver";
    private static String codeFragmentTag = "CodeFragment4Driver";
    private static String identityAuthFragmentTag = "IdentityAuthFragment4Driver";
    private static String captchaFragmentTag = "CaptchaFragment4Driver";
    private static String setPasswordFragmentTag = "SetPasswordFragment4Driver";
    /**
     * Copied into the arguments of newly built password and code fragments; null when the intent
     * carried no param.
     */
    private DriverLoginParam driverLoginParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackEvent("tone_d_x_pspt_fulllogin_sw");
        LoginLifecycleManager.getInstance().init(getApplicationContext());
        setContentView(R.layout.one_login_layout_a_login_full_page_driver);
        // readLoginParam runs before the first step so that driverLoginParam is ready when the
        // password fragment's arguments are built.
        readLoginParam();
        initLoginSdk();
        // Result -1 for step 3 adds the password page as the root page, with no entry animation
        // and no back-stack entry.
        onStepResult(-1, 3, null);
    }

    /**
     * super is not called, so nothing goes into outState; if the activity is recreated, onCreate
     * starts the flow again from the password page.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Fragment state is not saved.
    }

    private void initLoginSdk() {
        LoginSessionHelper.setContext(this);
        // DriverCodeFragment later reads this phone from the session helper to display it.
        LoginSessionHelper.setPhone(LoginStore.getPhone());
    }

    private void readLoginParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extras or the param itself may be absent, and then nothing is persisted.
            driverLoginParam = (DriverLoginParam) intent.getSerializableExtra(
                    "key_driver_login_param");
            if (driverLoginParam != null) {
                Log.d(activityTag, "param not null");
                // lat and lng are stored as strings through String.valueOf, and then saved.
                LoginStore.getInstance().putAndSave(
                        getApplicationContext(), "lat",
                        String.valueOf(driverLoginParam.getLat()));
                LoginStore.getInstance().putAndSave(
                        getApplicationContext(), "lng",
                        String.valueOf(driverLoginParam.getLng()));
            }
        }
    }

    @Override
    public void onStepChanged(int state, int step) {
    }

    @Override
    public void onStepResult(int result, int step, Bundle data) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Enter, exit, pop-enter and pop-exit animations that apply to every page change below
        // unless a case overrides them.
        ft.setCustomAnimations(
                R.anim.one_login_anim_right_slide_in,
                R.anim.one_login_anim_left_side_out,
                R.anim.one_login_anim_slide_back_in,
                R.anim.one_login_anim_slide_back_out);
        switch (step) {
            // Verification code page
            case 1:
                DriverCodeFragment codeFragment = getCodeFragment(fm, data);
                // For result 5 the top back-stack entry is popped. If a tagged code fragment is
                // still held, its arguments get the countdown flag set to true and no new page is
                // pushed; when it has no arguments, data becomes its arguments instead. Without a
                // held code fragment, a fresh one is pushed.
                if (result == 5) {
                    fm.popBackStack();
                    if (hasCodeFragment(fm)) {
                        Bundle pushBundle = new Bundle();
                        pushBundle.putBoolean("key_code_start_count_down", true);
                        Bundle args = codeFragment.getArguments();
                        if (args != null) {
                            args.putAll(pushBundle);
                        } else {
                            codeFragment.setArguments(data);
                        }
                    } else {
                        ft.replace(R.id.fl_fragment, codeFragment, codeFragmentTag);
                        ft.addToBackStack(null);
                    }
                } else {
                    ft.replace(R.id.fl_fragment, codeFragment, codeFragmentTag);
                    ft.addToBackStack(null);
                }
                // Only results 3 and 6 are logged, as from 1 and 2.
                if (result == 3 || result == 6) {
                    Map<String, Object> codeTracker = new HashMap<>();
                    int from = result == 3 ? 1 : result == 6 ? 2 : -1;
                    codeTracker.put("from", from);
                    EventTracker.trackEvent("tone_d_x_fullcode_text_sw", codeTracker);
                }
                break;
            // Captcha page
            case 5:
                // Captcha, identity and set-password fragments are always built new; their getters
                // ignore fm.
                ft.replace(R.id.fl_fragment, getCaptchaFragment(fm, data), captchaFragmentTag);
                ft.addToBackStack(null);
                Map<String, Object> captcha = new HashMap<>();
                // Any result other than 3 is logged as from 2.
                int from = result == 3 ? 1 : 2;
                captcha.put("from", from);
                EventTracker.trackEvent("tone_d_x_fulllogin_code_sw", captcha);
                break;
            // Password login page
            case 3:
                // The initial call from onCreate uses add, not replace, with no enter animation
                // and no back-stack entry, so back from this page leaves the activity.
                if (result == -1) {
                    ft.setCustomAnimations(0,
                            R.anim.one_login_anim_left_side_out,
                            R.anim.one_login_anim_slide_back_in,
                            R.anim.one_login_anim_slide_back_out);
                    ft.add(R.id.fl_fragment, getPasswordLoginFragment(fm, data),
                            passwordLoginFragmentTag);
                } else if (result == 5) {
                    DriverPasswordLoginFragment fragment = getPasswordLoginFragment(fm, data);
                    Bundle args = new Bundle();
                    args.putBoolean("key_auto_login_by_pw", true);
                    Bundle arguments = fragment.getArguments();
                    if (arguments != null) {
                        arguments.putAll(args);
                    }
                    fm.popBackStack();
                }
                break;
            // Set password page
            case 4:
                ft.replace(
                        R.id.fl_fragment, getSetPasswordFragment(fm, data),
                        setPasswordFragmentTag);
                ft.addToBackStack(null);
                break;
            // Identity auth page
            case 6:
                ft.replace(
                        R.id.fl_fragment, getIdentityAuthFragment(fm, data), identityAuthFragmentTag);
                ft.addToBackStack(null);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the step change commit even after the activity state has
        // been saved, at the cost of losing it on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns the tagged password fragment if the manager still holds one, and ignores data in
     * that case. Otherwise it builds a new one with the full-page-driver type, the login param and
     * then data, so keys in data override the first two.
     */
    private DriverPasswordLoginFragment getPasswordLoginFragment(FragmentManager fm, Bundle data) {
        List<Fragment> fragments = fm.getFragments();
        DriverPasswordLoginFragment passwordLoginFragment;
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && passwordLoginFragmentTag.equals(fragment.getTag())) {
                    passwordLoginFragment = (DriverPasswordLoginFragment) fragment;
                    return passwordLoginFragment;
                }
            }
        }
        passwordLoginFragment = new DriverPasswordLoginFragment();
        Bundle passwordLoginArgument = new Bundle();
        passwordLoginArgument.putSerializable("key_password_login_type",
                PasswordLoginBaseFragment.PasswordLoginType.FULL_PAGE_DRIVER);
        if (driverLoginParam != null) {
            passwordLoginArgument.putSerializable("key_driver_login_param", driverLoginParam);
        }
        if (data != null) {
            passwordLoginArgument.putAll(data);
        }
        passwordLoginFragment.setArguments(passwordLoginArgument);
        return passwordLoginFragment;
    }

    /**
     * Same lookup as the password page. A new fragment gets the countdown flag true by default,
     * which a "key_code_start_count_down" entry in data can override.
     */
    private DriverCodeFragment getCodeFragment(FragmentManager fm, Bundle data) {
        List<Fragment> fragments = fm.getFragments();
        DriverCodeFragment codeFragment;
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && codeFragmentTag.equals(fragment.getTag())) {
                    codeFragment = (DriverCodeFragment) fragment;
                    return codeFragment;
                }
            }
        }
        codeFragment = new DriverCodeFragment();
        Bundle codeFragmentBundle = new Bundle();
        codeFragmentBundle.putBoolean("key_code_start_count_down", true);
        if (driverLoginParam != null) {
            codeFragmentBundle.putSerializable("key_driver_login_param", driverLoginParam);
        }
        if (data != null) {
            codeFragmentBundle.putAll(data);
        }
        codeFragment.setArguments(codeFragmentBundle);
        return codeFragment;
    }

    /**
     * The captcha type is put first, so a "key_captcha_type" entry in data replaces it.
     */
    private DriverCaptchaFragment getCaptchaFragment(FragmentManager fm, Bundle data) {
        DriverCaptchaFragment captchaFragment = new DriverCaptchaFragment();
        Bundle captchaFragmentBundle = new Bundle();
        captchaFragmentBundle.putSerializable(
                "key_captcha_type", CaptchaBaseFragment.CaptchaType.FULL_PAGE_DRIVER);
        if (data != null) {
            captchaFragmentBundle.putAll(data);
        }
        captchaFragment.setArguments(captchaFragmentBundle);
        return captchaFragment;
    }

    private DriverIdentityAuthFragment getIdentityAuthFragment(FragmentManager fm, Bundle data) {
        DriverIdentityAuthFragment identityAuthFragment = new DriverIdentityAuthFragment();
        Bundle identityAuthFragmentBundle = new Bundle();
        identityAuthFragmentBundle.putSerializable(
                "key_identity_auth_type",
                IdentityAuthBaseFragment.IdentityAuthType.DRIVER);
        if (data != null) {
            identityAuthFragmentBundle.putAll(data);
        }
        identityAuthFragment.setArguments(identityAuthFragmentBundle);
        return identityAuthFragment;
    }

    private DriverSetPasswordFragment getSetPasswordFragment(FragmentManager fm, Bundle data) {
        DriverSetPasswordFragment setPasswordFragment = new DriverSetPasswordFragment();
        Bundle setPasswordFragmentBundle = new Bundle();
        setPasswordFragmentBundle.putSerializable("key_set_password_type",
                SetPasswordBaseFragment.SetPasswordType.FULL_PAGE_DRIVER);
        if (data != null) {
            setPasswordFragmentBundle.putAll(data);
        }
        setPasswordFragment.setArguments(setPasswordFragmentBundle);
        return setPasswordFragment;
    }

    /**
     * Scans for the code fragment's tag, the same check getCodeFragment uses before reusing one.
     */
    private boolean hasCodeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && codeFragmentTag.equals(fragment.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // On the set-password page, back finishes the whole flow through onDone instead of
        // returning to the previous page.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        if (fragment != null && fragment instanceof DriverSetPasswordFragment) {
            onDone();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDone() {
        // Reached from fragments through SimpleCallback and from back on the set-password page;
        // the finish listener is optional, and the result is RESULT_OK either way.
        LoginFinishListener loginFinishListener = LoginStore.getInstance()
                .getLoginFinishListener();
        if (loginFinishListener != null) {
            loginFinishListener.onLoginFinish(FullPage4DriverLoginActivity.this);
        }
        setResult(RESULT_OK);
        finish();
    }
}
