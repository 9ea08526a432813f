package com.melnodex.passenger.bussiness.drawer.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.model.UserInfo;
import com.melnodex.passenger.R;

/**
 * The home drawer's side bar: its header shows the signed-in passenger (phone, or name when
 * there is one) or that nobody is signed in. SideBarBinder adds the entries below the header.
 */
public class SideBarLayout extends LinearLayout {

    private TextView userText;
    private UserInfo userInfo;

    public SideBarLayout(Context context) {
        this(context, null);
    }

    public SideBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userText = new TextView(context);
        userText.setId(R.id.sidebar_user_text);
        userText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        userText.setTextColor(Color.parseColor("#333333"));
        userText.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        userText.setPadding(pad, pad * 3, pad, pad);
        addView(userText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshLoginState();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        refreshUserInfo();
    }

    /** Shows the signed-in passenger or the signed-out text, as the login state is now. */
    public void refreshLoginState() {
        if (!LoginFacade.isLoggedIn()) {
            userInfo = null;
        }
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        if (!LoginFacade.isLoggedIn()) {
            userText.setText(R.string.sidebar_not_logged_in);
            return;
        }
        UserInfo info = userInfo != null ? userInfo : LoginFacade.getUserInfo();
        String text = null;
        if (info != null) {
            text = !TextUtils.isEmpty(info.getName()) ? info.getName() : info.getPhone();
        }
        if (TextUtils.isEmpty(text)) {
            text = LoginFacade.getPhone();
        }
        userText.setText(text);
    }
}
