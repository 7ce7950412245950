/*
 * Unit of background work for TaskPool: run calls work on a pool thread and, when a callback is
 * set, posts it with the result to a shared handler, which calls onResult on its own thread. Tasks
 * order by priority, lower first in the pool's queue, and match by tag, which defaults to
 * toString.
 */
package com.dradebex.hailiaosdk.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class ExecuteTask implements Comparable, Runnable {
    private static Handler handler = new CallbackHandler();
    private String tag;
    private TaskCallback callback;
    private int priority;

    public ExecuteTask() {
        priority = 3;
        tag = toString();
    }

    public int comparePriority(ExecuteTask task) {
        if (priority < task.priority)
            return -1;
        if (priority > task.priority)
            return 1;
        else
            return 0;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSameTag(ExecuteTask task) {
        Log.d("ExecuteTask", tag + " : " + task.tag);
        return tag.equals(task.tag);
    }

    @Override
    public int compareTo(Object obj) {
        return comparePriority((ExecuteTask) obj);
    }

    @Override
    public void run() {
        Object result = work();
        if (callback != null) {
            Message m = handler.obtainMessage();
            m.obj = new Object[]{callback, result};
            handler.sendMessage(m);
        }
    }

    public abstract Object work();
}
