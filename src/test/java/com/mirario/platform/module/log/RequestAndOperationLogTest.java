/*
 * Checks the logs that follow real requests: the request log and its linked operation log,
 * including for an error answer. It also checks the log filter with a body that is not JSON, the
 * Excel and Word exports of the operation log, the security login and logout logs, and how a
 * manager method key is turned into its log text. Rows written through the queue appear later, so
 * tests read them through row.
 */
package com.mirario.platform.module.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.mirario.platform.AbstractAppTest;
import com.mirario.platform.gearbox.log.util.LogUtil;
import com.mirario.platform.module.domain.log.SystemRequestLog;
import com.mirario.platform.module.interfaces.manager.log.ISystemLogManager;
import com.mirario.platform.module.log.filter.LogFilter;
import com.mirario.platform.module.log.queue.handler.CentralQueueHandlerService;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityLogManager;

public class RequestAndOperationLogTest extends AbstractAppTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private ISystemLogManager systemLogManager;
	@Autowired
	private ISecurityLogManager securityLogManager;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The logs are written by the queue's worker thread: wait for the row. */
	private Map<String, Object> row(String sql, Object... args) throws InterruptedException {
		// Up to 50 tries 100 ms apart, about five seconds, before failing; only the first row
		// found is returned.
		for (int i = 0; i < 50; i++) {
			List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql, args);
			if (!rows.isEmpty()) {
				return rows.get(0);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no row for " + sql);
	}

	@Test
	public void restCallLeavesRequestLogAndInfoOperationLog() throws Exception {
		SystemRequestLog failing = new SystemRequestLog();
		failing.setRequestMethod("NOT-A-METHOD"); // longer than its column: this entry's insert fails, the next ones go on
		// Queued before the request, so the rows checked below show that one failed insert does
		// not stop the queue from writing later entries.
		CentralQueueHandlerService.getInstace().addTask(failing);
		mvc.perform(get("/rest/roles").param("rolecode", "ADMIN").session(session("admin"))).andExpect(status().isOk());
		// The param narrows the match to this test's request, because other tests also call
		// /rest/roles.
		Map<String, Object> request = row("SELECT * FROM SYSTEM_REQUEST_LOG WHERE REQUEST_URI = '/rest/roles' AND REQUEST_PARAM LIKE '%ADMIN%'");
		assertEquals("GET", request.get("REQUEST_METHOD"));
		assertEquals("u-admin", request.get("USER_ID"));
		assertNotNull(request.get("DURATION"));
		// The operation log links to its request log through REF_REQ_LOG, which must equal the
		// request row's REF_LOG.
		Map<String, Object> log = row("SELECT * FROM SYSTEM_LOG WHERE REF_REQ_LOG = ?", request.get("REF_LOG"));
		assertEquals("查询角色列表", log.get("DESCRIPTION"));
		assertEquals("SELECT", log.get("TYPE"));
		assertEquals("安全管理", log.get("MODULE_NAME"));
		assertEquals("Administrator", log.get("USER_NAME"));
	}

	/**
	 * A POST without a username is answered 400, yet the operation log must still get an INSERT
	 * row with its error description.
	 */
	@Test
	public void errorStatusLeavesTheErrorText() throws Exception {
		mvc.perform(post("/rest/users").session(session("admin")).contentType(MediaType.APPLICATION_JSON_UTF8)
				.content("{\"name\":\"no username\"}")).andExpect(status().isBadRequest());
		row("SELECT * FROM SYSTEM_LOG WHERE DESCRIPTION = '新增用户出错' AND TYPE = 'INSERT'");
	}

	/**
	 * The filter runs outside Spring, in front of a servlet that sets the controller class and
	 * method attributes and writes plain text. The filter must still pass that body through to the
	 * response unchanged.
	 */
	@Test
	public void anAnswerThatIsNotJsonStillReachesTheClient() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		new LogFilter().doFilter(new MockHttpServletRequest(), response, new MockFilterChain(new HttpServlet() {
			@Override
			protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
				req.setAttribute("className", "com.mirario.platform.module.security.sys.controller.SecurityRoleController");
				req.setAttribute("methodName", "list");
				res.getWriter().write("plain text");
			}
		}));
		assertEquals("plain text", response.getContentAsString());
	}

	/**
	 * Two rows are inserted directly. The Excel export of their ids must put their descriptions in
	 * cell 6 of rows 1 and 2, in the order the ids were given.
	 */
	@Test
	public void exportsHoldTheChosenRowsOrAll() throws Exception {
		jdbcTemplate.update("INSERT INTO SYSTEM_LOG (ID, MODULE_NAME, TYPE, DESCRIPTION) VALUES ('sl-1', 'm', 'SELECT', 'first export row')");
		jdbcTemplate.update("INSERT INTO SYSTEM_LOG (ID, MODULE_NAME, TYPE, DESCRIPTION) VALUES ('sl-2', 'm', 'SELECT', 'second export row')");
		String dir = folder.getRoot().getPath() + File.separator;
		String template = new ClassPathResource("template/systemLogTemplate.xls").getFile().getPath();

		systemLogManager.exportToExcel(Arrays.asList("sl-1", "sl-2"), template, dir, "two.xls");
		HSSFWorkbook two = new HSSFWorkbook(Files.newInputStream(new File(dir, "two.xls").toPath()));
		assertEquals("first export row", two.getSheetAt(0).getRow(1).getCell(6).getStringCellValue());
		assertEquals("second export row", two.getSheetAt(0).getRow(2).getCell(6).getStringCellValue());

		// An empty id list exports every row, so both descriptions must appear in the file, which
		// is read back as UTF-8 text.
		systemLogManager.exportToWord(Collections.<String>emptyList(), "/template", dir, "all.doc");
		String word = new String(Files.readAllBytes(new File(dir, "all.doc").toPath()), "UTF-8");
		assertTrue(word.contains("first export row") && word.contains("second export row"));
	}

	/**
	 * The security log takes the client IP from the request bound to the current thread. A mock
	 * request with a remote address is therefore bound first, and the finally block always unbinds
	 * it so no later test on this thread sees it.
	 */
	@Test
	public void securityLogsAreWrittenInsideARequest() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("10.1.2.3");
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			securityLogManager.insertLoginLog("admin", "u-admin");
			securityLogManager.insertLogoutLog("admin", "u-admin");
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(
				"SELECT * FROM SECURITY_LOG WHERE USER_ID = 'u-admin' AND IP = '10.1.2.3' ORDER BY TYPE");
		assertEquals(Arrays.asList("登录系统", "退出系统"), Arrays.asList(rows.get(0).get("DESCRIPTION"), rows.get(1).get("DESCRIPTION")));
	}

	/**
	 * The first key has a text of its own. The second has none, so the text for its method name
	 * pattern applies. A key that matches nothing comes back unchanged.
	 */
	@Test
	public void managerLogTextsResolveExactKeyThenPatternThenKey() {
		assertEquals("查询角色列表", LogUtil.getProperty(
				"com.mirario.platform.module.security.sys.manager.mybatis.SecurityRoleManager.selectList(entity)"));
		assertEquals("删除", LogUtil.getProperty(
				"com.mirario.platform.module.security.sys.manager.mybatis.SecurityRoleManager.deleteById(id)"));
		assertEquals("no.such.key()", LogUtil.getProperty("no.such.key()"));
	}
}
