package com.didichuxing.alpha.datasender;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.record.Event;
import com.didichuxing.alpha.common.utils.AlphaLog;

import java.util.Map;

/**
 * Entry point for reporting events. It checks initialisation and the event id, queues the event on
 * EventSendQueue, and triggers an immediate asynchronous dump in debug mode or on request.
 */
public class EventSender {
	
	public static void send(Event event){
		// Events sent before initialisation are silently dropped.
		if(!AlphaConfig.IS_INIT) {
			return ;
		}
		// Rejects a null event, and any event whose id is null or empty.
		if (event == null || event.getEventId() == null || event.getEventId().length() == 0) {
			AlphaLog.e("send fail! event is null.");
			return ;
		}
		EventSendQueue.add(event);
		if(AlphaConfig.DEBUG_MODEL){
			// Debug mode flushes after every event instead of waiting for the delay or the size
			// limit.
			EventSendQueue.sendAsyn();
		}
	}
	
	public static void send(final String eventId, final Map<String, Object> attrs){
        if (eventId == null) {
            AlphaLog.e("invalid event, event is null");
            return ;
        }
		Event event = new Event(eventId, null);
		event.putAllAttrs(attrs);
		send(event);
	}
	
	/**
	 * @param imd 是否立刻发送数据
	 */
	public static void send(Event event, boolean imd){
		send(event);
		// In debug mode both this call and send request a dump, so two dumps are scheduled.
		if(imd){
			EventSendQueue.sendAsyn();
		}
	}
}
