package com.mirario.platform.module.log.queue;

/**
 * <p>
 *     @Description 自定义处理队列接口
 *     @ClassName IQueue
 */
public interface IQueue {
    /**
     * Implementations are shared by every handler thread, so put and get must be safe to call
     * concurrently.
     */
    void put(Object o);
    Object get();
    int size();
}
