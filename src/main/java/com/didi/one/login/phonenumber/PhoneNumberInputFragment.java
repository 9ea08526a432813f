/*
 * Collects the new number in the first step of a phone-number change. A text watcher keeps the
 * input in 3-4-4 groups separated by spaces and shows the error text when the digits do not start
 * with 1. It enables submit only for a valid 11-digit number. Submitting stores the number without
 * spaces in LoginSessionHelper, where CodeVerifyFragment reads it, and asks LoginStore to send a
 * code. The reply decides whether ChangePhoneNumberActivity adds CodeVerifyFragment, with or
 * without voice-dial arguments, or CaptchaFragment.
 */
package com.didi.one.login.phonenumber;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.LoginSessionHelper;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.util.ToastHelper;

public class PhoneNumberInputFragment extends Fragment {
    private TextView errorView = null;
    private AutoCompleteTextView phoneEdit = null;
    private Button submitButton = null;
    private ProgressBar progressBar = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_login_layout_f_change_phonenumber, container, false);
        view.findViewById(R.id.login_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        errorView = (TextView)view.findViewById(R.id.txt_err_pop);

        phoneEdit = (AutoCompleteTextView)view.findViewById(R.id.phone_number_edit);
        phoneEdit.addTextChangedListener(phoneTextWatcher);

        submitButton = (Button)view.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(submitListener);

        progressBar = (ProgressBar)view.findViewById(R.id.submit_progress);

        if (phoneEdit != null)
            phoneEdit.requestFocus();

        return view;
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is blanked and made unclickable while the progress bar runs, so a second
            // tap cannot start another request. restoreSubmitState undoes both.
            if (submitButton != null) {
                submitButton.setText("");
                submitButton.setClickable(false);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            Editable phoneNumberEdit = phoneEdit.getText();
            // Grouping spaces are stripped, so "138 1234 5678" becomes "13812345678".
            String phoneNumber = phoneNumberEdit == null ? "" :
                    phoneNumberEdit.toString().replaceAll(" ", "");
            // Stored before the request because CodeVerifyFragment displays this session number
            // and sends codes to it.
            LoginSessionHelper.setPhone(phoneNumber);

            // codeSuccess, the value 0, is passed as the send type, the same default that
            // CodeVerifyFragment keeps in sendType.
            LoginStore.getInstance().changePhoneNumber(getActivity(),
                    ((ChangePhoneNumberActivity)getActivity()).locator,
                    phoneNumber, ErrorCode.codeSuccess, new RpcCallback() {
                @Override
                public void onSuccess(Object o, Object o2) {
                    handleSubmitResult(o, (ResponseChangePhoneNumber)o2);
                }

                @Override
                public void onFailure(Object o, Throwable throwable) {
                    // Replies may arrive after the fragment is detached, and the views and
                    // getString need it attached.
                    if (!isAdded()) {
                        return;
                    }

                    restoreSubmitState();
                    ToastHelper.showError(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                }

                public void handleSubmitResult(Object o, ResponseChangePhoneNumber res) {
                    if (!isAdded()) {
                        return;
                    }

                    // The button is restored before the reply is examined, so it becomes usable
                    // again on every outcome, including a move to the next step.
                    restoreSubmitState();

                    if (res == null) {
                        ToastHelper.showError(getActivity(), getString(R.string.one_login_str_setvice_wander_tip));
                        return;
                    }

                    if (res.errno == ErrorCode.codeSuccess) {
                        if (getActivity() instanceof ChangePhoneNumberActivity) {
                            ((ChangePhoneNumberActivity)getActivity()).addFragment(new CodeVerifyFragment());
                        }
                    } else if (res.errno == ErrorCode.codeErr310) {
                        // codeErr310 leads to the same code screen as success.
                        if (getActivity() instanceof ChangePhoneNumberActivity) {
                            ((ChangePhoneNumberActivity)getActivity()).addFragment(new CodeVerifyFragment());
                        }
                    } else if (res.errno == ErrorCode.codeVoiceDial) {
                        if (getActivity() instanceof ChangePhoneNumberActivity) {
                            // The voice-dial message travels in the arguments, so
                            // CodeVerifyFragment opens its dialog once its activity is created.
                            CodeVerifyFragment fragment = new CodeVerifyFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(CodeVerifyFragment.showVoiceDialKey, true);
                            bundle.putString(CodeVerifyFragment.voiceDialContentKey, res.error);
                            fragment.setArguments(bundle);
                            ((ChangePhoneNumberActivity)getActivity()).addFragment(fragment);
                        }
                    } else if (res.errno == ErrorCode.codeNextStep) {
                        // codeNextStep goes straight to CaptchaFragment without the code screen.
                        if (getActivity() instanceof ChangePhoneNumberActivity) {
                            ((ChangePhoneNumberActivity)getActivity()).addFragment(new CaptchaFragment());
                        }
                    } else if (!TextUtils.isEmpty(res.error)) {
                        // For any other errno the server's text is shown only when there is some;
                        // otherwise the button simply comes back.
                        ToastHelper.showError(getActivity(), res.error);
                    }
                }

                private void restoreSubmitState() {
                    if (submitButton != null) {
                        submitButton.setText(getString(R.string.one_login_str_next));
                        submitButton.setClickable(true);
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        // Recorded in beforeTextChanged so that onTextChanged can tell growth from shrinkage.
        private int previousLength = 0;
        private int maxLength = 0;
        // Group lengths of the formatted number. groupEnds holds the formatted length at the end
        // of each group, spaces included.
        private int[] groupSizes = {3, 4, 4};
        private int[] groupEnds = new int[groupSizes.length];

        {
            // Traced: group 1 ends at 3, group 2 at 3+4 plus one space = 8, and group 3 at 11 plus
            // two spaces = 13. No space follows the last group, so maxLength is 13, as in "138
            // 1234 5678".
            int count = 0;
            int spaceCount = 0;
            for (int i = 0; i < groupSizes.length; ++i) {
                count += groupSizes[i];
                groupEnds[i] = count + spaceCount;
                // Keep track of where the spaces go
                if (i < groupSizes.length - 1) {
                    spaceCount++;
                }
            }
            maxLength = groupEnds[groupEnds.length - 1];
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            previousLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int length = s.length();
            // Deleting the extra character fires this watcher again at the shorter length.
            if (length > maxLength) {
                // Don't allow adding more text
                phoneEdit.getText().delete(length - 1, length);
                return;
            }

            // Check each group boundary
            for (int i = 0; i < groupSizes.length; i++) {
                // Only an exact group-end length acts. Typing the third digit gives length 3 above
                // previousLength 2, so a space is inserted and "138" becomes "138 ". The insert or
                // delete below re-enters this watcher, and the break stops after one boundary.
                if (length == groupEnds[i]) {
                    // Boundary reached

                    if (length > previousLength) {
                        // Text added; add grouping space
                        if (length < maxLength) {
                            // Don't add space when at the end
                            phoneEdit.getText().insert(length, " ");
                        }
                    } else if (previousLength <= maxLength) {
                        // Text deleted
                        int deleteEnd = LoginSessionHelper.getCountryCode() == ECountryCode.CHINA ? 13 : 12;
                        // count is the number of characters that replaced the range, normally 0
                        // for a backspace, so the extra delete usually runs. For example, a
                        // backspace on "138 " leaves "138" at boundary 3, and the 8 goes too,
                        // giving "13". The delete is skipped when count equals 13 in China, or 12
                        // otherwise.
                        if (count != deleteEnd) {
                            // Also delete the character before the boundary
                            phoneEdit.getText().delete(length - 1, length);
                        }
                    }

                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null)
            {
                // Spaces are ignored for validation, so "138 1234 5678" is checked as 11 digits.
                String phoneNumber = editable.toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(phoneNumber)) {
                    errorView.setVisibility(View.INVISIBLE);
                    submitButton.setEnabled(false);
                } else {
                    // The error text concerns only the leading digit, so a number starting with 1
                    // hides it even while still incomplete.
                    if (!phoneNumber.startsWith("1")) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.INVISIBLE);
                    }

                    // Submit is enabled only for exactly 11 digits that also pass isValidPhone.
                    // Empty input disables the button in the branch above.
                    if (!KeyboardUtil.isValidPhone(phoneNumber) || phoneNumber.length() != 11) {
                        submitButton.setEnabled(false);
                    } else {
                        submitButton.setEnabled(true);
                    }
                }
            }
        }
    };
}
