/*
 * Holds the content of a two-line toast: an icon choice, an optional drawable, a title and a
 * subtitle. Instances are made only through Builder, whose chained setters write straight into one
 * shared object. ToastViewBinder later reads that object through the getters to fill the complex
 * layout.
 */
package com.didi.echo.pop.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class ComplexParams {
    private IconType iconType;
    private Drawable icon;
    private String title;
    private String subtitle;

    /**
     * Private, so only the nested Builder can create and fill an instance.
     */
    private ComplexParams() {
    }

    public IconType getIconType() {
        return iconType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * SUCCESS and TIME select built-in drawables in ToastViewBinder. CUSTOM_ICON, like a null
     * type, shows the icon field instead, or hides the image when that field is null.
     */
    public enum IconType {
        SUCCESS, TIME, CUSTOM_ICON
    }

    public static class Builder extends ToastBuilder {
        private ComplexParams params;

        @Override
        public Object build() {
            return getParams();
        }

        public Builder(Context context) {
            super(context);
            params = new ComplexParams();
        }

        public Builder setIconType(IconType iconType) {
            params.iconType = iconType;
            return this;
        }

        /**
         * Resolves the id at call time through the builder's context, so the drawable is stored,
         * not the id.
         */
        public Builder setIcon(@DrawableRes int id) {
            params.icon = context.getResources().getDrawable(id);
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            params.icon = drawable;
            return this;
        }

        public Builder setTitle(@StringRes int id) {
            params.title = context.getResources().getString(id);
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder setSubtitle(@StringRes int id) {
            params.subtitle = context.getResources().getString(id);
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            params.subtitle = subtitle;
            return this;
        }

        public ComplexParams getParams() {
            return params;
        }
    }
}
