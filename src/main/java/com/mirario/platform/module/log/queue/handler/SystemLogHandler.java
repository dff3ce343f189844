/*
 * Persists SystemLog entities taken from the central queue by passing each one to the injected
 * ISystemLogManager's insert.
 */
package com.mirario.platform.module.log.queue.handler;

import com.mirario.platform.module.domain.log.SystemLog;
import com.mirario.platform.module.interfaces.manager.log.ISystemLogManager;

import org.springframework.util.Assert;

public class SystemLogHandler implements IQueueHandler {

    private ISystemLogManager systemLogManager;

    public SystemLogHandler(ISystemLogManager systemLogManager) {
        Assert.notNull(systemLogManager);
        this.systemLogManager = systemLogManager;
    }

    /**
     * Null and non-SystemLog entities are rejected, so the cast in handle always succeeds for the
     * entities the worker passes on.
     */
    public boolean supports(Object entity) {
        return entity != null && entity instanceof SystemLog;
    }

    @Override
    public void handle(Object entity) {
        systemLogManager.insert((SystemLog) entity);
    }

}
