/*
 * Drives the second step of changing the account phone number. Four one-character boxes collect a
 * verification code for the number stored in LoginSessionHelper, and a 60-second countdown locks
 * the resend link. Focus listeners, a shared text watcher and a delete-key listener move focus
 * between the boxes and call verifyCode, which sends a request only once the boxes together hold
 * exactly four characters. sendCode asks the server to send a code again and remembers its type so
 * the resend link repeats it. Server replies lead to a success dialog, confirm or message dialogs
 * on ChangePhoneNumberActivity, or a switch to CaptchaFragment.
 */
package com.didi.one.login.phonenumber;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.didi.one.login.LoginFacade;
import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumberVerify;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public class CodeVerifyFragment extends Fragment {
    /**
     * Argument keys read in onActivityCreated. When the boolean is true, the string is shown in a
     * voice-dial message dialog as soon as the activity is created.
     */
    public static final String showVoiceDialKey = "key_show_voice_dial";
    public static final String voiceDialContentKey = "key_voice_dial_content";
    /**
     * Countdown length in milliseconds. With the 1000 ms tick, the resend label starts at 60
     * seconds.
     */
    private static final int default_resend_interval = 60 * 1000;

    private TextView phoneNumberView;
    private EditText code1Edit;
    private EditText code2Edit;
    private EditText code3Edit;
    private EditText code4Edit;
    private TextView retryView;

    /**
     * Created lazily by startCountdown or sendCode and reused afterwards, so every later send
     * restarts this same timer.
     */
    private ResendTimer timer = null;
    private long countdownMillis = default_resend_interval;

    private LoadingDialog loadingDialog = new LoadingDialog();
    /**
     * Type of the last send request, which the resend link sends again. It starts at codeSuccess,
     * the value 0, and voiceListener switches it to 1.
     */
    private int sendType = ErrorCode.codeSuccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_code_change_phone, container, false);
        view.findViewById(R.id.login_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        view.findViewById(R.id.login_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole activity, while the title back button goes through onBackPressed
                // instead.
                getActivity().finish();
            }
        });

        phoneNumberView = (TextView)view.findViewById(R.id.login_phone_number);
        // Shows the new number that PhoneNumberInputFragment stored in the session before this
        // fragment was added.
        phoneNumberView.setText(LoginSessionHelper.getPhone());

        retryView = (TextView)view.findViewById(R.id.login_retry);
        retryView.setOnClickListener(retryListener);

        // All four boxes share the same three listeners. Each listener tells the boxes apart
        // either by the view passed in or by which box holds focus.
        code1Edit = (EditText)view.findViewById(R.id.login_code_1);
        code1Edit.setOnFocusChangeListener(codeFocusListener);
        code1Edit.addTextChangedListener(codeTextWatcher);
        code1Edit.setOnKeyListener(deleteKeyListener);

        code2Edit = (EditText)view.findViewById(R.id.login_code_2);
        code2Edit.setOnFocusChangeListener(codeFocusListener);
        code2Edit.addTextChangedListener(codeTextWatcher);
        code2Edit.setOnKeyListener(deleteKeyListener);

        code3Edit = (EditText)view.findViewById(R.id.login_code_3);
        code3Edit.setOnFocusChangeListener(codeFocusListener);
        code3Edit.addTextChangedListener(codeTextWatcher);
        code3Edit.setOnKeyListener(deleteKeyListener);

        code4Edit = (EditText)view.findViewById(R.id.login_code_4);
        code4Edit.setOnFocusChangeListener(codeFocusListener);
        code4Edit.addTextChangedListener(codeTextWatcher);
        code4Edit.setOnKeyListener(deleteKeyListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The previous step has just sent a code, so the countdown starts at once and focus goes
        // to the first box.
        startCountdown();

        Bundle bundle = getArguments();
        // PhoneNumberInputFragment sets these arguments when its send returned codeVoiceDial. The
        // isAdded check guards the activity access inside showVoiceDial.
        if (bundle != null && isAdded()) {
            boolean showVoiceDial = bundle.getBoolean(showVoiceDialKey, false);
            String dialContent = bundle.getString(voiceDialContentKey);
            if (showVoiceDial) {
                showVoiceDial(dialContent);
            }
        }
    }

    private void startCountdown() {
        // Focusing the first box also fires codeFocusListener, which highlights the box and raises
        // the keyboard.
        code1Edit.requestFocus();

        // An existing timer is reused. Calling start() again measures a fresh countdownMillis from
        // now.
        if (timer == null) {
            timer = new ResendTimer(countdownMillis, 1000, this);
        }
        timer.start();
    }

    private void sendCode(int type) {
        // Remembered so that a later tap on the resend link repeats the same send type.
        sendType = type;

        if (timer == null) {
            timer = new ResendTimer(countdownMillis, 1000, this);
        } else {
            // Updates the link right away to the full countdown and disables it before the timer
            // is started again.
            timer.onTick(countdownMillis);
        }
        timer.start();

        // The request carries the activity's locator, the session phone and the send type. It is
        // skipped when the fragment has no activity.
        if (getActivity() != null) {
            LoginStore.getInstance().changePhoneNumber(getActivity(),
                    ((ChangePhoneNumberActivity)getActivity()).locator,
                    LoginSessionHelper.getPhone(), type, new RpcCallback() {
                        @Override
                        public void onSuccess(Object o, Object o2) {
                            handleSendResult(o, (ResponseChangePhoneNumber)o2);
                        }

                        @Override
                        public void onFailure(Object o, Throwable throwable) {
                            // Callbacks may arrive after the fragment is removed, and getString
                            // and getActivity need it attached.
                            if (!isAdded()) {
                                return;
                            }
                            ToastHelper.showError(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                        }

                        public void handleSendResult(Object o, ResponseChangePhoneNumber res) {
                            if (!isAdded()) {
                                return;
                            }

                            if (res == null) {
                                ToastHelper.showError(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                                return;
                            }

                            // On success the countdown restarts and focus returns to the first
                            // box. codeVoiceDial shows the server's message with voiceListener,
                            // which sends again with type 1. codeNextStep swaps this screen for
                            // CaptchaFragment, and any other errno leaves the screen as it is.
                            if (res.errno == ErrorCode.codeSuccess) {
                                startCountdown();
                            } else if (res.errno == ErrorCode.codeVoiceDial) {
                                showVoiceDial(res.error);
                            } else if (res.errno == ErrorCode.codeNextStep) {
                                if (getActivity() instanceof ChangePhoneNumberActivity) {
                                    ((ChangePhoneNumberActivity)getActivity()).replaceFragment(new CaptchaFragment());
                                }
                            }
                        }
                    });
        }
    }

    private void verifyCode(boolean force) {
        // Runs on every focus gain and text change, so this length check keeps partial input from
        // being sent. For example, boxes holding 1, 2, 3 and nothing give "123", and the method
        // returns.
        final String code = getInputCode();
        if (code == null || code.length() != 4) {
            return;
        }

        PostChangePhoneNumberVerify req = new PostChangePhoneNumberVerify();
        req.code = code;
        // oldCell is the account's current number from LoginStore and newCell is the number
        // entered in the previous step. force travels as the string "true" or "false".
        req.oldCell = LoginStore.getPhone();
        req.newCell = LoginSessionHelper.getPhone();
        req.ticket = LoginStore.getToken();
        req.force = String.valueOf(force);

        String title = getString(R.string.one_login_str_captcha_verifying);
        // The reply handlers dismiss this dialog, but only after their isAdded check passes.
        loadingDialog.setContent(title, false);
        loadingDialog.show(getFragmentManager(), "changePhoneNumber");

        LoginStore.getInstance().verifyChangePhoneNumber(req, new RpcCallback() {
            @Override
            public void onSuccess(Object o, Object o2) {
                handleVerifyResult(o, (ResponseChangePhoneNumberVerify)o2);
            }

            @Override
            public void onFailure(Object o, Throwable throwable) {
                if (!isAdded()) {
                    return;
                }
                loadingDialog.dismiss();
                ToastHelper.showError(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
            }

            public void handleVerifyResult(Object o, ResponseChangePhoneNumberVerify res) {
                if (!isAdded()) {
                    return;
                }
                loadingDialog.dismiss();

                if (res == null) {
                    ToastHelper.showError(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                    return;
                }

                if (res.errno == ErrorCode.codeSuccess) {
                    // The new phone number is read first; then the session is cleared and the number
                    // saved as the account's (what the app reads) before the success dialog shows it.
                    if(getActivity() instanceof ChangePhoneNumberActivity) {
                        String newPhone = LoginSessionHelper.getPhone();
                        LoginSessionHelper.clearSession(getActivity());
                        LoginFacade.saveLoginPhone(newPhone);
                        ((ChangePhoneNumberActivity) getActivity()).showSuccessDialog(newPhone);
                    }
                } else if (res.errno == ErrorCode.codeCaptchaLimit || res.errno == ErrorCode.codeInvalidCaptcha) {
                    // On a captcha limit or invalid captcha, the server's message appears in a
                    // confirm dialog whose button calls verifyCode(true) with the same four
                    // characters.
                    if(getActivity() instanceof ChangePhoneNumberActivity) {
                        ((ChangePhoneNumberActivity) getActivity()).showConfirmDialog(res.error, forceVerifyListener);
                    }
                } else if (res.errno == ErrorCode.codeRetryLater) {
                    // codeRetryLater empties all boxes so that a new code must be typed. A message
                    // is shown only when the server sent one.
                    if (!TextUtils.isEmpty(res.error)) {
                        ToastHelper.showError(getActivity(), res.error);
                    }
                    clearCodes();
                } else {
                    // Any other errno shows the server's error text as it is.
                    ToastHelper.showError(getActivity(), res.error);
                }
            }
        });
    }

    private void showVoiceDial(String content) {
        // Also reached from the send callback, so both the activity type and the attachment are
        // checked before the dialog is requested.
        if((getActivity() instanceof ChangePhoneNumberActivity) && isAdded()) {
            ((ChangePhoneNumberActivity)getActivity())
                    .showMessageDialog(content, voiceListener);
        }
    }


    private void clearCodes() {
        if (isAdded()) {
            // Emptying each box also runs codeTextWatcher, which may move focus. Requesting focus
            // on the first box last leaves the cursor there.
            code1Edit.setText("");
            code2Edit.setText("");
            code3Edit.setText("");
            code4Edit.setText("");

            // Backgrounds go back to gray here because clearing the text does not fire the focus
            // listener that normally picks the color.
            code1Edit.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
            code2Edit.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
            code3Edit.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
            code4Edit.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);

            code1Edit.requestFocus();
        }
    }

    private String getInputCode() {
        // Concatenates the boxes in order. verifyCode checks only the total length, so the length
        // of each box is not checked.
        return code1Edit.getText().toString()
                + code2Edit.getText().toString()
                + code3Edit.getText().toString()
                + code4Edit.getText().toString();
    }

    private void focusPreviousCode(EditText edit) {
        // The first box has no predecessor, so a delete in it moves nothing.
        if (edit == code4Edit) {
            code3Edit.requestFocus();
        } else if (edit == code3Edit) {
            code2Edit.requestFocus();
        } else if (edit == code2Edit) {
            code1Edit.requestFocus();
        }
    }

    private View.OnClickListener forceVerifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the same four characters again with force set to true.
            verifyCode(true);
        }
    };

    private View.OnClickListener voiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Action of the voice-dial dialog: it sends again with type 1 and keeps that type in
            // sendType for later resends.
            sendCode(1);
        }
    };


    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeats the last send type. ResendTimer.onTick keeps the link disabled while the
            // countdown runs.
            sendCode(sendType);
        }
    };

    private View.OnFocusChangeListener codeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!isAdded()) {
                return;
            }
            EditText editText = (EditText)v;
            // Gaining focus highlights the box, raises the keyboard and tries a verify, so
            // refocusing a complete code submits it again. On losing focus, a filled box stays
            // orange and an empty one turns gray.
            if (hasFocus) {
                editText.setBackgroundResource(R.drawable.one_login_shape_bts_btn_orange_box_nor);
                KeyboardUtil.showKeyboard(getActivity(), editText);
                verifyCode(false);
            } else {
                if (!TextUtils.isEmpty(editText.getText())) {
                    editText.setBackgroundResource(R.drawable.one_login_shape_bts_btn_orange_box_nor);
                } else {
                    editText.setBackgroundResource(R.drawable.one_login_shape_bts_btn_gray_box_nor);
                }
            }
        }
    };

    private TextWatcher codeTextWatcher = new TextWatcher() {
        // Shared by all four boxes. onTextChanged sets it and afterTextChanged reads it within the
        // same edit.
        boolean isInsertion;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // before == 0 means nothing was replaced, so the edit added text. Emptying a box that
            // held one character gives before = 1, which counts as a deletion.
            isInsertion = before == 0;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is not told which box changed, so the focused box stands in for it. An
            // insertion moves focus forward and a deletion moves it back; for example, typing 7
            // into box 2 moves focus to box 3. Box 1 never moves back and box 4 never moves
            // forward.
            boolean isCode1Focus = code1Edit.isFocused();
            boolean isCode2Focus = code2Edit.isFocused();
            boolean isCode3Focus = code3Edit.isFocused();
            boolean isCode4Focus = code4Edit.isFocused();

            if (isCode1Focus) {
                if (isInsertion) {
                    code2Edit.requestFocus();
                }
            } else if (isCode2Focus) {
                if (isInsertion) {
                    code3Edit.requestFocus();
                } else {
                    code1Edit.requestFocus();
                }
            } else if (isCode3Focus) {
                if (isInsertion) {
                    code4Edit.requestFocus();
                } else {
                    code2Edit.requestFocus();
                }
            } else if (isCode4Focus) {
                if (!isInsertion) {
                    code3Edit.requestFocus();
                }
            }

            // Runs after the focus move, and the verify goes out only once all four characters are
            // present.
            verifyCode(false);
        }
    };

    private View.OnKeyListener deleteKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The key action is not checked, so any delete-key event on an empty box hands focus
            // back. A box that has text is left to codeTextWatcher. Returning false lets the key
            // reach the box as usual.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                EditText editText = (EditText)v;
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    focusPreviousCode(editText);
                }
            }
            return false;
        }
    };

    /**
     * 倒计时，提供手动重发验证码的功能
     */
    private static class ResendTimer extends CountDownTimer {
        /**
         * A weak reference keeps a running timer from holding on to a removed fragment. Each
         * callback returns when the fragment is gone or detached.
         */
        WeakReference<CodeVerifyFragment> fragmentRef;

        public ResendTimer(long millisInFuture, long countDownInterval, CodeVerifyFragment fragment) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            CodeVerifyFragment fragment = null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }

            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            if (fragment.retryView != null) {
                fragment.retryView.setEnabled(false);
                // Integer division rounds down, so 59999 ms left shows 59, followed by a fixed
                // resend-wait label.
                long seconds = millisUntilFinished / 1000;
                fragment.retryView.setText(seconds + "秒后重发");
                fragment.retryView.setTextColor(fragment.getResources().getColor(R.color.one_login_color_setting_item_gray));
            }
        }

        @Override
        public void onFinish() {
            CodeVerifyFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            if (fragment.retryView != null) {
                // At the end the link is enabled again, with the resend text and the darker color.
                fragment.retryView.setEnabled(true);
                fragment.retryView.setText(fragment.getString(R.string.one_login_str_send_retry));
                fragment.retryView.setTextColor(fragment.getResources().getColor(R.color.one_login_color_dark_gray));
            }
        }
    }
}
