/*
 * Backs up events to local storage on one background thread, so events dropped before sending can
 * be recovered later. add puts each event on an in-memory blocking queue and lazily starts the
 * thread. The thread stores only events newer than lastSendEventTs. When the send queue dumps a
 * batch, it calls getAndSynWithSendQueue. That call advances lastSendEventTs, returns stored
 * events older than the batch's start and empties storage.
 */
package com.didichuxing.alpha.datasender;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.record.Event;
import com.didichuxing.alpha.common.utils.AlphaLog;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EventPersistentQueue {

    /**
     * Unbounded, so add never blocks. The persistent thread is the only consumer.
     */
    private static BlockingQueue<Event> blockingQueue;

    private static volatile long lastSendEventTs;//最近发送的事件时间戳，小于该时间的事件将不需要被存储在本地

    /**
     * Volatile so the double-checked locking in getPersistentThread publishes a fully built
     * thread.
     */
    private static volatile EventPersistentThread mPersistentThread = null;

    static{
        blockingQueue = new LinkedBlockingQueue<Event>();
        lastSendEventTs = 0L;
    }

    private static EventPersistentThread getPersistentThread(){
        if(mPersistentThread == null){
            synchronized(EventPersistentQueue.class){
                if(mPersistentThread == null){
                    mPersistentThread = new EventPersistentThread();
                }
            }
        }

        return mPersistentThread;
    }

    private static void startPersistentThread(){
        final EventPersistentThread t = getPersistentThread();
        try {
            // Two callers can both see the thread as not alive. The second start then throws
            // IllegalThreadStateException, which the catch absorbs.
            if(!t.isAlive()){
                t.start();
            }
        } catch (Throwable e) {
        }
    }

    public static void add(Event e){
        blockingQueue.add(e);
        startPersistentThread();
    }

    //取出本地存储中早于startTs的遗漏事件，并清空本地存储
    public static List<Event> getAndSynWithSendQueue(final long startTs,final long endTs){
        // Updated first, so the thread stops storing events whose timestamp is at or before this
        // batch's newest one.
        lastSendEventTs = endTs;
        List<Event> lastEvents = null;
        //空值定义为0
        if (EventStorage.getFirstEventTs() < startTs) {
            lastEvents = EventStorage.pollAllAndClean();
            final Iterator<Event> iter = lastEvents.iterator();
            while (iter.hasNext()) {
                final Event e = iter.next();
                // With startTs 1000 and stored timestamps 800, 950 and 1200: 1200 belongs to the
                // current batch and is removed, while 800 and 950 are returned as lost events.
                if (e.getTs() >= startTs) {
                    iter.remove();
                } else{
                    AlphaLog.d("Find lost e:"+e.getEventId());
                    if(AlphaConfig.SWITCH_PRINT_TRACE_LOG){
                        AlphaLog.d("Find lost e_json:"+e);
                    }
                }
            }
        }else{
            // Storage holds nothing older than the batch, so it is just cleared and null is
            // returned.
            EventStorage.clean();
        }

        return lastEvents;
    }

    public static class EventPersistentThread extends Thread{

        public EventPersistentThread(){
            super("OmegaSDK.EventPersistentThread");
        }

        @Override
        public void run(){
            // Loops for the life of the process. take blocks until an event arrives, and
            // exceptions are swallowed so the loop keeps running.
            while (true) {
                try {
                    final Event e = blockingQueue.take();
                    if (e != null) {
                        if (e.getTs() > lastSendEventTs) {
                            EventStorage.push(e);
                        }
                        // When storage reports a first timestamp of 0 after this step, an
                        // asynchronous dump is requested.
                        if (EventStorage.getFirstEventTs() == 0L) {
                            //强制执行一次事件排空操作
                            AlphaLog.d("Need find the lost events.");
                            EventSendQueue.sendAsyn();
                        }
                    }

                } catch (Throwable e) {
                }
            }
        }


    }
}
