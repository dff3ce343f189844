/*
 * Holds the event type strings, grouped by prefix: log-, app-, msg-, user- and sys-. Log and app
 * types are plain constants. Message, account and system types sit in maps keyed by numeric
 * strings, so a caller turns a code into a type name; for example MSG.get("1") gives
 * "msg-app-publish". Nothing here ties a type to an exchange.
 */
package com.mirario.platform.gearbox.rabbit.constant;

import java.util.HashMap;
import java.util.Map;

public class EventType {

	public final static String LOG_LOG_BEGIN = "log-log-begin";
	public final static String LOG_LOG_END = "log-log-end";
	
	public final static String LOG_LOG_OPERATE = "log-log-operate";
	public final static String LOG_LOG_LOGIN = "log-log-login";
	public final static String LOG_LOG_LOGOUT = "log-log-logout";
	public final static String LOG_LOG_DEBUG = "log-log-debug";
	public final static String LOG_LOG_INFO = "log-log-info";
	public final static String LOG_LOG_WARN = "log-log-warn";
	public final static String LOG_LOG_ERROR = "log-log-error";
	public final static String LOG_LOG_FATAL = "log-log-fatal";
	
	//应用的事件
	public final static String APP_0 = "app-app-create";
	public final static String APP_1 = "app-app-edit";
	public final static String APP_2 = "app-app-delete";
	public final static String APP_3 = "app-app-publish";
	public final static String APP_4 = "app-app-unpublish";
	public final static String APP_5 = "app-app-biz-audited";
	public final static String APP_6 = "app-app-sys-audited";
	
	public final static String APP_7 = "app-app-dev-submit";
	public final static String APP_8 = "app-app-biz-submit";
	public final static String APP_9 = "app-app-sys-submit";
	
	public final static String APP_10 = "app-app-return";
	
	//消息的事件
	public final static Map<String,String> MSG = new HashMap<String,String>();
	static {
		MSG.put("0", "msg-app-audite");
		MSG.put("1", "msg-app-publish");
		MSG.put("2", "msg-app-return");
	}
	
	//账号的事件
	public final static Map<String,String> USER = new HashMap<String,String>();
	static {
		USER.put("0", "user-account-operate");
		USER.put("1", "user-person-operate");
		USER.put("2", "user-organization-operate");
	}
	
	//系统的事件
	public final static Map<String,String> SYS = new HashMap<String,String>();
	static {
		SYS.put("0", "sys-config-log");
	} 
}
