/*
 * Base for full-screen DHF dialogs. onAttach stores the application context and the AppContext
 * singleton, and onCreate sets a full-screen theme with no title. onCreateView inflates the shared
 * layout and binds the title bar, content frame and notice strip to fields that subclasses fill.
 * The left button routes through onClick to onBackPressed, which dismisses the dialog.
 */
package com.melnodex.passenger.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.core.AppContext;

/**
 * Base of the DHF full-screen dialogs: a title bar with a back button (btn_top_bar_left) and a
 * right button (btn_top_bar_right) above a content frame ({@link #contentLayout}), with a notice
 * strip. Back closes the dialog.
 */
public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /** The application's context. */
    protected Context appContext;
    /** The same shared state, read for the signed-in passenger. */
    protected AppContext userSession;
    protected ViewGroup contentLayout;
    protected Button leftButton;
    protected Button rightButton;
    protected View rightLayout;
    protected TextView titleText;
    protected TextView noticeView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context outlives the host activity, so subclasses can keep it.
        appContext = context.getApplicationContext();
        userSession = AppContext.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE together with the full-screen theme makes the dialog fill the window with
        // no system title.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field stays null until this runs, so setTitle and hideNoticeView must be
        // called only after onCreateView.
        View root = inflater.inflate(R.layout.dhf_dialog_base, container, false);
        contentLayout = (ViewGroup) root.findViewById(R.id.dhf_dialog_content);
        leftButton = (Button) root.findViewById(R.id.btn_top_bar_left);
        rightButton = (Button) root.findViewById(R.id.btn_top_bar_right);
        rightLayout = root.findViewById(R.id.dhf_dialog_right);
        titleText = (TextView) root.findViewById(R.id.tv_titlebar_title);
        noticeView = (TextView) root.findViewById(R.id.dhf_notice);
        // Only the back button is wired here; wiring rightButton is left to subclasses.
        leftButton.setOnClickListener(this);
        return root;
    }

    public void onBackPressed() {
        // Allowing state loss lets the dialog close even after the activity has saved its state.
        dismissAllowingStateLoss();
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void hideNoticeView() {
        noticeView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick must call super or handle this id itself, or back will
        // stop closing the dialog.
        if (v.getId() == R.id.btn_top_bar_left) {
            onBackPressed();
        }
    }
}
