/*
 * Single shared thread pool whose waiting tasks sit in a priority queue, so queued ExecuteTasks
 * start in compareTo order. execute drops a task whose tag matches one still queued, and remove
 * takes such a match out of the queue. Only waiting tasks are seen: tasks the executor hands
 * straight to a new thread, or that workers have already taken, are no longer in the queue.
 */
package com.dradebex.hailiaosdk.thread;

import android.util.Log;

import com.dradebex.hailiaosdk.ThreadConfig;
import com.dradebex.hailiaosdk.util.DelayUtil;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPool {
	private ThreadPoolExecutor executor;
	private BlockingQueue queue;
	private static TaskPool instance;

	public static TaskPool getInstance() {
		if (instance == null) {
			instance = new TaskPool();
		}
		return instance;
	}

	public boolean remove(ExecuteTask executeTask) {
		for (int i = 0; i < queue.size(); i++) {
			Log.d("AsyncPool", "任务队列数" + queue.size());
			for (Iterator it = queue.iterator(); it.hasNext();) {
				ExecuteTask task = (ExecuteTask) it.next();
				Log.d("AsyncPool", task + ":" + executeTask);
				if (task.isSameTag(executeTask)) {
					queue.remove(task);
					return true;
				}
			}
		}
		return false;
	}

	private TaskPool() {
		queue = new PriorityBlockingQueue();
		// DiscardOldestPolicy handles a rejected task by dropping the queue head and retrying the
		// submission.
		executor = new ThreadPoolExecutor(ThreadConfig.corePoolSize, ThreadConfig.maximumPoolSize,
				ThreadConfig.keepAliveTime, TimeUnit.MILLISECONDS, queue,
				new ThreadPoolExecutor.DiscardOldestPolicy());

	}

	public void execute(ExecuteTask task) {
		if (!executor.isShutdown()) {
			if (this.hasTask(task)) {
				DelayUtil.log("task is already exist , diacard task ,task.flag=="
						+ task.getTag());
			} else
				executor.execute(task);
		}
	}

	public boolean hasTask(ExecuteTask task) {
		for (int i = 0; i < queue.size(); i++) {
			for (Iterator it = queue.iterator(); it.hasNext();) {
				ExecuteTask t = (ExecuteTask) it.next();
				if (t.isSameTag(task)) {
					return true;
				}
			}
		}
		return false;
	}
}
