/*
 * Holds what a spinner toast shows: an optional text, and whether BACK may close it. Builder
 * writes its fields into one instance and returns that instance from both build() and getParams().
 */
package com.didi.echo.pop.toast;

import android.content.Context;
import android.support.annotation.StringRes;

public class ProgressParams {
    private String text;
    /**
     * Defaults to false, so unless it is set the spinner ignores BACK and its window is
     * non-focusable.
     */
    private boolean cancelable;

    private ProgressParams() {}

    public String getText() {
        return text;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public static class Builder extends ToastBuilder {
        private ProgressParams params;

        @Override
        public Object build() {
            return getParams();
        }

        public Builder(Context context) {
            super(context);
            params = new ProgressParams();
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setText(String text) {
            params.text = text;
            return this;
        }

        public Builder setText(@StringRes int id) {
            // Resolved right away through the builder's context.
            params.text = context.getResources().getString(id);
            return this;
        }

        public ProgressParams getParams() {
            return params;
        }
    }
}
