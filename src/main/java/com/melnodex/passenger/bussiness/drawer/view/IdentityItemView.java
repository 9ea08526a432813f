/*
 * Shows one account row with a title icon and text and a content icon and text, filled from an
 * IdentityInfo. Each constructor calls initViews, which inflates the layout and looks up the four
 * children once. setIdentityInfo fills each icon from a remote url first, then from a resource id,
 * and otherwise hides it; it chooses the content text from the normal or the warning text. The
 * info object is kept and written into saved state as a Serializable, so a restore rebuilds the
 * whole row through setIdentityInfo.
 */
package com.melnodex.passenger.bussiness.drawer.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.drawer.entity.IdentityInfo;

public class IdentityItemView extends RelativeLayout {
    private ImageView titleImageView = null;

    private TextView titleTextView = null;
    private ImageView contentImageView = null;
    private TextView contentTextView = null;
    /**
     * The last info passed to setIdentityInfo, or null after clearing; onSaveInstanceState stores
     * this value.
     */
    private IdentityInfo identityInfo = null;

    public IdentityItemView(Context context) {
        super(context);
        initViews();
    }

    public IdentityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public IdentityItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.v_account_item, this);

        titleImageView = (ImageView) findViewById(R.id.image_title);
        titleTextView = (TextView) findViewById(R.id.text_title);
        contentImageView = (ImageView) findViewById(R.id.image_content);
        contentTextView = (TextView) findViewById(R.id.text_content);

    }

    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;

        // Null clears the icons and texts but leaves their visibility and the text colour as they
        // were.
        if (identityInfo == null) {
            titleImageView.setImageBitmap(null);
            titleTextView.setText(null);
            contentImageView.setImageBitmap(null);
            contentTextView.setText(null);
        } else {
            // A url takes priority over a resource id. Glide loads it with the application
            // context, so the request is not tied to an Activity lifecycle.
            if (!TextUtils.isEmpty(identityInfo.titleImage)) {
                Glide.with(getContext().getApplicationContext())
                        .load(identityInfo.titleImage)
                        .into(titleImageView);
                titleImageView.setVisibility(VISIBLE);
            } else if (identityInfo.titleImageId != 0) {
                // Clearing first cancels any url load still pending for this ImageView, which
                // could otherwise finish later and replace the resource image.
                Glide.clear(titleImageView);
                titleImageView.setImageResource(identityInfo.titleImageId);
                titleImageView.setVisibility(VISIBLE);
            } else {
                Glide.clear(titleImageView);
                titleImageView.setImageBitmap(null);
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                titleImageView.setVisibility(INVISIBLE);
            }
            titleTextView.setText(identityInfo.titleText);

            if (!TextUtils.isEmpty(identityInfo.contentImage)) {
                Glide.with(getContext().getApplicationContext())
                        .load(identityInfo.contentImage)
                        .into(contentImageView);
                contentImageView.setVisibility(VISIBLE);
            } else if (identityInfo.contentImageId != 0) {
                Glide.clear(contentImageView);
                contentImageView.setImageResource(identityInfo.contentImageId);
                contentImageView.setVisibility(VISIBLE);
            } else {
                Glide.clear(contentImageView);
                contentImageView.setImageBitmap(null);
                contentImageView.setVisibility(INVISIBLE);
            }
            // Normal content text wins and is drawn grey; the warning text is used only when there
            // is none, and it is drawn red. With neither, the text is cleared and keeps the colour
            // from the previous call.
            if (!TextUtils.isEmpty(identityInfo.contentText)) {
                contentTextView.setText(identityInfo.contentText);
                contentTextView.setTextColor(Color.parseColor("#adadad"));
            } else if (!TextUtils.isEmpty(identityInfo.contentWaringText)) {
                contentTextView.setText(identityInfo.contentWaringText);
                contentTextView.setTextColor(Color.parseColor("#fa2419"));
            } else {
                contentTextView.setText(null);
            }
        }


    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.identityInfo = identityInfo;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Applying the restored info reruns the Glide loads, so the images come back from url or
        // resource rather than from saved bitmaps.
        setIdentityInfo(ss.identityInfo);
    }

    public static class SavedState extends BaseSavedState {
        IdentityInfo identityInfo = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The cast relies on writeToParcel having written an IdentityInfo.
            this.identityInfo = (IdentityInfo) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // writeSerializable needs IdentityInfo to be Serializable, and it stores the whole
            // object.
            out.writeSerializable(identityInfo);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
