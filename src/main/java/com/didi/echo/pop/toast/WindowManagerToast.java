/*
 * Shows a toast by adding a full-screen TYPE_TOAST view straight to the WindowManager, used when
 * the Context is not an Activity. A params setter stores the kind and data. show() builds fresh
 * layout params and a fresh view on each call and adds it, and dismiss() removes that view. For
 * cancelable progress toasts, a focusable ToastContentView catches BACK and reports it through the
 * callback EchoToast supplied.
 */
package com.didi.echo.pop.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.didi.echo.pop.R;

public class WindowManagerToast implements ToastWindow<Void> {
    private Context context;
    private WindowManager windowManager;
    private EchoToast.DismissCallback callback;

    private EchoToast.Type type;
    private ProgressParams progressParams;
    private SimpleParams simpleParams;
    private ComplexParams complexParams;

    private View view;

    public WindowManagerToast(Context context) {
        this.context = context;
        // Fetched once; every add and remove call goes through it.
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void setCallback(Void host, EchoToast.DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        try {
            // Removes a view still attached from an earlier show(), so a view is never left added
            // twice; errors here are ignored.
            if (view != null && view.getParent() != null) {
                windowManager.removeViewImmediate(view);
            }
        } catch (Exception e) {
            //ignore
        }
        // MATCH_PARENT in both directions makes the window cover the screen, and the TRANSLUCENT
        // format lets what lies below show through transparent parts of the layout.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.setTitle("EchoToast");
        params.alpha = 1;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.packageName = context.getPackageName();
        // Progress windows stay touchable so ToastContentView can take input. The others add
        // FLAG_NOT_TOUCHABLE so touches reach what lies below. Cancelable progress windows are
        // focusable so BACK reaches ToastContentView; all others are non-focusable.
        if (EchoToast.Type.PROGRESS == type) {
            // Example: a non-cancelable progress toast gets KEEP_SCREEN_ON | NOT_FOCUSABLE, while
            // a cancelable one gets KEEP_SCREEN_ON alone.
            params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | (progressParams.isCancelable() ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        ToastViewBinder binder = new ToastViewBinder();
        if (EchoToast.Type.PROGRESS == type) {
            // ToastContentView wraps the simple layout, so the binder still finds imageView and
            // textView inside it.
            view = new ToastContentView(context, progressParams.isCancelable());
            binder.bind(view, progressParams);
        } else if (EchoToast.Type.SIMPLE == type) {
            view = LayoutInflater.from(context).inflate(R.layout.v_toast_simple, null);
            binder.bind(view, simpleParams);
        } else if (EchoToast.Type.COMPLEX == type) {
            view = LayoutInflater.from(context).inflate(R.layout.v_toast_complex, null);
            binder.bind(view, complexParams);
        }
        try {
            // Any exception from addView is ignored, so show() never throws to EchoToast.
            windowManager.addView(view, params);
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void dismiss() {
        try {
            // Removes the view only while it is attached, so a second dismiss() does nothing;
            // exceptions are ignored.
            if (view.getParent() != null) {
                windowManager.removeViewImmediate(view);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void setProgressParams(Context context, ProgressParams params) {
        this.type = EchoToast.Type.PROGRESS;
        this.progressParams = params;
    }

    @Override
    public void setSimpleParams(Context context, SimpleParams params) {
        this.type = EchoToast.Type.SIMPLE;
        this.simpleParams = params;
    }

    @Override
    public void setComplexParams(Context context, ComplexParams params) {
        this.type = EchoToast.Type.COMPLEX;
        this.complexParams = params;
    }

    /**
     * Inner, not static, so it reads the enclosing window's callback when BACK arrives.
     */
    public class ToastContentView extends RelativeLayout {
        private boolean cancelable;

        public ToastContentView(Context context, boolean cancelable) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.v_toast_simple, this, true);
            this.cancelable = cancelable;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent) {
            // BACK is consumed whenever the toast is cancelable, even with no callback. Both the
            // down and up events of one press reach here, but EchoToast.dismiss() checks its
            // showing flag, so the second call does nothing.
            if (cancelable && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (callback != null) {
                    callback.onDismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(keyEvent);
        }
    }
}
