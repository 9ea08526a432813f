package com.didi.message.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.didi.message.library.view.CircleCropTransformation;

/**
 * ViewHolder
 *
 */
public class ViewHolder {

    /**
     * Child views keyed by id. They are filled lazily by findViewCached, so each id is searched in
     * the row only once.
     */
    private final SparseArray<View> views;
    private View convertView;
    /**
     * -1 means no position was given, and getPosition then throws.
     */
    private int position;
    private final Context context;
    /**
     * This tag is held by the holder and is separate from the row view's tag, which holds the
     * holder itself.
     */
    Object tag;

    public ViewHolder(Context context, ViewGroup parent, int layoutId,
                      int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();
        // The parent supplies layout params, but attachToRoot is false, so the adapter stays the
        // one that adds the row.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // getWithPosition relies on this tag to find the holder again when the row is recycled.
        convertView.setTag(this);
    }

    /**
     * Wraps an existing view group instead of inflating a layout.
     * Otherwise, use
     * {@link #ViewHolder(Context, ViewGroup, int, int)}
     *
     * @param context
     * @param convertView
     */
    protected ViewHolder(Context context, ViewGroup convertView) {
        this.context = context;
        this.position = -1;
        this.views = new SparseArray<View>();
        // The wrapped view's tag is not set, so getWithPosition cannot recover this holder from
        // that view.
        this.convertView = convertView;
    }

    /**
     * Gets a ViewHolder without a position.
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @return ViewHolder
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId) {

        // -1 marks a holder that has no position.
        return getWithPosition(context, convertView, parent, layoutId, -1);
    }

    /**
     * Reuses the holder of the convert view, or inflates a new one.
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return ViewHolder
     */
    static ViewHolder getWithPosition(Context context, View convertView,
                                      ViewGroup parent, int layoutId, int position) {
        final ViewHolder holder;
        if (convertView == null) {
            // layoutId is used only when inflating. A recycled view keeps its old layout even if a
            // different id is passed.
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // The recycled view must come from the inflating constructor. Any other tag fails with
            // ClassCastException, and a missing tag fails with NullPointerException on the next
            // line.
            holder = (ViewHolder) convertView.getTag();
            // The recycled row now shows a different item, so the stored position must follow it.
            holder.position = position;
        }
        return holder;
    }

    public static ViewHolder create(Context context, ViewGroup mainView) {
        return new ViewHolder(context, mainView);
    }

    public <T extends View> T findView(int viewId) {
        // The caller's variable decides T. A mismatched view type fails with ClassCastException at
        // the assignment.
        return findViewCached(viewId);
    }

    /**
     * Retrieve the TextView with the viewId and sets its text with the text.
     * Also sets the visibility to VISIBLE.
     *
     * @param viewId
     * @param text
     * @return this
     */
    public ViewHolder setText(int viewId, String text) {
        TextView tv = findViewCached(viewId);
        tv.setText(text);
        // This also forces the view VISIBLE, undoing an earlier setVisible(viewId, false).
        tv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 如果数据不空 则更新
     *
     * @param viewId
     * @param text
     * @return this
     */
    public ViewHolder setTextIfNotEmpty(int viewId, String text) {
        TextView tv = findViewCached(viewId);
        // Null or empty text leaves the previous text, so a recycled row keeps its old value. Only
        // here is a missing view skipped; the other setters throw NullPointerException.
        if (!TextUtils.isEmpty(text) && tv != null) {
            tv.setText(text);
        }
        return this;
    }

    public ViewHolder setGravity2(int viewId, int gravity) {
        TextView tv = findViewCached(viewId);
        tv.setGravity(gravity);
        return this;
    }

    /**
     * Set the image of the ImageView to the given resId.
     *
     * @param viewId
     * @param resId
     * @return this
     */
    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView iv = findViewCached(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * Set the background color of the view found by the given id to the given
     * color.
     *
     * @param viewId
     * @param color
     * @return this
     */
    public ViewHolder setBackgroundColor2(int viewId, int color) {
        View v = findViewCached(viewId);
        v.setBackgroundColor(color);
        return this;
    }

    /**
     * Set the background resource of the view found by the given id to the
     * given resource.
     *
     * @param viewId
     * @param resId
     * @return this
     */
    public ViewHolder setBackgroundResource2(int viewId, int resId) {
        View v = findViewCached(viewId);
        v.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setTextColor2(int viewId, int color) {
        TextView tv = findViewCached(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = findViewCached(viewId);
        // colorRes is a resource id that is resolved here. setTextColor2 expects an ARGB value
        // instead.
        tv.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    /**
     * Sets the image drawable of the ImageView with the given viewId to the
     * given drawable.
     *
     * @param viewId
     * @param drawable
     * @return this
     */
    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView iv = findViewCached(viewId);
        iv.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setImageUrlTransformed(int viewHolderId, String imgUrl) {
        final ImageView iv = findViewCached(viewHolderId);
        Glide.with(context).load(imgUrl).asBitmap().centerCrop().transform(new CircleCropTransformation(context)).into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                // A null bitmap leaves the current image, so a recycled row may still show the
                // previous picture.
                if (resource != null)
                    view.setImageBitmap(resource);
            }
        });
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String imgUrl) {
        final ImageView iv = findViewCached(viewId);
        Glide.with(context).load(imgUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null)
                    view.setImageBitmap(resource);
            }
        });

        return this;
    }

    public ViewHolder setImageUrl(int viewId, String imgUrl, BitmapTransformation transformation) {
        final ImageView iv = findViewCached(viewId);
        Glide.with(context).load(imgUrl).asBitmap().centerCrop().transform(transformation).into(new BitmapImageViewTarget(iv) {
            @Override
            protected void setResource(Bitmap resource) {
                if (resource != null) {
                    view.setImageBitmap(resource);
                    // The scale type is never reset, so the view stays FIT_XY for any later load
                    // into it.
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        });

        return this;
    }

    /**
     * Sets the image of an ImageView to the given bitmap.
     *
     * @param viewId
     * @param bitmap
     * @return this
     */
    public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView iv = findViewCached(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Sets the alpha of the given view. For api 11 and up, sets the alpha
     * directly. For api 10 and below, uses a AlphaAnimation to set the alpha.
     *
     * @param viewId
     * @param alpha
     * @return this
     */
    public ViewHolder setAlpha2(int viewId, float alpha) {
        if (Build.VERSION.SDK_INT >= 11) {
            findViewCached(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
            alphaAnim.setDuration(0);
            // fillAfter keeps the alpha once the zero-length animation ends. Without it, the view
            // returns to full opacity.
            alphaAnim.setFillAfter(true);
            findViewCached(viewId).startAnimation(alphaAnim);
        }
        return this;
    }

    /**
     * Sets the visibility of the given view.
     *
     * @param viewId
     * @param visible
     * @return this
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        // false means GONE, not INVISIBLE, so the hidden view takes no layout space.
        findViewCached(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Adds links into a TextView.
     *
     * @param viewId
     * @return this
     */
    public ViewHolder linkify(int viewId) {
        TextView textView = findViewCached(viewId);
        // Links are built from the current text, so this must run after the text is set.
        Linkify.addLinks(textView, Linkify.ALL);
        return this;
    }

    /**
     * Sets the progress of a ProgressBar.
     *
     * @param viewId
     * @param progress
     * @return this
     */
    public ViewHolder setProgress2(int viewId, int progress) {
        ProgressBar pb = findViewCached(viewId);
        pb.setProgress(progress);
        return this;
    }

    /**
     * Sets the progress and max of a ProgressBar.
     *
     * @param viewId
     * @param progress
     * @param max
     * @return this
     */
    public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar pb = findViewCached(viewId);
        // Max is set first because setProgress clamps to the current max. With an old max of 100,
        // progress 150 and new max 200, the reversed order would leave the bar at 100.
        pb.setMax(max);
        pb.setProgress(progress);
        return this;
    }

    /**
     * Sets the range of a ProgressBar to 0...max.
     *
     * @param viewId
     * @param max
     * @return this
     */
    public ViewHolder setMax2(int viewId, int max) {
        ProgressBar pb = findViewCached(viewId);
        pb.setMax(max);
        return this;
    }

    /**
     * Sets the on click listener of the view.
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        findViewCached(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Sets the on touch listener of the view.
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        findViewCached(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * Sets the on long click listener of the view.
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public ViewHolder setOnLongClickListener2(int viewId,
                                              View.OnLongClickListener listener) {
        findViewCached(viewId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * Sets the listview or gridview's item click listener of the view.
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public ViewHolder setOnItemClickListener2(int viewId,
                                              AdapterView.OnItemClickListener listener) {
        ((AdapterView<?>) findViewCached(viewId))
                .setOnItemClickListener(listener);
        return this;
    }

    /**
     * Sets the listview or gridview's item long click listener of the view.
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public ViewHolder setOnItemLongClickListener2(int viewId,
                                                  AdapterView.OnItemLongClickListener listener) {
        ((AdapterView<?>) findViewCached(viewId))
                .setOnItemLongClickListener(listener);
        return this;
    }

    /**
     * Sets the listview or gridview's item selected click listener of the
     * view.
     *
     * @param viewId
     * @param listener
     * @return this
     */
    public ViewHolder setOnItemSelectedListener2(int viewId,
                                                 AdapterView.OnItemSelectedListener listener) {
        ((AdapterView<?>) findViewCached(viewId))
                .setOnItemSelectedListener(listener);
        return this;
    }

    /**
     * Sets the tag of the view.
     *
     * @param viewId
     * @param tag
     * @return this
     */
    public ViewHolder setTag2(int viewId, Object tag) {
        findViewCached(viewId).setTag(tag);
        return this;
    }

    /**
     * Sets the tag of the view.
     *
     * @param viewId
     * @param key
     * @param tag
     * @return this
     */
    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        findViewCached(viewId).setTag(key, tag);
        return this;
    }

    /**
     * Sets the adapter of a adapter view.
     *
     * @param viewId
     * @param adapter
     * @return this
     */
    public ViewHolder setAdapter2(int viewId, Adapter adapter) {
        AdapterView view = findViewCached(viewId);
        view.setAdapter(adapter);
        return this;
    }

    /**
     * Retrieve the convertView
     *
     * @return The convertView in which the ViewHolder is working.
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * Retrieve the overall position of the data in the list.
     *
     * @return The position of the row in the adapter's list.
     * @throws IllegalStateException if the position is -1.
     */
    public int getPosition() {
        // get() and create() store -1 on purpose.
        if (position == -1) {
            throw new IllegalStateException(
                    "Use ViewFindHolder constructor with "
                            + "position if you need to retrieve the position.");
        }
        return position;
    }

    /**
     * Finds the view by id, caching it for later lookups.
     *
     * @param id
     * @return view
     */
    protected <T extends View> T findViewCached(int id) {
        View childView = views.get(id);
        if (childView == null) {
            // A missing id yields null. That null is stored, so the next call searches again.
            childView = convertView.findViewById(id);
            views.put(id, childView);
        }
        // Unchecked cast; the caller must ask for the real view type.
        return (T) childView;
    }

    /**
     * Returns the object associated with this holder.
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Associates an object with this holder.
     */
    public void setTag3(Object object) {
        this.tag = object;
    }

}
