/*
 * Keeps a named list of receiver objects and delivers events to them by reflection. dispatchEvent
 * posts one Runnable to the main thread, which walks the receivers and calls every matching method
 * of each. Matching methods are searched again on every delivery; nothing is cached.
 */
package com.didi.sdk.cache;

import com.didi.sdk.event.BusEvent;
import com.didi.sdk.event.Subscribe2;
import com.didi.sdk.util.ThreadHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named store whose events go to its receivers: every method of a registered object that is
 * marked {@link Subscribe2} and takes one {@link BusEvent} is called with each dispatched event,
 * on the main thread.
 */
public class BaseStore {
    private final String name;
    /**
     * Copy-on-write, so a receiver may register or remove receivers while a dispatch is iterating;
     * each run sees the list as it is when the Runnable runs, not when dispatchEvent was called.
     */
    private final CopyOnWriteArrayList<Object> receivers = new CopyOnWriteArrayList<Object>();

    public BaseStore(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void registerReceiver(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void removeReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    protected void dispatchEvent(final BusEvent event) {
        if (event == null) {
            return;
        }
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Object receiver : receivers) {
                    deliver(receiver, event);
                }
            }
        });
    }

    private static void deliver(Object receiver, BusEvent event) {
        // An exception from one subscriber leaves run at once, so the remaining methods and
        // receivers miss this event. An unchecked cause is rethrown as is; a checked one is
        // wrapped.
        for (Method m : subscriberMethods(receiver.getClass())) {
            try {
                m.invoke(receiver, event);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static List<Method> subscriberMethods(Class<?> cls) {
        List<Method> out = new ArrayList<Method>();
        // Walks the class and its superclasses up to Object; getDeclaredMethods includes private
        // methods, hence setAccessible.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] p = m.getParameterTypes();
                // The parameter must be BusEvent or a supertype such as Object; a method taking a
                // subclass of BusEvent is not matched.
                if (m.isAnnotationPresent(Subscribe2.class) && p.length == 1 && p[0].isAssignableFrom(BusEvent.class)) {
                    m.setAccessible(true);
                    out.add(m);
                }
            }
        }
        return out;
    }
}
