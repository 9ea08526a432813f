package com.didi.sdk.fastframe.presenter;

import android.content.Context;

import com.didi.sdk.fastframe.view.BaseView;

import java.lang.reflect.Constructor;

/**
 * Base of the payment screens' presenters: holds the context and the view and makes models.
 * bindActivity tells whether models get the activity (true) or the application context.
 */
public class BasePresenter implements IPresenter {
    public static boolean bindActivity = true;

    protected Context context;
    protected BaseView baseView;

    public BasePresenter(Context context, BaseView view) {
        this.context = context;
        this.baseView = view;
    }

    /** A model made with its (Context) constructor. */
    protected <T> T createModel(Context context, Class<T> cls) {
        Context c = context;
        if (!bindActivity && context != null && context.getApplicationContext() != null) {
            c = context.getApplicationContext();
        }
        try {
            for (Constructor<?> ctor : cls.getDeclaredConstructors()) {
                Class<?>[] p = ctor.getParameterTypes();
                if (p.length == 1 && p[0].isAssignableFrom(Context.class)) {
                    ctor.setAccessible(true);
                    return cls.cast(ctor.newInstance(c));
                }
            }
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create model " + cls.getName(), e);
        }
    }
}
