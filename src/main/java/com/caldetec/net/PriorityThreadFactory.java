/*
 * Creates the worker threads for HttpUtil's shared pool. Each name is a decoded prefix plus a
 * counter that starts at 1, and the shared AtomicInteger keeps the numbers unique across threads.
 */
package com.caldetec.net;

import com.caldetec.codec.StringDecoder;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * PriorityThreadFactory：统一的线程工厂。
 * 按递增编号命名线程，并将优先级设为 4，低于默认的 NORM_PRIORITY。
 */
final class PriorityThreadFactory implements ThreadFactory {

    // 原子计数器：为每个线程提供唯一编号
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        // 创建新的线程实例，并以唯一编号命名
        final Thread t = new Thread(runnable, StringDecoder.decode("") + threadCounter.getAndIncrement());
        // 优先级设为 4，低于普通线程的默认优先级
        t.setPriority(4);
        return t;
    }
}
