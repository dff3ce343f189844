/*
 * Runs a fixed pool of background threads that drain an IQueue and pass each entity to every
 * registered IQueueHandler whose supports check accepts it. Callers get the shared instance
 * through createInstance, which replaces any earlier instance, or through getInstace, and enqueue
 * work with addTask. Workers start only in afterPropertiesSet, so tasks added before that call
 * wait in the queue.
 */
package com.mirario.platform.module.log.queue.handler;

import com.mirario.platform.module.log.queue.IQueue;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class CentralQueueHandlerService implements InitializingBean {

    private List<IQueueHandler> handlerList = new ArrayList<>();
    private int handlerThreadCount  = 1;
    private IQueue queue;
    private static CentralQueueHandlerService INSTANCE;

    private CentralQueueHandlerService() {}

    /**
     * 创建队列处理服务实例并保存为唯一实例
     * @param handlerList 处理程序列表
     * @param queue {@link IQueue}队列对象
     * @param handlerThreadCount 处理线程数目
     * @return {@link CentralQueueHandlerService}队列处理服务实例对象 (单例对象)
     */
    public static CentralQueueHandlerService createInstance(List<IQueueHandler> handlerList, IQueue queue, int handlerThreadCount) {
        INSTANCE = new CentralQueueHandlerService(handlerList, queue, handlerThreadCount);
        return INSTANCE;
    }

    /**
     * 获取唯一实例
     * @return {@link CentralQueueHandlerService}队列处理服务实例对象  (单例对象)
     */
    public static CentralQueueHandlerService getInstace() {
        return INSTANCE;
    }

    /**
     * 单例实例化
     * @param handlerList 处理程序列表
     * @param queue {@link IQueue}队列对象
     * @param handlerThreadCount 处理线程数目，不大于1时使用1
     */
    private CentralQueueHandlerService(List<IQueueHandler> handlerList, IQueue queue, int handlerThreadCount) {
        Assert.notNull(queue, "处理队列不能为空！");
        this.handlerList = handlerList;
        this.queue = queue;
        // Counts of one or less keep the default of one worker, so 0 or -3 give one thread and 4
        // gives four.
        if (handlerThreadCount > 1){
            this.handlerThreadCount = handlerThreadCount;
        }
    }

    /**
     * Worker loop with no exit. Each pass takes one entity and offers it to every handler in list
     * order, so an entity that two handlers support is handled by both.
     */
    private void handle() {
        while (true) {
            Object entity = queue.get();
            for (IQueueHandler handler: handlerList) {
                if (handler.supports(entity)) {
                    // A failing entity is reported and skipped; the worker goes on with the queue.
                    try {
                        handler.handle(entity);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void run() {
        for (int i = 0; i < handlerThreadCount; i ++) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handle();
                }
            }).start();
        }
    }

    /**
     * Only enqueues the task; a worker thread handles it later, so callers get no result or
     * exception back from the handlers.
     */
    public void addTask(Object task) {
        queue.put(task);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        run();
    }


}
