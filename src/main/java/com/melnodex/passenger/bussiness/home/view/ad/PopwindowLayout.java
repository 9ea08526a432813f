/*
 * Holds the pop-up ad views: it inflates its own child layout and scales the image view to a fixed
 * design aspect ratio. initViews must be called first, to inflate layout_home_popowindow and look
 * up the image and close views. updateImageSize then sets the image width to about 78.7% of the
 * screen width and keeps the height in the 590:792 ratio.
 */
package com.melnodex.passenger.bussiness.home.view.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.next.psnger.utils.LogUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.lib.utils.ScreenUtil;

public class PopwindowLayout extends RelativeLayout {
    /**
     * Kept from the constructor because initViews needs it to obtain the LayoutInflater.
     */
    private Context context;

    /**
     * Only the ratio of these two values is used, to derive the image height from its width.
     */
    public static final int DESIGN_WIDTH = 590;
    public static final int DESIGN_HEIGHT = 792;

    private int imageWidth;
    private int imageHeight;

    private View imageView;
    private View closeView;

    public PopwindowLayout(Context context) {
        super(context);
        this.context = context;
    }

    public PopwindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PopwindowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void updateImageSize() {
        // Example: a 1080-pixel-wide screen gives 1080 × 0.78666 ≈ 849.6, so the width is 849 and
        // the height is 792 × 849.6 / 590 ≈ 1140.
        double width = ScreenUtil.getScreenWidth() * 0.78666;
        imageWidth = (int) width;

        // Uses the unrounded double width, so the truncation of imageWidth does not shift the
        // height.
        imageHeight = (int) (DESIGN_HEIGHT * width / DESIGN_WIDTH);

        LogUtil.d("jdoe", " mImageWidth = " + imageWidth +" mImageHeight = " + imageHeight);

        // The cast holds because imageView was inflated with this RelativeLayout as its parent.
        // imageView is null until initViews has run.
        RelativeLayout.LayoutParams imageLp = (LayoutParams) imageView.getLayoutParams();
        imageLp.width = imageWidth;
        imageLp.height = imageHeight;
        imageView.setLayoutParams(imageLp);
    }


    public void initViews() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this layout.
        li.inflate(R.layout.layout_home_popowindow, this);

        imageView = findViewById(R.id.pop_image);
        closeView = findViewById(R.id.pop_close);
    }
}
