package com.didi.message.library.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

class RoundImageView extends ImageView {

    private final RectF rect = new RectF();
    /**
     * Starts as 5 dp and is converted to pixels once, in initPaints.
     */
    private float radius = 5;

    private final Paint srcInPaint = new Paint();
    private final Paint fillPaint = new Paint();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        this.srcInPaint.setAntiAlias(true);
        this.srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.fillPaint.setAntiAlias(true);
        // The colour is opaque white. SRC_IN keeps source pixels wherever this mask has alpha, so
        // only the covered area matters.
        this.fillPaint.setColor(0xffffffff);

        // For example, a density of 3.0 turns 5 into 15 px.
        radius = radius * getResources().getDisplayMetrics().density;
    }

    public void setRectAdius(float rectRadius) {
        // The value is taken as pixels. Unlike the default, it is not scaled by density.
        radius = rectRadius;
        invalidate();
    }

    // The rect extends one radius below the view so the bottom corners stay square.
    @Override  protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int w = this.getWidth();
        int h = this.getHeight();

        // draw reuses this rect. It is set after super.onLayout so that it follows the new size.
        this.rect.set(0, 0, w, h + this.radius);

    }

    @Override  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override  public void draw(Canvas canvas) {
        // The way drawing masked bitmaps works is that
        // the intersection of the src and dst are draw where the dst is defined
        // first, and then the src.  The easy way to do this is
        // to use saveLayer() to create a temporary buffer to draw the src
        // bitmap into, and then set the xfermode to SRC_IN which only shows the
        // intersection of the src and dst.
        // The rounded frame is drawn into the buffer, first.

        canvas.saveLayer(rect, this.fillPaint, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // This rounded shape becomes the mask in the first layer.
        canvas.drawRoundRect(rect, radius, radius, this.fillPaint);

        // Then draw the source bitmap over the frame and restore, resulting in
        // only the intersection of the src and dst being shown.
        canvas.saveLayer(rect, this.srcInPaint, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // The view draws into the second layer, which is blended onto the mask with SRC_IN when
        // restored.
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }
}
