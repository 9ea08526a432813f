/*
 * Collects events in a lock-free in-memory queue and turns them into one EventsRecord saved
 * through RecordStorage. This happens on a fixed delay, when the queue reaches its size limit, or
 * on request. headEventTs and tailEventTs bound the current batch's timestamps. dumpRecord passes
 * them to EventPersistentQueue to merge stored events missed earlier. Scheduled dumps share one
 * worker thread, and dumpRecord is synchronized so synchronous and scheduled dumps do not overlap.
 */
package com.didichuxing.alpha.datasender;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.record.Event;
import com.didichuxing.alpha.common.record.EventsRecord;
import com.didichuxing.alpha.common.record.RecordFactory;
import com.didichuxing.alpha.common.record.RecordStorage;
import com.didichuxing.alpha.common.utils.AlphaLog;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 事件发送队列，定时或在队列达到上限时将事件整理成EventsRecord并保存。
 * 基于线程安全队列，可无锁的增加元素。
 */
public class EventSendQueue {
	
	//内存事件队列
	private static Queue<Event> eventQueue;
	
	/**
	 * One thread runs both the periodic dump and every sendAsyn task, in submission order.
	 */
	private static ScheduledExecutorService scheduledPool;
	
	private static long headEventTs;//存储时间最早的event时间标示戳
	private static long tailEventTs;//存储时间最新的event时间标示戳
	
	static {
		eventQueue = new ConcurrentLinkedQueue<Event>();
		scheduledPool = Executors.newScheduledThreadPool(1);
		headEventTs = 0L;
		tailEventTs = 0L;

        // With fixed delay, each periodic dump starts EVENT_SEND_QUEUE_MAX_DELAY ms after the
        // previous one finishes.
        scheduledPool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendAsyn();
            }
        }, AlphaConfig.EVENT_SEND_QUEUE_MAX_DELAY, AlphaConfig.EVENT_SEND_QUEUE_MAX_DELAY,
                TimeUnit.MILLISECONDS);
	}
	
	public static int size(){
		return eventQueue.size();
	}
	
	public static void add(Event ef){
		// The head timestamp is set only for the first event of a batch. Every later add moves
		// only the tail.
		if(eventQueue.isEmpty()){
			headEventTs = ef.getTs();
		}
		tailEventTs = ef.getTs();
		eventQueue.add(ef);
		
		//如果开启持久化队列，需要将所有的数据放入持久化队列进行备份
		//但是调试模式不需要将数据备份
		if(AlphaConfig.SWITCH_EVENT_PERSISTENT && !AlphaConfig.DEBUG_MODEL){
			EventPersistentQueue.add(ef);
		}
		// With a limit of 50, the 50th queued event triggers an asynchronous dump.
		if(eventQueue.size() >= AlphaConfig.EVENT_SEND_QUEUE_MAX_NUMBER) {
            sendAsyn();
        }
	}
	
	/**
	 * Dumps and saves on the caller's thread.
	 */
	public static void send() {
	    AlphaLog.v("EventSendQueue.send()");
		final EventsRecord record = dumpRecord();
		if (record != null) {
			RecordStorage.save(record);
		}
	}
	
	public static void sendAsyn() {
	    AlphaLog.v("EventSendQueue.sendAsyn()");
		// A zero delay still queues the task behind any task already running on the single
		// scheduler thread.
		scheduledPool.schedule(new Runnable() {
			@Override
			public void run() {
				final EventsRecord record = dumpRecord();
				if (record != null) {
					RecordStorage.save(record);
				}
			}
		}, 0, TimeUnit.MILLISECONDS);
	}
	
	// 获取当前事件队列中，所有的事件数据
	public synchronized static EventsRecord dumpRecord() {
		if (eventQueue.isEmpty()) {
			return null;
		} else {
			final EventsRecord eventRecord = RecordFactory.createEventsRecord();
			//合并本地存储中遗漏的事件
			if(AlphaConfig.SWITCH_EVENT_PERSISTENT && !AlphaConfig.DEBUG_MODEL){
				// Stored events older than headEventTs are added before the in-memory queue is
				// drained.
				eventRecord.addAllEvents(EventPersistentQueue.getAndSynWithSendQueue(headEventTs, tailEventTs));
			}
			// Drains eventQueue, so the next add starts a new batch and resets headEventTs.
			eventRecord.addAllEventsAndClean(eventQueue);
			return eventRecord;
		}
	}
}
