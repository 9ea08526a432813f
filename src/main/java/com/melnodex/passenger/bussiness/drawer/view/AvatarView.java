/*
 * Builds the avatar row in code. A weighted label on the left takes the free width, and a fixed 56
 * dp square image on the right starts with the default avatar. setAvatarUrl loads through Glide,
 * while setAvatarBitmap shows a picture the caller has already decoded at the size from
 * getImageViewSize.
 */
package com.melnodex.passenger.bussiness.drawer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnodex.passenger.R;

/**
 * The avatar row of the account screen: a label and the picture, loaded from its URL or shown from
 * a local picture just picked.
 */
public class AvatarView extends LinearLayout {
    /**
     * Edge of the square picture in dp. The layout and getImageViewSize both derive from it, so
     * they stay equal.
     */
    private static final int AVATAR_DP = 56;
    private final ImageView imageView;
    private String avatarUrl;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(15), dp(10), dp(15), dp(10));
        setClickable(true);

        TextView label = new TextView(context);
        label.setText("头像");
        label.setTextColor(0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.avart_account);
        addView(imageView, new LayoutParams(dp(AVATAR_DP), dp(AVATAR_DP)));
    }

    public void setAvatarUrl(String url) {
        // The URL is kept even when empty, but then nothing is loaded and the current picture
        // stays.
        avatarUrl = url;
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).placeholder(R.drawable.avart_account).into(imageView);
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /** Width and height of the picture in pixels, for decoding a local picture at that size. */
    public int[] getImageViewSize() {
        return new int[] {dp(AVATAR_DP), dp(AVATAR_DP)};
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Converts dp to pixels for the current screen and truncates the result: 15 dp at density 2.75
     * is 41.25, which gives 41 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
