/*
 * Runnable that delivers one event and its arguments to the owner's listener. The listener is read
 * when the task runs, not when it is created.
 */
package com.alipay.robot.external;

import com.alipay.c.event.EventType;

/**
 * 在新线程中把事件转发给监听器
 */
final class EventDispatchTask implements Runnable {
	final ExternalInterfaceManager owner;
	private final Object[] arguments;
	private final EventType eventType;

	EventDispatchTask(ExternalInterfaceManager owner, final EventType type, final Object[] arguments) {
		this.owner = owner;
		this.eventType = type;
		this.arguments = arguments;
	}

	@Override
	public final void run() {
		owner.listener.onEvent(this.eventType, this.arguments);
	}
}
