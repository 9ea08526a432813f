/*
 * Process-wide singleton that owns at most one ConnectionMessageView floating in the window
 * manager. show builds the view on the caller's thread but adds it through MainThreadPoster's
 * main-thread handler; setMessage, hide and dismiss also post their work there, so all view
 * changes run on the main thread in call order. hide and dismiss do the same thing: remove the
 * view and clear the field so a later show builds a fresh one.
 */
package com.didi.sdk.log.floating;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.didi.sdk.log.handler.MainThreadPoster;

public class FloatingWindowManager {
    private static volatile FloatingWindowManager instance;
    private ConnectionMessageView view = null;

    private Handler handler;


    private FloatingWindowManager(){
        handler = MainThreadPoster.getHandler();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    public void show(final Context context) {
        // The view is assigned before the add is posted, so a second show before the post runs
        // finds it set and does not add it twice.
        if (view == null) {
            final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (view == null) {
                view = new ConnectionMessageView(context);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addToWindow(wm);
                }
            });
        }
    }

    public void setMessage(final String msg) {
        // Messages sent before show or after hide are dropped; the posted task checks view again
        // because a hide posted earlier may have cleared it.
        if(view == null || TextUtils.isEmpty(msg))
            return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null)
                    view.setMsg(msg);
            }
        });
    }

    public void hide(final Context context) {
        if(context == null)
            return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(view);
                    view = null;
                }
            }
        });
    }

    public void dismiss(final Context context) {
        if(context == null)
            return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if ( view != null) {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(view);
                    view = null ;
                }
            }
        });

    }



    private void addToWindow(WindowManager wm) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = -2;
        params.height = -2;
        params.type = 2002;
        params.flags = 24;
        params.format = -2;
        params.x = 0;
        // y is minus half the display height, e.g. a 1920 px tall display gives y = -960.
        params.y = -wm.getDefaultDisplay().getHeight() / 2;
        wm.addView(view, params);

    }
}
