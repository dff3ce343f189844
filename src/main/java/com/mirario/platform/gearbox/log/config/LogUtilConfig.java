package com.mirario.platform.gearbox.log.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/******************
 * 工具配置
 * <p/>
 *
 ******************/
@Configuration
@ComponentScan(basePackages = {
        "com.mirario.platform.gearbox.log.util"
})
public class LogUtilConfig {


}
