/*
 * Singleton, created on first use, that forwards each event to a package-visible listener on a new
 * thread. Events are dropped while no listener is set.
 */
package com.alipay.robot.external;

import com.alipay.c.event.EventListener;
import com.alipay.c.event.EventType;

public final class ExternalInterfaceManager implements EventListener {
    private static ExternalInterfaceManager instance;
    EventListener listener;
    private String interfaceName = "trobotexternalinterface";

    public static ExternalInterfaceManager getInstance() {
        if (instance == null)
            instance = new ExternalInterfaceManager();
        return instance;
    }

    @Override
    public final void onEvent(EventType type, Object... arguments) {
        if (listener != null) {
            EventDispatchTask dispatchTask = new EventDispatchTask(this, type,
                    arguments);
            // Each event gets its own thread, so onEvent returns without waiting and events may
            // reach the listener in any order.
            new Thread(dispatchTask).start();
        }
    }
}
