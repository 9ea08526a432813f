/*
 * Runs the four-box image-captcha step of the phone-number change flow. All four boxes share one
 * focus listener, one text watcher and one key listener. Typing moves focus forward, erasing moves
 * it back, and after every edit submitIfComplete checks whether all four boxes hold text. When
 * they do, the verifying flag lets one request go to LoginStore, carrying the session phone number
 * and the host activity's locator position. Success swaps in CodeVerifyFragment, a non-zero code
 * shows the error and reloads the image, and a failure clears the boxes.
 */
package com.didi.one.login.phonenumber;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.location.LocationInfo;
import com.didi.one.login.location.Locator;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.LoadingDialogManager;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.NetworkUtil;

public class CaptchaFragment extends Fragment {
    private TextView errorText = null;
    /**
     * The four single-character boxes, in reading order; the focus moves and getCaptchaCode both
     * depend on this order.
     */
    private EditText codeInput1, codeInput2, codeInput3, codeInput4;
    private CaptchaImageView captchaImage;

    /**
     * Blocks a second submit while a request is in flight. It is reset in clearInputs, when there is
     * no network and when the activity is gone.
     */
    private boolean verifying = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Back is blocked for as long as this step is shown; it is only re-enabled after a
        // successful verification.
        if (getActivity() != null && getActivity() instanceof ChangePhoneNumberActivity) {
            ((ChangePhoneNumberActivity) getActivity()).backAllowed = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focusing the first box fires the shared focus listener, which paints it orange and opens
        // the soft keyboard.
        codeInput1.requestFocus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_change_phonenumber_captcha, container, false);
        view.findViewById(R.id.login_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the whole change flow, not just this step.
                getActivity().finish();
            }
        });
        errorText = (TextView) view.findViewById(R.id.txt_err_pop);

        codeInput1 = (EditText) view.findViewById(R.id.captcha_code_1);
        codeInput2 = (EditText) view.findViewById(R.id.captcha_code_2);
        codeInput3 = (EditText) view.findViewById(R.id.captcha_code_3);
        codeInput4 = (EditText) view.findViewById(R.id.captcha_code_4);
        // One instance of each listener serves all four boxes; they tell the boxes apart by the
        // view passed in or by which box currently has focus.
        CaptchaFocusListener focusListener = new CaptchaFocusListener();
        codeInput1.setOnFocusChangeListener(focusListener);
        codeInput2.setOnFocusChangeListener(focusListener);
        codeInput3.setOnFocusChangeListener(focusListener);
        codeInput4.setOnFocusChangeListener(focusListener);
        CaptchaTextWatcher textWatcher = new CaptchaTextWatcher();
        codeInput1.addTextChangedListener(textWatcher);
        codeInput2.addTextChangedListener(textWatcher);
        codeInput3.addTextChangedListener(textWatcher);
        codeInput4.addTextChangedListener(textWatcher);
        codeInput1.setOnKeyListener(keyListener);
        codeInput2.setOnKeyListener(keyListener);
        codeInput3.setOnKeyListener(keyListener);
        codeInput4.setOnKeyListener(keyListener);

        // 图形验证码
        captchaImage = (CaptchaImageView) view.findViewById(R.id.captcha_image);
        // The phone number is set before getCaptcha so the image is requested for the session's
        // number; later reloads report back through refreshListener.
        captchaImage.showRefresh();
        captchaImage.setPhone(LoginSessionHelper.getPhoneNumber());
        captchaImage.getCaptcha();
        captchaImage.setRefreshListener(refreshListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the captcha bitmap together with the view, since the image view goes away here.
        captchaImage.recycleBitmap();
    }

    private void submitIfComplete() {
        // Called after every edit, so the verifying check keeps a completed code from being sent
        // again while a request is pending.
        if (isFilled(codeInput1) && isFilled(codeInput2) && isFilled(codeInput3) && isFilled(codeInput4) && !verifying) {
            verifying = true;
            verifyCaptcha();
        }
    }

    private void clearInputs() {
        // Runs through ThreadHelper on the UI thread because it changes views and is called from
        // the network failure and image refresh callbacks.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    codeInput1.setText("");
                    codeInput2.setText("");
                    codeInput3.setText("");
                    codeInput4.setText("");
                    codeInput1.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                    codeInput2.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                    codeInput3.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                    codeInput4.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                    // Each setText fires the text watcher, which moves focus around, so focus is
                    // put back on the first box last.
                    codeInput1.requestFocus();
                }
                // Sits outside the isAdded check so the flag is released even when the views are
                // gone.
                verifying = false;
            }
        });
    }

    private String getCaptchaCode() {
        // Joins the boxes in order, e.g. "7", "a", "K", "2" gives "7aK2".
        return codeInput1.getText().toString() + codeInput2.getText().toString() + codeInput3.getText().toString() + codeInput4.getText().toString();
    }

    // 验证图形验证码.
    private void verifyCaptcha() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastHelper.showInfo(getActivity(), R.string.one_login_str_net_work_fail);
            // Releasing the flag here lets the next edit try again.
            verifying = false;
            return;
        }

        final String captchaCode = getCaptchaCode();
        if (TextUtils.isEmpty(captchaCode)) {
            ToastHelper.showWarning(getActivity(), "请输入完整验证码");
            return;
        }

        final ChangePhoneNumberActivity activity = (ChangePhoneNumberActivity) getActivity();
        if (activity == null) {
            verifying = false;
            return;
        }

        LoadingDialogManager.show(activity, getString(R.string.one_login_str_captcha_verifying), false);
        // The country is fixed. It is sent both as the text "+86" and as the number 86.
        final String countryCode = "86";
        final String countryName = "+" + countryCode;

        Locator locator = ((ChangePhoneNumberActivity) getActivity()).locator;
        LocationInfo locationInfo = locator == null ? null : locator.getLocation();
        // With no locator or no fix, both coordinates go out as "0.0". Note that longitude is
        // passed before latitude.
        double lat = locationInfo == null ? 0f : locationInfo.latitude;
        double lng = locationInfo == null ? 0f : locationInfo.longitude;
        LoginStore.getInstance().verifyCaptcha(
                getActivity(),
                captchaCode,
                LoginSessionHelper.getPhoneNumber(),
                String.valueOf(lng),
                String.valueOf(lat),
                true,
                countryName,
                Integer.parseInt(countryCode),
                1, new ResponseCallback<ResponseInfo>() {

                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // The response can arrive after the fragment has been detached, so views
                        // are only touched while it is still added.
                        if (isAdded()) {
                            // The response code arrives as text. "0" means success; any other
                            // number takes the error branch.
                            int code = Integer.parseInt(responseInfo.getCode());

                            LoadingDialogManager.dismiss();
                            if (code == 0) {
                                ToastHelper.showInfo(activity, R.string.one_login_str_send_already);

                                // Re-enables back, then removes this step and adds
                                // CodeVerifyFragment on the back stack in its place.
                                if (getActivity() instanceof ChangePhoneNumberActivity) {
                                    ((ChangePhoneNumberActivity) getActivity()).backAllowed = true;
                                    ((ChangePhoneNumberActivity) getActivity()).removeFragment(CaptchaFragment.this);
                                    ((ChangePhoneNumberActivity) getActivity()).addFragment(new CodeVerifyFragment());
                                }
                            } else {
                                errorText.setVisibility(View.VISIBLE);
                                // verifying is not reset here; clearInputs resets it, and that
                                // runs when refreshListener hears of the new image.
                                captchaImage.getCaptcha();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (isAdded()) {
                            // clearInputs also releases verifying, so the user can type a new code
                            // and retry.
                            clearInputs();
                            errorText.setVisibility(View.VISIBLE);
                            LoadingDialogManager.dismiss();
                            ToastHelper.showError(activity, R.string.one_login_str_net_work_fail);
                        }
                    }
                }
        );
    }

    private boolean isFilled(EditText editText) {
        // Any non-empty text counts as filled.
        return !TextUtils.isEmpty(editText.getText().toString());
    }

    private void moveFocusBack(EditText editText) {
        // The first box has no box before it, so delete there does nothing.
        if (editText == codeInput4) {
            codeInput3.requestFocus();
        } else if (editText == codeInput3) {
            codeInput2.requestFocus();
        } else if (editText == codeInput2) {
            codeInput1.requestFocus();
        }
    }

    class CaptchaFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // A box that gains focus turns orange and opens the keyboard. A box that loses focus
            // stays orange if it holds text and turns gray if it is empty.
            if (isAdded()) {
                EditText editText = (EditText) view;
                if (hasFocus) {
                    editText.setBackgroundResource(R.drawable.one_login_shape_bts_btn_orange_box_nor);
                    if (isAdded()) {
                        KeyboardUtil.showSoftInput(getActivity(), editText);
                    }
                } else {
                    if (!TextUtils.isEmpty(editText.getText())) {
                        editText.setBackgroundResource(R.drawable.one_login_shape_bts_btn_orange_box_nor);
                    } else {
                        editText.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                    }
                }
            }
        }
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Delete on an already empty box moves focus to the previous box. Returning false
            // still lets the EditText handle the key itself.
            if (i == KeyEvent.KEYCODE_DEL) {
                EditText editText = (EditText) view;
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    moveFocusBack(editText);
                }
            }
            return false;
        }
    };

    class CaptchaTextWatcher implements TextWatcher {
        /**
         * Set in onTextChanged and read in afterTextChanged for the same edit. It is true when the
         * edit replaced no characters, which means text was inserted.
         */
        boolean deleted;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            deleted = before == 0 ? true : false;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Hides the error once the user starts typing a new code. For example, after a failure
            // the boxes are cleared and the first new character gives a length of 1, which hides
            // it; a full length of 4 leaves it as it is.
            if (!verifying && !TextUtils.isEmpty(getCaptchaCode()) && getCaptchaCode().length() != 4) {
                if (errorText != null) {
                    errorText.setVisibility(View.INVISIBLE);
                }
            }

            boolean focus1 = codeInput1.isFocused();
            boolean focus2 = codeInput2.isFocused();
            boolean focus3 = codeInput3.isFocused();
            boolean focus4 = codeInput4.isFocused();
            // Inserting moves focus forward and erasing moves it back: typing in box 2 goes to box
            // 3, and erasing box 2 goes to box 1. Box 1 only moves forward and box 4 only moves
            // back.
            if (focus1) {
                if (deleted) {
                    codeInput2.requestFocus();
                }
            } else if (focus2) {
                if (deleted) {
                    codeInput3.requestFocus();
                } else {
                    codeInput1.requestFocus();
                }
            } else if (focus3) {
                if (deleted) {
                    codeInput4.requestFocus();
                } else {
                    codeInput2.requestFocus();
                }
            } else if (focus4) {
                if (!deleted) {
                    codeInput3.requestFocus();
                }
            }

            // Also runs for the edits made by clearInputs; those leave a box empty, so nothing is
            // submitted.
            submitIfComplete();
        }
    }

    // 图像验证码刷新回调.
    private CaptchaImageView.RefreshListener refreshListener = new CaptchaImageView.RefreshListener() {
        @Override
        public void onCaptchaRefreshed() {
            // A new image makes any typed code useless, so the boxes are cleared and verifying is
            // released.
            clearInputs();
        }
    };
}
