/*
 * Holds the content of a one-line toast: an icon choice, an optional custom drawable and a text.
 * Builder fills a single instance through chained setters, and ToastViewBinder reads it to fill
 * the simple layout.
 */
package com.didi.echo.pop.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class SimpleParams {
    private IconType iconType;
    private Drawable icon;
    private String text;

    private SimpleParams() {
    }

    public IconType getIconType() {
        return iconType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    /**
     * ERROR, SUCCESS and NOTICE map to built-in images. CUSTOM_ICON, or no type at all, uses the
     * icon field instead, and a null icon hides the image.
     */
    public enum IconType {
        SUCCESS, ERROR, NOTICE, CUSTOM_ICON
    }

    public static class Builder extends ToastBuilder {
        /**
         * Created in the constructor and handed out as is, so setters called after build() still
         * change the returned object.
         */
        private SimpleParams params;

        @Override
        public Object build() {
            return getParams();
        }

        public Builder(Context context) {
            super(context);
            params = new SimpleParams();
        }

        public Builder setIconType(IconType iconType) {
            params.iconType = iconType;
            return this;
        }

        public Builder setIcon(@DrawableRes int id) {
            params.icon = context.getResources().getDrawable(id);
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            params.icon = drawable;
            return this;
        }

        public Builder setText(@StringRes int id) {
            params.text = context.getResources().getString(id);
            return this;
        }

        public Builder setText(String text) {
            params.text = text;
            return this;
        }

        public SimpleParams getParams() {
            return params;
        }
    }
}
