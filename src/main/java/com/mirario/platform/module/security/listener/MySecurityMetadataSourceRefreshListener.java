/*
 * Starts a background timer when the web context comes up. The timer periodically rebuilds the
 * URL-to-role cache of MySecurityMetadataSource and is cancelled when the context is destroyed.
 */
package com.mirario.platform.module.security.listener;

import com.mirario.platform.core.framework.utils.SpringTools;
import com.mirario.platform.module.security.secimpl.MySecurityMetadataSource;

import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

@SuppressWarnings("deprecation")
public class MySecurityMetadataSourceRefreshListener extends ContextLoaderListener{
    private Timer timer;
    private int delay = 1;
    private int period = 2;

    @Override
    public void contextInitialized(ServletContextEvent event) {
        timer = new Timer("定时刷新权限信息", true);
        // The first refresh runs after delay minutes (60000 ms each) and then every period
        // minutes, so one and two minutes with the defaults.
        timer.scheduleAtFixedRate(new TimerTask(){
            @Override
            public void run() {
                // Locking on the class keeps timer-driven refreshes from overlapping across
                // listener instances.
                synchronized (MySecurityMetadataSourceRefreshListener.class) {
                    // A failed run is reported and the timer goes on to the next one.
                    try {
                        SpringTools.getBean(MySecurityMetadataSource.class).refreshCache();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 60000 * delay, 60000 * period);
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        timer.cancel();
    }

}
