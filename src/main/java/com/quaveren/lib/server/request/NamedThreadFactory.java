/*
 * Names each request thread with a number counting up from 1, using an atomic counter so
 * concurrently created threads get distinct numbers.
 */
package com.quaveren.lib.server.request;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 为请求线程编号命名
 *
 */
final class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger counter = new AtomicInteger(1);
	
	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "CK_AsyncTask #" + counter.getAndIncrement());
	}
}
