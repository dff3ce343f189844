/*
 * Turns log calls from application code into log events. Each public static method gathers the
 * request's module name, client address, the current or given user and that user's person name,
 * adds a classification, a level and formatted text, wraps them in a Log, serializes it to JSON
 * and hands it to EventService under the LOG fanout type. Message text comes from getProperty,
 * which resolves a log key against two property files loaded once when the class initializes and
 * falls back to the key itself. The Spring container must create the component before any call,
 * because its setters fill the static application name and event service that every method reads.
 * Failures inside each method's try block are caught and printed rather than thrown to the caller.
 */
package com.mirario.platform.gearbox.log.util;

import com.mirario.platform.core.common.util.JSONUtil;
import com.mirario.platform.core.framework.cache.BeanCacheUtil;
import com.mirario.platform.gearbox.event.EventService;
import com.mirario.platform.gearbox.event.constant.EventStatus;
import com.mirario.platform.gearbox.event.constant.EventType;
import com.mirario.platform.gearbox.log.constants.LogClassify;
import com.mirario.platform.gearbox.log.constants.LogLevel;
import com.mirario.platform.gearbox.log.constants.OperationClassify;
import com.mirario.platform.gearbox.log.domain.Log;
import com.mirario.platform.gearbox.rabbit.constant.FanoutType;
import com.mirario.platform.gearbox.request.utils.RequestUtils;
import com.mirario.platform.gearbox.security.utils.PrincipleUtil;

import java.io.InputStreamReader;
import java.util.Date;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;

/**
 * Registered as a Spring component so that the container calls the two setters; every method is
 * static and shares the static fields those setters fill.
 */
@Component
public class LogUtil {
	/**
	 * Read by every logging method as the source application, both as the first createEvent
	 * argument and inside the Log; it stays null until the container calls setApplicationName.
	 */
	private static String applicationName;

	/**
	 * Injected with the spring.application.name property; the instance setter writes into the
	 * static field, so static callers see the value once the bean exists.
	 */
	@Value("${spring.application.name}")
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Static target of every createEvent call; while it is null, each logging method fails on that
	 * call, the NullPointerException is caught and printed, and no event is sent.
	 */
	private static EventService eventService;

	/**
	 * Same pattern as setApplicationName: Spring injects the service into the instance setter,
	 * which stores it statically for the static methods.
	 */
	@Autowired
	public void setEventService(EventService eventService) {
		this.eventService = eventService;
	}

	// 是否开启日志持久化
	private static final boolean persistentEvent = false;

	/**
	 * Fallback messages whose keys are Ant-style patterns with '.' as separator; consulted only
	 * when logProperties has no exact entry.
	 */
	private static Properties commonProperties = new Properties();
	/**
	 * Exact key-to-message entries; getProperty checks these first.
	 */
	private static Properties logProperties = new Properties();
	static {
		// Each file is read as UTF-8 in its own try block, so a missing or unreadable first file
		// does not stop the second from loading; a set that fails to load simply stays empty.
		try {
			// When the resource is absent, getResourceAsStream returns null and the
			// InputStreamReader constructor throws a NullPointerException, which lands in the
			// catch below and prints the not-found message.
			InputStreamReader isr = new InputStreamReader(LogUtil.class.getResourceAsStream("/log/common.properties"), "UTF-8");
			commonProperties.load(isr);
			if (isr!=null) isr.close();
		} catch (Exception e) {
			// Catching here keeps class initialization from failing; an exception escaping a
			// static initializer would leave LogUtil unusable for the rest of the run.
			System.out.println("file /log/common.properties not found!\n"+e);
		}
		try {
			InputStreamReader isr = new InputStreamReader(LogUtil.class.getResourceAsStream("/log/log.properties"), "UTF-8");
			logProperties.load(isr);
			if (isr!=null) isr.close();
		} catch (Exception e) {
			System.out.println("file /log/log.properties not found!\n"+e);
		}
	}

	/**
	 * Resolves a log key to display text in three steps: an exact entry in log.properties, then
	 * the first common.properties key that matches as an Ant pattern, then the key unchanged.
	 * Example: with no exact entry and a common pattern user.*.save, the key user.account.save
	 * returns that pattern's text, while user.a.b.save does not match it and would need
	 * user.**.save.
	 */
	public static String getProperty(String key) {
		// A null key throws here because Properties rejects null keys; inside the logging methods
		// this is caught by their try blocks.
		if (logProperties.containsKey(key)) {
			return logProperties.getProperty(key);
		} else {
			// Iteration follows the key set of Properties, which is hash order rather than file
			// order, so when several patterns match one key, which text wins does not depend on
			// their position in the file.
			for(Object commonKey: commonProperties.keySet()) {
				// With '.' as the path separator, '*' matches within one dot-separated segment and
				// '**' matches any number of segments.
				AntPathMatcher antPathMatcher = new AntPathMatcher(".");
				// The stored key is the pattern and the requested key is the path being tested,
				// not the other way round.
				if (antPathMatcher.match(String.valueOf(commonKey), String.valueOf(key))) {
					return commonProperties.getProperty(String.valueOf(commonKey));
				}
			}
		}
		// Unresolved keys come back as themselves, so the formatted content shows the raw key
		// twice instead of null.
		return key;
	}

    /**
     * 服务开始运行日志记录方法
     * @param logKey
     * @param timeMillis
     */
    public static void begin(String logKey, long timeMillis) {
        // The timestamp in content is the caller's timeMillis, while the Log's time field is taken
        // now with new Date(), so the two can differ.
        try {
            // companyId is the literal "1" in every method of this class.
            String companyId = "1";
            String moduleName = RequestUtils.getModuleName();
            OperationClassify operationClassify = OperationClassify.TRACE;
            LogClassify logClassify = LogClassify.TRACK;
            LogLevel logLevel =LogLevel.TRACE;
            Date time = new Date();
            String ip = RequestUtils.getRemoteAddr();
            // The actor is the current principal; its person name is looked up through the bean
            // cache and may be null.
            String username = PrincipleUtil.getCurrentPrinciple();
            String name = getPersonNameByUsername(username);
            // Example: begin("k", 1000) with no entry for k gives "1000  INFO [k] k 开始".
            String content = String.format("%s  INFO [%s] %s 开始", timeMillis, logKey, getProperty(logKey));

            // Sent as a LOG_LOG_BEGIN event with status NEW, an empty string argument, the LOG
            // fanout type and persistentEvent, which is false throughout this class.
            eventService.createEvent(applicationName, EventType.LOG_LOG_BEGIN,
                    JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
                    EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
            );
        } catch (Exception e) {
            // Any failure above, including a null eventService or a failed lookup, is printed here
            // and does not reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * 服务结束运行日志记录方法
     * @param logKey
     * @param timeMillis
     * @param costMs
     */
    public static void end(String logKey, long timeMillis, long costMs) {
        // Same steps as begin except for the LOG_LOG_END event type and a content that appends the
        // cost.
        try {
            String companyId = "1";
            String moduleName = RequestUtils.getModuleName();
            OperationClassify operationClassify = OperationClassify.TRACE;
            LogClassify logClassify = LogClassify.TRACK;
            LogLevel logLevel =LogLevel.TRACE;
            Date time = new Date();
            String ip = RequestUtils.getRemoteAddr();
            String username = PrincipleUtil.getCurrentPrinciple();
            String name = getPersonNameByUsername(username);
            // Example: end("k", 2000, 35) with no entry gives "2000  INFO [k] k 结束，耗时：35ms";
            // costMs is printed as given, not computed from timeMillis.
            String content = String.format("%s  INFO [%s] %s 结束，耗时：%sms", timeMillis, logKey, getProperty(logKey), costMs);
            eventService.createEvent(applicationName, EventType.LOG_LOG_END,
                    JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
                    EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 操作（CRUD等）日志记录方法
	 * @param logKey
	 * @param startTimeMillis
	 * @param endTimeMillis
     * @param costMs
	 */
	public static void operate(String logKey, long startTimeMillis, long endTimeMillis, long costMs) {
		// Classified as OPERATION at INFO level while the operation classification stays TRACE;
		// sent as LOG_LOG_OPERATE.
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			OperationClassify operationClassify = OperationClassify.TRACE;
			LogClassify logClassify = LogClassify.OPERATION;
			LogLevel logLevel =LogLevel.INFO;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			// The leading timestamp is the moment of logging, not either parameter; start, end and
			// cost are printed as given, so costMs is not checked against the difference of the
			// two times. Example: operate("k", 100, 150, 50) yields "<now>  INFO [k] k
			// 开始：100，结束：150，耗时：50ms".
			String content = String.format("%s  INFO [%s] %s 开始：%s，结束：%s，耗时：%sms", System.currentTimeMillis(), logKey, getProperty(logKey), startTimeMillis, endTimeMillis, costMs);
			eventService.createEvent(applicationName, EventType.LOG_LOG_OPERATE,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

    /**
     * Service层日志记录方法
     * @param logKey
     * @param startTimeMillis
     * @param endTimeMillis
     * @param costMs
     */
    public static void service(String logKey, long startTimeMillis, long endTimeMillis, long costMs) {
        // Identical to operate apart from the SERVICE log classification and the LOG_LOG_SERVICE
        // event type.
        try {
            String companyId = "1";
            String moduleName = RequestUtils.getModuleName();
            OperationClassify operationClassify = OperationClassify.TRACE;
            LogClassify logClassify = LogClassify.SERVICE;
            LogLevel logLevel =LogLevel.INFO;
            Date time = new Date();
            String ip = RequestUtils.getRemoteAddr();
            String username = PrincipleUtil.getCurrentPrinciple();
            String name = getPersonNameByUsername(username);
            String content = String.format("%s  INFO [%s] %s 开始：%s，结束：%s，耗时：%sms", System.currentTimeMillis(), logKey, getProperty(logKey), startTimeMillis, endTimeMillis, costMs);
            eventService.createEvent(applicationName, EventType.LOG_LOG_SERVICE,
                    JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
                    EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 用户登录日志记录方法
     * @param logKey
     * @param timeMillis
     * @param user
     */
	public static void login(String logKey, long timeMillis, String user) {
		// Uses OperationClassify.LOGIN with LogClassify.LOGIN and sends LOG_LOG_LOGIN.
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			OperationClassify operationClassify = OperationClassify.LOGIN;
			LogClassify logClassify = LogClassify.LOGIN;
			LogLevel logLevel =LogLevel.INFO;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			// The user comes from the argument rather than PrincipleUtil; that value is both the
			// Log username and the key for the person-name lookup.
			String username = user;
			String name = getPersonNameByUsername(username);
			// Example: login("k", 1000, "u1") with no entry for k gives "1000  INFO [k] k
			// 登录用户：u1".
			String content = String.format("%s  INFO [%s] %s 登录用户：%s", timeMillis, logKey, getProperty(logKey), user);
			eventService.createEvent(applicationName, EventType.LOG_LOG_LOGIN,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

    /**
     * 用户注销日志记录方法
     * @param logKey
     * @param timeMillis
     * @param user
     */
	public static void logout(String logKey, long timeMillis, String user) {
		// Same as login except for OperationClassify.LOGOUT and the LOG_LOG_LOGOUT event; the log
		// classification stays LOGIN.
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			OperationClassify operationClassify = OperationClassify.LOGOUT;
			LogClassify logClassify = LogClassify.LOGIN;
			LogLevel logLevel =LogLevel.INFO;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = user;
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  INFO [%s] %s 注销用户：%s", timeMillis, logKey, getProperty(logKey), user);
			eventService.createEvent(applicationName, EventType.LOG_LOG_LOGOUT,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * In the key-only overloads of trace, debug, info, warn, error and fatal, the caller supplies
	 * both classifications and getProperty supplies the text; only the level, the event type and
	 * the label in content change between them.
	 */
	public static void trace(OperationClassify operationClassify, LogClassify logClassify, String logKey) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.TRACE;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			// The timestamp is the current time, and the label is TRACE rather than the INFO used
			// by begin and end.
			String content = String.format("%s  TRACE [%s] %s", System.currentTimeMillis(), logKey, getProperty(logKey));
			eventService.createEvent(applicationName, EventType.LOG_LOG_TRACE,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * DEBUG counterpart of the key-only trace, sent as LOG_LOG_DEBUG.
	 */
	public static void debug(OperationClassify operationClassify, LogClassify logClassify, String logKey) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.DEBUG;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  DEBUG [%s] %s", System.currentTimeMillis(), logKey, getProperty(logKey));
			eventService.createEvent(applicationName, EventType.LOG_LOG_DEBUG,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * INFO counterpart sent as LOG_LOG_INFO; it is also the only method that writes the line to
	 * standard output.
	 */
	public static void info(OperationClassify operationClassify, LogClassify logClassify, String logKey) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.INFO;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  INFO [%s] %s", System.currentTimeMillis(), logKey, getProperty(logKey));
			eventService.createEvent(applicationName, EventType.LOG_LOG_INFO,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
		// Runs after the try block, so the line is printed whether or not the event was sent; its
		// timestamp is read again and can differ slightly from the one in the event, and an
		// exception thrown here is not caught.
		System.out.println(String.format("%s  INFO [%s] %s", System.currentTimeMillis(), logKey, getProperty(logKey)));
	}

	/**
	 * Appends the throwable's message after the 警告 label; only getMessage is used, so the stack
	 * trace and cause are not recorded.
	 */
	public static void warn(OperationClassify operationClassify, LogClassify logClassify, String logKey, Throwable e) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.WARN;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			// A null e throws here and is caught, so no event is sent; a null message prints as
			// "null".
			String content = String.format("%s  WARN [%s] %s，警告：%s", System.currentTimeMillis(), logKey, getProperty(logKey), e.getMessage());
			eventService.createEvent(applicationName, EventType.LOG_LOG_WARN,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * Same shape as the throwable warn, with ERROR level, the LOG_LOG_ERROR event and the 异常
	 * label.
	 */
	public static void error(OperationClassify operationClassify, LogClassify logClassify, String logKey, Throwable e) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.ERROR;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  ERROR [%s] %s，异常：%s", System.currentTimeMillis(), logKey, getProperty(logKey), e.getMessage());
			eventService.createEvent(applicationName, EventType.LOG_LOG_ERROR,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * Same shape again, with FATAL level, the LOG_LOG_FATAL event and the 严重 label.
	 */
	public static void fatal(OperationClassify operationClassify, LogClassify logClassify, String logKey, Throwable e) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.FATAL;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  FATAL [%s] %s，严重：%s", System.currentTimeMillis(), logKey, getProperty(logKey), e.getMessage());
			eventService.createEvent(applicationName, EventType.LOG_LOG_FATAL,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * The String overloads put the caller's text straight into content and never consult the
	 * property files; logKey appears only inside the brackets.
	 */
	public static void trace(OperationClassify operationClassify, LogClassify logClassify, String logKey, String log) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.TRACE;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			// Example: trace(op, cls, "k", "done") gives "<now>  TRACE [k] done".
			String content = String.format("%s  TRACE [%s] %s", System.currentTimeMillis(), logKey, log);
			eventService.createEvent(applicationName, EventType.LOG_LOG_TRACE,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * DEBUG counterpart of the String trace, sent as LOG_LOG_DEBUG.
	 */
	public static void debug(OperationClassify operationClassify, LogClassify logClassify, String logKey, String log) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.DEBUG;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  DEBUG [%s] %s", System.currentTimeMillis(), logKey, log);
			eventService.createEvent(applicationName, EventType.LOG_LOG_DEBUG,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * Unlike the key-only info, this overload prints nothing to standard output.
	 */
	public static void info(OperationClassify operationClassify, LogClassify logClassify, String logKey, String log) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.INFO;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  INFO [%s] %s", System.currentTimeMillis(), logKey, log);
			eventService.createEvent(applicationName, EventType.LOG_LOG_INFO,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * Without a throwable, the caller's text is the whole message and no 警告 label is added.
	 */
	public static void warn(OperationClassify operationClassify, LogClassify logClassify, String logKey, String log) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.WARN;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  WARN [%s] %s", System.currentTimeMillis(), logKey, log);
			eventService.createEvent(applicationName, EventType.LOG_LOG_WARN,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * ERROR counterpart of the String overloads, without the 异常 label.
	 */
	public static void error(OperationClassify operationClassify, LogClassify logClassify, String logKey, String log) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.ERROR;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  ERROR [%s] %s", System.currentTimeMillis(), logKey, log);
			eventService.createEvent(applicationName, EventType.LOG_LOG_ERROR,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

	/**
	 * FATAL counterpart of the String overloads, without the 严重 label.
	 */
	public static void fatal(OperationClassify operationClassify, LogClassify logClassify, String logKey, String log) {
		try {
			String companyId = "1";
			String moduleName = RequestUtils.getModuleName();
			LogLevel logLevel =LogLevel.FATAL;
			Date time = new Date();
			String ip = RequestUtils.getRemoteAddr();
			String username = PrincipleUtil.getCurrentPrinciple();
			String name = getPersonNameByUsername(username);
			String content = String.format("%s  FATAL [%s] %s", System.currentTimeMillis(), logKey, log);
			eventService.createEvent(applicationName, EventType.LOG_LOG_FATAL,
					JSONUtil.toJson(new Log(companyId ,applicationName ,moduleName ,operationClassify.getValue() ,logClassify.getValue() ,logLevel.getValue() ,time ,ip ,username ,name, content)),
					EventStatus.NEW.getValue(), "", FanoutType.LOG.getValue(), persistentEvent
			);
		} catch (Exception ex) {
            ex.printStackTrace();
		}
	}

    /**
     * Resolves a person name in two cached lookups: username to personId through the
     * username:personId field of Account, then personId to name on Person. It returns null when no
     * name is found or when either lookup or cast fails, since every exception is swallowed;
     * callers pass that null into Log unchanged.
     */
    private static String getPersonNameByUsername(String username) {
        try {
            Object personIdObject = BeanCacheUtil.getBeanField("com.mirario.platform.gearbox.wheel.module.user.domain.Account", "username:personId", "personId", username);
            // A personId that is not a String throws ClassCastException here, which the empty
            // catch turns into a null result.
            String personId = (String) personIdObject;
            Object nameObject = BeanCacheUtil.getBeanField("com.mirario.platform.gearbox.wheel.module.user.domain.Person", "name", "name", personId);
            if (nameObject==null) return null;
            return (String) nameObject;
        } catch (Exception e) {
        }
        return null;
    }

	/**
	 * Manual check of getProperty: prints the text resolved for a sample key, or the key itself
	 * when neither file resolves it.
	 */
	public static void main(String []args) {
	    String key = "com.mirario.platform.gearbox.wheel.module.**.webservice.*WebService.get(id)";
        System.out.println(getProperty(key));
    }
}
