/*
 * Draws its image clipped to a rounded rectangle and sets its height from its width. Attributes
 * give the corner radius (10 dp by default) and a height-to-width ratio (1.0 by default). Each
 * onDraw turns the current drawable into a bitmap and builds a BitmapShader scaled so the image
 * covers the view. It then paints a rounded rectangle of the view's size with that shader. The
 * rectangle is created in onSizeChanged during layout, before a laid-out view is drawn.
 */
package com.melnodex.passenger.bussiness.home.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.melnodex.passenger.R;

/**
 * 圆角图片
 */
public class RounderImageView extends ImageView {
    private BitmapShader shader;
    private Matrix matrix;
    private Paint paint;
    private int radius;
    private RectF rect;
    private final int DEFAULT_RADIUS = 10;
    private float aspectRatio = 1.0f;

    public RounderImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RounderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RounderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RounderImageView);
        // Index 1 is the radius and index 0 is the aspect ratio within
        // R.styleable.RounderImageView. The default radius converts 10 dp to pixels.
        radius = typedArray.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS, getResources().getDisplayMetrics()));
        aspectRatio = typedArray.getFloat(0, aspectRatio);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, an aspect ratio of 0.5 on a width of 600 pixels gives a height of 300,
        // whatever the height spec asked for.
        int height = (int) (aspectRatio * width);
        setMeasuredDimension(width, height);
    }

    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bmp = toBitmap(drawable);
            // CLAMP stretches the edge pixels into any area the scaled bitmap does not reach.
            shader = new BitmapShader(bmp,
                    BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            float scale = 1.0f;
            if (bmp.getWidth() != getWidth() || bmp.getHeight() != getHeight()) {
                // Taking the larger factor makes the bitmap cover the view, and the overflow past
                // the right or bottom edge is cut off. For example, a 200×100 bitmap in a 300×300
                // view scales by max(1.5, 3.0) = 3.0, to 600×300.
                scale = Math.max(getWidth() * 1.0f / bmp.getWidth(), getHeight() * 1.0f / bmp.getHeight());
            }
            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so nothing is painted when there is no drawable.
        if (getDrawable() != null) {
            updateShader();
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding the rectangle on every size change keeps the rounded rectangle the same size
        // as the view.
        rect = new RectF(0, 0, w, h);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size are drawn at the view's size, with at least 1 pixel per
        // side, so createBitmap never gets a zero dimension.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

}
