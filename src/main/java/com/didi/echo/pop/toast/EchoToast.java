/*
 * Picks a display backend from the Context, hands it one kind of params, and tracks whether it is
 * on screen. A factory method builds the toast. show() asks the window to appear and, for simple
 * and complex toasts, posts an auto-dismiss to the main thread. dismiss() hides the window and
 * cancels that post. The windows call back through dismissCallback on BACK, so every close path
 * runs through dismiss() and keeps the showing flag in step.
 */
package com.didi.echo.pop.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EchoToast {
    public static final int LENGTH_SHORT = 1;
    public static final int LENGTH_LONG = 2;
    public static final String TAG = EchoToast.class.getSimpleName();

    /**
     * Static and bound to the main looper, so dismissRunnable runs on the UI thread whichever
     * thread called show().
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private ToastWindow window;
    private Type type;
    private int duration;
    private boolean showing;

    private EchoToast(Context context, ComplexParams params, @Duration int duration) {
        createWindow(context);
        this.type = Type.COMPLEX;
        this.duration = duration;
        window.setComplexParams(context, params);
    }

    private EchoToast(Context context, SimpleParams params, @Duration int duration) {
        createWindow(context);
        this.type = Type.SIMPLE;
        this.duration = duration;
        window.setSimpleParams(context, params);
    }

    /**
     * Progress toasts take no duration: show() posts no auto-dismiss for them, so they stay until
     * dismiss() is called or BACK closes a cancelable one.
     */
    private EchoToast(Context context, ProgressParams params) {
        createWindow(context);
        this.type = Type.PROGRESS;
        window.setProgressParams(context, params);
    }

    public static EchoToast ofProgress(Context context, ProgressParams params) {
        return new EchoToast(context, params);
    }

    public static EchoToast ofSimple(Context context, SimpleParams params, @Duration int duration) {
        return new EchoToast(context, params, duration);
    }

    public static EchoToast ofComplex(Context context, ComplexParams params, @Duration int duration) {
        return new EchoToast(context, params, duration);
    }

    private void createWindow(Context context) {
        // FragmentActivity is a subclass of Activity, so it must be tested first to get the
        // support fragment manager; any other Context falls back to a WindowManager window.
        // dismissCallback is already set here because field initializers run before the
        // constructor body.
        if (context instanceof FragmentActivity) {
            window = new SupportDialogToast();
            window.setCallback(((FragmentActivity) context).getSupportFragmentManager(), dismissCallback);
        } else if (context instanceof Activity) {
            window = new FrameworkDialogToast();
            window.setCallback(((Activity) context).getFragmentManager(), dismissCallback);
        } else {
            window = new WindowManagerToast(context);
            window.setCallback(null, dismissCallback);
        }
    }

    public EchoToast show() {
        if (!showing) {
            Log.d(TAG, "show -> window type = " + window.getClass().getSimpleName());
            window.show();
            if (Type.SIMPLE == type || Type.COMPLEX == type) {
                // Any duration value other than LENGTH_LONG ends at 2000 ms; LENGTH_LONG gives
                // 3000 ms.
                long delay = 2000;
                switch (duration) {
                    case LENGTH_LONG:
                        delay = 3000L;
                        break;
                    case LENGTH_SHORT:
                        delay = 2000L;
                        break;
                }
                mainHandler.postDelayed(dismissRunnable, delay);
            }
            showing = true;
        }
        return this;
    }

    public void dismiss() {
        if (showing) {
            Log.d(TAG, "dismiss -> window type = " + window.getClass().getSimpleName());
            window.dismiss();
            // Cancels a pending auto-dismiss when the toast closes early, so a later show() is not
            // cut short by the old timer.
            mainHandler.removeCallbacks(dismissRunnable);
            showing = false;
        }
    }

    private DismissCallback dismissCallback = new DismissCallback() {
        @Override
        public void onDismiss() {
            EchoToast.this.dismiss();
        }
    };

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            EchoToast.this.dismiss();
        }
    };

    enum Type {
        PROGRESS, SIMPLE, COMPLEX
    }

    interface DismissCallback {
        void onDismiss();
    }

    @IntDef({LENGTH_SHORT, LENGTH_LONG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }
}
