/*
 * Builds a centered alert with an optional title, message, confirm and cancel buttons, an icon, a
 * checkbox row and a caller-supplied custom view. The setters only store values in fields.
 * onCreate then finds the views in the layout chosen by setupLayout, hides each part whose text is
 * empty and wires up the buttons. Callers therefore set values first, then call setupLayout or
 * build, then show, which is the order the static show helper follows. Each button click dismisses
 * the dialog unless its ClickListener returns true.
 */
package com.melnodex.passenger.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.dialog.DialogCallbacks.CheckListener;
import com.melnodex.passenger.ui.dialog.DialogCallbacks.ClickListener;

public class AlertDialog extends CommonDialog {
    private String titleText;
    private String contentText;
    private String confirmText;
    private String cancelText;
    private ClickListener confirmListener;
    private ClickListener cancelListener;
    private CheckListener checkListener;
    private boolean checkEnabled;

    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView contentTextView;
    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView errorIcon;
    private View dividerLine;
    private View checkBoxLayout;
    private CheckBox checkBox;
    
    private View customView;
    /**
     * Drawable resource for errorIcon, taken from IConType by setIconType. The value 0 means no
     * icon, and onCreate then hides the icon view.
     */
    private int iconId = 0;

    public enum IConType {
        ICON_TYPE_INFO(R.drawable.icon_error);// information

        int iconID;

        IConType(int id) {
            iconID = id;
        }
    }

    /**
     * Builds a one-button alert with no title and shows it. The listener is null, so a confirm tap
     * just dismisses. An empty confirmText leaves the dialog with no visible button at all.
     */
    public static void show(Context context, String content, String confirmText) {
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setContentText(content);
        dialog.setConfirmButton(confirmText, null);
        dialog.setupLayout();
        dialog.show();
    }

    public void setConfirmListener(ClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(ClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public AlertDialog(Context context) {
        super(context);
    }

    @Override
    public BaseDialog setupLayout() {
        setContentView(R.layout.base_layout_simple_dialog);
        return this;
    }

    /**
     * Read only in onCreate, where the view is added to contentLayout and the plain message text
     * is hidden in its favor, so it must be set before the dialog is first shown.
     */
    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public View getCustomView() {
        return customView;
    }

    public void setIconType(IConType type) {
        iconId = type.iconID;
    }

    /**
     * Runs when the dialog is first created and depends on setupLayout having set
     * base_layout_simple_dialog, because every id looked up here belongs to that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = (TextView) findViewById(R.id.textview_title);
        contentTextView = (TextView) findViewById(R.id.textview_content);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        cancelButton = (TextView) findViewById(R.id.textview_cancel);
        confirmButton = (TextView) findViewById(R.id.textview_confirm);
        errorIcon = (ImageView) findViewById(R.id.iv_error);
        dividerLine = findViewById(R.id.dialog_divide_line);
        checkBoxLayout = findViewById(R.id.dialog_checkbox_layout);
        checkBox = (CheckBox) findViewById(R.id.dialog_checkbox);

        confirmButton.setOnClickListener(confirmClickListener);
        cancelButton.setOnClickListener(cancelClickListener);

        // Visibility is decided from the stored strings at this point. Text passed later to
        // setTitleText or setContentText updates a view but does not unhide it.
        cancelButton.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
        confirmButton.setVisibility(TextUtils.isEmpty(confirmText) ? View.GONE : View.VISIBLE);
        titleView.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        contentTextView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        // The divider sits between the two buttons, so it is hidden whenever either button has no
        // text. When both have text it keeps the layout's default visibility.
        if (TextUtils.isEmpty(cancelText) || TextUtils.isEmpty(confirmText)) {
            dividerLine.setVisibility(View.GONE);
        }
        updateViews();

        if (iconId != 0) {
            errorIcon.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(iconId);
        } else {
            findViewById(R.id.iv_error).setVisibility(View.GONE);
        }

        if (customView != null) {
            contentLayout.addView(customView);
            contentLayout.setVisibility(View.VISIBLE);
            contentTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the stored texts into the views and repeats the empty checks made in onCreate. The
     * confirm button is the only view it explicitly makes visible again.
     */
    private void updateViews() {
        // set text
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentTextView.setText(contentText);
        } else {
            contentTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // The row appears only after setCheckBox(true, listener). Each toggle is forwarded to
        // checkListener, so a listener is expected whenever the row is enabled.
        if (checkEnabled) {
            checkBoxLayout.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    checkListener.onChecked(isChecked);
                }
            });
        } else {
            checkBoxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm handler: a listener that returns true keeps the dialog open. A false result, or no
     * listener at all, dismisses it.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (confirmListener != null) {
                if (!confirmListener.onClick(v, AlertDialog.this)) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    };

    /**
     * Applies the same keep-open rule as the confirm handler, here to the cancel button.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (cancelListener != null) {
                if (!cancelListener.onClick(v, AlertDialog.this)) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    };

    // 带checkbox的dialog
    public void setCheckBox(boolean isShow, CheckListener listener) {
        // Both values are read only in updateViews during onCreate, so this must be called before
        // the dialog is first shown.
        checkEnabled = isShow;
        checkListener = listener;
    }

    @Override
    public void setTitle(@StringRes int resID) {
        // Only stores the resolved string and does not touch titleView, so calling it after
        // creation changes nothing on screen.
        titleText = getContext().getResources().getString(resID);
    }

    public void setTitleText(String title) {
        titleText = title;
        // titleView is null until onCreate has run. Until then the stored titleText is applied
        // later by updateViews.
        if (null != titleView) {
            // A null title is shown as an empty string.
            titleView.setText(titleText == null ? "" : title);
        }
    }

    public void setContentRes(@StringRes int resID) {
        contentText = getContext().getResources().getString(resID);
        if (null != contentTextView) {
            contentTextView.setText(contentText);
        }
    }

    public void setContentText(String message) {
        this.contentText = message;
        if (null != contentTextView) {
            contentTextView.setText(this.contentText == null ? "" : message);
        }
    }

    /**
     * A null or empty text hides the confirm button when the dialog is created.
     */
    public void setConfirmButton(String text, ClickListener confirmListener) {
        this.confirmText = text;
        this.setConfirmListener(confirmListener);
    }

    public void setConfirmButton(@StringRes int resID, ClickListener confirmListener) {
        this.confirmText = getContext().getResources().getString(resID);
        this.setConfirmListener(confirmListener);
    }

    public void setCancelButton(String text, ClickListener cancelListener) {
        this.cancelText = text;
        this.setCancelListener(cancelListener);
    }

    public void setCancelButton(@StringRes int resID, ClickListener cancelListener) {
        this.cancelText = getContext().getResources().getString(resID);
        this.setCancelListener(cancelListener);
    }

    /**
     * This setter and the message, positive and negative setters that follow are aliases that
     * delegate to the content, confirm and cancel setters.
     */
    public void setMessage(@StringRes int resID) {
        setContentRes(resID);
    }

    public void setMessage(String message) {
        setContentText(message);
    }

    public void setMessageText(String message) {
        setContentText(message);
    }

    public void setPositiveButton(String text, ClickListener listener) {
        setConfirmButton(text, listener);
    }

    public void setPositiveButton(@StringRes int resID, ClickListener listener) {
        setConfirmButton(resID, listener);
    }

    public void setNegativeButton(String text, ClickListener listener) {
        setCancelButton(text, listener);
    }

    public void setNegativeButton(@StringRes int resID, ClickListener listener) {
        setCancelButton(resID, listener);
    }

    /** Sets up the layout and returns this dialog, ready to show. */
    public AlertDialog build() {
        setupLayout();
        return this;
    }

}
