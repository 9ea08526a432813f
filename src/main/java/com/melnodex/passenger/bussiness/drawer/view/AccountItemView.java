package com.melnodex.passenger.bussiness.drawer.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the account screen: a label (description) and the value. The value is typed in place,
 * or, for a picker row (configurePickerItem), chosen in a picker the row's click opens.
 */
public class AccountItemView extends LinearLayout {
    private final TextView descriptionView;
    private final EditText contentView;

    public AccountItemView(Context context) {
        this(context, null);
    }

    public AccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        setPadding(dp(15), 0, dp(15), 0);

        descriptionView = new TextView(context);
        descriptionView.setTextColor(0xFF333333);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        descriptionView.setMinWidth(dp(80));
        addView(descriptionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentView = new EditText(context);
        contentView.setBackgroundDrawable(null);
        contentView.setSingleLine(true);
        contentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        contentView.setTextColor(0xFF666666);
        contentView.setHintTextColor(0xFFBBBBBB);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setDescription(int resId) {
        descriptionView.setText(resId);
    }

    public void setHint(int resId) {
        contentView.setHint(resId);
    }

    public void setContent(String content) {
        contentView.setText(content == null ? "" : content);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    public void setMaxLength(int maxLength) {
        contentView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
    }

    /** The value is chosen in a picker: not typed, and a click anywhere on the row opens it. */
    public void configurePickerItem() {
        contentView.setMovementMethod(null);
        contentView.setFocusable(false);
        contentView.setFocusableInTouchMode(false);
        contentView.setClickable(false);
        contentView.setLongClickable(false);
        contentView.setCursorVisible(false);
        setClickable(true);
    }

    /** A trade name may be long: it is cut at the end instead of scrolling. */
    public void configureTradeItem() {
        contentView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        contentView.setOnFocusChangeListener(listener);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
