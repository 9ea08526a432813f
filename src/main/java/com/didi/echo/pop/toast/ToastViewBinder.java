/*
 * Fills an inflated toast layout from one of the three params kinds, finding views by the fixed
 * ids imageView, textView and subTextView. Each bind overload sets the text, hides empty text
 * views and chooses the image. It then returns the same view it was given. The dialog and window
 * backends call it right after inflating.
 */
package com.didi.echo.pop.toast;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.echo.pop.R;

public class ToastViewBinder {
    public ToastViewBinder() {
    }

    /**
     * The view must contain imageView and textView. The progress image is always the spinner
     * drawable, whatever the params hold, and only the text is optional.
     */
    public View bind(View view, ProgressParams params) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        // TextUtils.isEmpty is true for null and for an empty string, so both hide the label
        // rather than leave blank space.
        if (!TextUtils.isEmpty(params.getText())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(params.getText());
        } else {
            textView.setVisibility(View.GONE);
        }
        imageView.setImageResource(R.drawable.toast_simple_progress);
        // Spins the image around its own center from 0 to 360 degrees in 1000 ms at constant
        // speed, repeated without end: one full turn per second.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotate);
        return view;
    }

    public View bind(View view, SimpleParams params) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        if (!TextUtils.isEmpty(params.getText())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(params.getText());
        } else {
            textView.setVisibility(View.GONE);
        }
        // Built-in types win over a custom drawable, so with SUCCESS the icon field is ignored.
        // For example, a null type with a null icon falls to the last branch and hides the image.
        if (SimpleParams.IconType.ERROR == params.getIconType()) {
            imageView.setImageResource(R.drawable.toast_simple_err);
        } else if (SimpleParams.IconType.SUCCESS == params.getIconType()) {
            imageView.setImageResource(R.drawable.toast_simple_ok);
        } else if (SimpleParams.IconType.NOTICE == params.getIconType()) {
            imageView.setImageResource(R.drawable.toast_simple_notice);
        } else {
            if (params.getIcon() == null) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageDrawable(params.getIcon());
            }
        }
        return view;
    }

    public View bind(View view, ComplexParams params) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        TextView subTextView = (TextView) view.findViewById(R.id.subTextView);
        if (!TextUtils.isEmpty(params.getTitle())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(params.getTitle());
        } else {
            textView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(params.getSubtitle())) {
            subTextView.setVisibility(View.VISIBLE);
            subTextView.setText(params.getSubtitle());
        } else {
            subTextView.setVisibility(View.GONE);
        }
        // Only SUCCESS and TIME have built-in images here. CUSTOM_ICON or a null type uses the
        // icon field, and the image is hidden when that is null too.
        if (ComplexParams.IconType.SUCCESS == params.getIconType()) {
            imageView.setImageResource(R.drawable.toast_complex_success);
        } else if (ComplexParams.IconType.TIME == params.getIconType()) {
            imageView.setImageResource(R.drawable.toast_complex_time);
        } else {
            if (params.getIcon() == null) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageDrawable(params.getIcon());
            }
        }
        return view;
    }
}
