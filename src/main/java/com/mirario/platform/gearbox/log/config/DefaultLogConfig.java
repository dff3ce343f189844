package com.mirario.platform.gearbox.log.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/******************
 * 默认配置
 * <p/>
 *
 ******************/
@Configuration
@Import({LogAopConfig.class, LogUtilConfig.class})
public class DefaultLogConfig {

}
