/*
 * Shows a blurred cover image that loads from a url and stretches as the drawer is dragged.
 * setImageUrl loads a bitmap through Glide into one shared target. The target copies the bitmap,
 * shrinks it to a tenth and sets two blurred versions, one as this view's background and one in
 * the inner ImageView. onMeasure records the base height, and applyBlur grows the view from that
 * height and fades the image. Only the url is saved across state restores, and restoring loads and
 * blurs the image again.
 */
package com.melnodex.passenger.bussiness.drawer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.drawer.entity.FastBlur;

public class BlurView extends FrameLayout {
    /**ImageView*/
    private ImageView imageView = null;
    /**缓存的高度*/
    private int cachedHeight = 0;
    /**当前View的渲染的图片url*/
    private String imageUrl = null;
    /**
     * Kept in a field so that each setImageUrl call reuses the same target, which lets Glide
     * replace an earlier request for it.
     */
    private SimpleTarget<Bitmap> blurTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            blurAndShow(resource, glideAnimation);

        }

        /**
         * 模糊并显示背景图
         *
         * @param sourceBitmap
         * @param glideAnimation
         */
        public void blurAndShow(Bitmap sourceBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
            if (sourceBitmap == null) {
                return;
            }
            Bitmap astrictImage = null;
            // The tag holds the hash of the last bitmap blurred here. A matching hash means that
            // bitmap is already shown, so the blur is skipped.
            Object tagKeyObject = imageView.getTag(R.id.tag_sidebar_cover_image_source_bitmap_hash_key);
            if (tagKeyObject != null && ((Integer) tagKeyObject).intValue() == sourceBitmap.hashCode()) {
                return;
            }
            // get a reference
            Bitmap srcReferenceImage = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas srcReferenceCanvas = new Canvas(srcReferenceImage);
            // Draw the real bitmap to reference canvas.
            srcReferenceCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            int orginialWidth = sourceBitmap.getWidth();
            int orginialHeight = sourceBitmap.getHeight();
            float BITMAP_SCALE = 0.1f;
            // At 0.1, a 720 by 400 source becomes 72 by 40, so the blur works on about a hundredth
            // of the pixels.
            int destWidth = (int) (orginialWidth * BITMAP_SCALE);
            int destHeight = (int) (orginialHeight * BITMAP_SCALE);
            // Scale down before blurring
            astrictImage = Bitmap.createScaledBitmap(
                    srcReferenceImage, destWidth, destHeight, false);
            FastBlur fastBlur = new FastBlur();
            // Both blurs start from the same shrunk bitmap: the one passed 20 becomes the
            // background and the one passed 8 goes to the image.
            setBackgroundDrawable(new BitmapDrawable(fastBlur.blur(astrictImage, 20)));
            imageView.setImageBitmap(fastBlur.blur(astrictImage, 8));
            imageView.setTag(R.id.tag_sidebar_cover_image_source_bitmap_hash_key, Integer.valueOf(sourceBitmap.hashCode()));
        }
    };

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.v_blur_view, this);
        imageView = (ImageView) findViewById(R.id.image_cover);
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .asBitmap()
                .into(blurTarget);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // cachedHeight is set only here and only while it is still 0, so the first nonzero height
        // becomes the base for applyBlur. Later remeasures, caused by applyBlur changing the
        // height, don't move it.
        if (cachedHeight == 0) {
            cachedHeight = getMeasuredHeight();
        }
    }

    /**
     * 根据偏移量来调整背景图的透明度和尺寸
     *
     * @param alpha
     * @param dragOffset
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void applyBlur(float alpha, float dragOffset) {
        imageView.setAlpha(alpha);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // For cachedHeight 300 and dragOffset 60, both margins become -30 and the height becomes
        // 360, so the view widens by 60 and grows 60 taller. Only the image alpha changes, not the
        // background's.
        p.rightMargin = (int) (-dragOffset / 2f);
        p.leftMargin = (int) (-dragOffset / 2f);
        p.height = (int) (cachedHeight + dragOffset);
        setLayoutParams(p);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The framework calls this only for views that have an id, so a BlurView without an id
        // keeps no url.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.imageUrl = imageUrl;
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
        // Reloading through Glide redoes the blur, because no bitmap is saved.
        setImageUrl(ss.imageUrl);
    }

    public static class SavedState extends BaseSavedState {
        String imageUrl = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.imageUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(imageUrl);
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
