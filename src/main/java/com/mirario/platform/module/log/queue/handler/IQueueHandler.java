/*
 * Handler contract: supports filters entities, and handle processes the accepted ones.
 */
package com.mirario.platform.module.log.queue.handler;

public interface IQueueHandler {
    boolean supports(Object o);
    void handle(Object o);
}
