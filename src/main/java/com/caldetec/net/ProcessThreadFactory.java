/*
 * Creates the processing pool's threads, each named by a decoded prefix plus a counter from 1.
 * They run at priority 4, one below NORM_PRIORITY.
 */
package com.caldetec.net;

import com.caldetec.codec.StringDecoder;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** 位图处理线程池的线程工厂，线程优先级略低于普通。 */
final class ProcessThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);
    @Override
    public final Thread newThread(Runnable r) {
        Thread th = new Thread(r, StringDecoder.decode("") + threadCount.getAndIncrement());
        th.setPriority(Thread.NORM_PRIORITY - 1);
        return th;
    }
}
