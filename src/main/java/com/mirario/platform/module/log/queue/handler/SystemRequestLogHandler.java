/*
 * Persists SystemRequestLog entities taken from the central queue through the injected
 * ISystemRequestLogManager, which the constructor requires to be non-null.
 */
package com.mirario.platform.module.log.queue.handler;

import com.mirario.platform.module.domain.log.SystemRequestLog;
import com.mirario.platform.module.interfaces.manager.log.ISystemRequestLogManager;

import org.springframework.util.Assert;

public class SystemRequestLogHandler implements IQueueHandler {

    private ISystemRequestLogManager systemRequestLogManager;

    public SystemRequestLogHandler(ISystemRequestLogManager systemRequestLogManager) {
        Assert.notNull(systemRequestLogManager);
        this.systemRequestLogManager = systemRequestLogManager;
    }

    /**
     * Accepts only non-null SystemRequestLog instances, so the cast in handle always succeeds for
     * the entities the worker passes on.
     */
    public boolean supports(Object entity) {
        return entity != null && entity instanceof SystemRequestLog;
    }

    @Override
    public void handle(Object entity) {
        systemRequestLogManager.insert((SystemRequestLog) entity);
    }

}
