/*
 * Builds a text dump of every live thread's stack at call time.
 */
package com.didichuxing.alpha.common.collector;

import java.util.Map;

/**
 * The stacks of all live threads, as text.
 */
public class ThreadCollector {

    public static String getAllThreadStacks() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            // Each thread gets a header such as "main" prio=5 tid=1 RUNNABLE, then one
            // tab-indented at line per frame, then a blank line.
            sb.append('"').append(t.getName()).append("\" prio=").append(t.getPriority())
                    .append(" tid=").append(t.getId()).append(' ').append(t.getState()).append('\n');
            for (StackTraceElement el : e.getValue()) {
                sb.append("\tat ").append(el).append('\n');
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
