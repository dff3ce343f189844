/*
 * Calls every LogUtil entry point once with one manager method key and checks, through the spied
 * event service, that each call sends an event to the log fanout. Each event is named "log-log-"
 * plus the call's name, and its data carries the text resolved for the key. Captured calls are
 * filtered by the key, so other log traffic in the shared context does not change the checks.
 */
package com.mirario.platform.gearbox.log.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Matchers.anyBoolean;
import static org.mockito.Matchers.anyLong;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;

import com.mirario.platform.AbstractAppTest;
import com.mirario.platform.gearbox.log.constants.LogClassify;
import com.mirario.platform.gearbox.log.constants.OperationClassify;
import com.mirario.platform.gearbox.rabbit.constant.FanoutType;

public class LogUtilCallsTest extends AbstractAppTest {

	/**
	 * A key that LogUtil resolves to a known text; the assertions look for that text in the data
	 * that was sent.
	 */
	private static final String KEY = "com.mirario.platform.module.security.sys.manager.mybatis.SecurityRoleManager.selectById(id)";

	@Test
	public void eachCallSendsItsEventWithTheResolvedText() {
		// Drops calls recorded earlier on the shared spy, so the captors start from this test.
		Mockito.reset(eventService);
		OperationClassify op = OperationClassify.SELECT;
		LogClassify lc = LogClassify.OPERATION;
		Exception e = new IllegalStateException("broken");
		LogUtil.begin(KEY, 1L);
		LogUtil.end(KEY, 2L, 1L);
		LogUtil.operate(KEY, 1L, 2L, 1L);
		LogUtil.service(KEY, 1L, 2L, 1L);
		LogUtil.login(KEY, 1L, "admin");
		LogUtil.logout(KEY, 2L, "admin");
		LogUtil.trace(op, lc, KEY);
		LogUtil.debug(op, lc, KEY);
		LogUtil.info(op, lc, KEY);
		LogUtil.warn(op, lc, KEY, e);
		LogUtil.error(op, lc, KEY, e);
		LogUtil.fatal(op, lc, KEY, e);
		// This second trace call has the same event name, so its data replaces the first one's in
		// byEvent. That is why trace is checked for the verbatim text and is left out of the
		// resolved-text loop.
		LogUtil.trace(op, lc, KEY, "verbatim text");

		ArgumentCaptor<String> events = ArgumentCaptor.forClass(String.class);
		ArgumentCaptor<String> data = ArgumentCaptor.forClass(String.class);
		verify(eventService, atLeastOnce()).createEvent(eq("security"), events.capture(), data.capture(), anyLong(), anyString(),
				eq(FanoutType.LOG.getValue()), anyBoolean());
		// only this test's calls: the log queue's worker may log its own manager calls meanwhile
		Map<String, String> byEvent = new LinkedHashMap<String, String>();
		int count = 0;
		for (int i = 0; i < events.getAllValues().size(); i++) {
			// Keeps only data holding KEY. count includes repeated event names, while the map
			// keeps only the last data for each name.
			if (data.getAllValues().get(i).contains(KEY)) {
				byEvent.put(events.getAllValues().get(i), data.getAllValues().get(i));
				count++;
			}
		}
		List<String> names = Arrays.asList("begin", "end", "operate", "service", "login", "logout", "trace", "debug", "info", "warn",
				"error", "fatal");
		for (String name : names) {
			assertTrue(name, byEvent.containsKey("log-log-" + name));
		}
		for (String name : Arrays.asList("begin", "end", "operate", "service", "debug", "info", "warn", "error", "fatal")) {
			assertTrue(name, byEvent.get("log-log-" + name).contains("根据ID查询角色"));
		}
		assertTrue(byEvent.get("log-log-trace").contains("verbatim text"));
		assertTrue(byEvent.get("log-log-error").contains("\"logLevel\":\"ERROR\""));
		assertTrue(byEvent.get("log-log-login").contains("admin"));
		// Thirteen calls were made: twelve distinct event names plus the second trace.
		assertEquals(13, count);
	}
}
