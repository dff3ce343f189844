package com.mirario.platform.module.log.queue;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>
 *     @Description 默认处理队列：无界、线程安全，队列为空时get阻塞等待
 *     @ClassName DefaultQueue
 */
public class DefaultQueue implements IQueue {

    /**
     * The queue is unbounded, so producers never wait, but memory grows while handlers fall
     * behind.
     */
    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

    /**
     * Never blocks: the queue is unbounded.
     *
     * @throws NullPointerException when o is null
     */
    @Override
    public void put(Object o) {
        queue.offer(o);
    }

    /**
     * Waits until an element is available and returns it. An interrupt does not end the wait
     * (the worker threads have no other way out of their loop); the thread's interrupt flag is
     * set again before returning.
     */
    @Override
    public Object get() {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return queue.take();
                } catch (InterruptedException e) {
                    // The interrupt is remembered and take is retried, so an interrupt never makes
                    // get return without an element.
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public int size() {
        // The size is a snapshot and may already be out of date when it returns, since put and get
        // run concurrently.
        return queue.size();
    }
}
