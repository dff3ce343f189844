/*
 * Checks form login, logout and database-driven URL authorization on the application context from
 * AbstractAppTest, using its mvc, login() and session() helpers. Refusal reasons are read back
 * from the exception Spring Security stores in the session. Access is checked by HTTP status for
 * each user and method. The last two tests show that reloading the permission map picks up row
 * changes, that MySecurityMetadataSource.refreshCache reports a failed load to its caller, and
 * that concurrent readers keep getting attributes while it reloads.
 */
package com.mirario.platform.module.security.secimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.WebAttributes;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MvcResult;

import com.mirario.platform.AbstractAppTest;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityRoleFunctionManager;
import com.mirario.platform.module.security.util.UserUtil;

public class LoginAndAuthorizationTest extends AbstractAppTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private MySecurityMetadataSource metadataSource;

	/**
	 * A refused login redirects to /login?error and leaves the AuthenticationException in the
	 * session under WebAttributes.AUTHENTICATION_EXCEPTION. Its message is returned so that each
	 * refusal reason can be compared, and a login that is not refused this way fails the redirect
	 * assertion first.
	 */
	private String refusal(String username, String password) throws Exception {
		MvcResult result = login(username, password);
		assertEquals("/login?error", result.getResponse().getRedirectedUrl());
		AuthenticationException e = (AuthenticationException) result.getRequest().getSession()
				.getAttribute(WebAttributes.AUTHENTICATION_EXCEPTION);
		return e.getMessage();
	}

	@Test
	public void loginAcceptedAndEachRefusalWithItsMessage() throws Exception {
		MvcResult ok = login("admin", "111111");
		assertEquals("/", ok.getResponse().getRedirectedUrl());
		// The security context saved in the session is what marks the login as accepted.
		assertNotNull(ok.getRequest().getSession().getAttribute("SPRING_SECURITY_CONTEXT"));

		// Each fixture account is refused for a different reason with its own message, while an
		// existing user with a wrong password gets Spring Security's generic Bad credentials.
		assertEquals("用户名不存在", refusal("nobody", "111111"));
		assertEquals("用户未启用", refusal("disabled", "111111"));
		assertEquals("用户已锁定", refusal("locked", "111111"));
		assertEquals("用户尚未到启用日期", refusal("future", "111111"));
		assertEquals("Bad credentials", refusal("admin", "wrong"));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		MockHttpSession session = session("admin");
		// Logout is a POST, and it must invalidate the session passed in, not merely leave it
		// without a context.
		mvc.perform(post("/logout").session(session)).andExpect(status().is3xxRedirection());
		assertTrue(session.isInvalid());
	}

	@Test
	public void urlsAreAuthorizedFromTheDatabase() throws Exception {
		// One URL gives 200 to a user whose role holds it, 403 to an authenticated user without
		// it, and a redirect instead of a refusal to an anonymous request.
		mvc.perform(get("/rest/roles").session(session("admin"))).andExpect(status().isOk());
		mvc.perform(get("/rest/roles").session(session("norole"))).andExpect(status().isForbidden());
		mvc.perform(get("/rest/roles")).andExpect(status().is3xxRedirection());

		MockHttpSession user1 = session("user1");
		// regex PATTERN with its HTTP method
		mvc.perform(get("/rest/organizes").session(user1)).andExpect(status().isOk());
		mvc.perform(post("/rest/organizes").session(user1)).andExpect(status().isForbidden());
		// function resources, less the noauthorization row
		mvc.perform(get("/page/info/x").session(user1)).andExpect(status().isNotFound());
		mvc.perform(get("/page/secret/x").session(user1)).andExpect(status().isForbidden());
	}

	@Test
	public void refreshPicksUpANewRoleFunction() throws Exception {
		MockHttpSession user1 = session("user1");
		mvc.perform(get("/rest/users").session(user1)).andExpect(status().isForbidden());
		// The function and its link to r-user are inserted directly, so the cached map knows
		// nothing of them until the refresh below.
		jdbcTemplate.update("INSERT INTO SECURITY_FUNCTION (ID, FUNNAME, IS_LEAF, URL) VALUES ('f-t', 'Users', 1, '/rest/users')");
		jdbcTemplate.update("INSERT INTO SECURITY_ROLE_FUNCTION (ID, ROLE_ID, FUNCTION_ID) VALUES ('rf-t', 'r-user', 'f-t')");
		try {
			UserUtil.refreshGloblePermission();
			mvc.perform(get("/rest/users").session(user1)).andExpect(status().isOk());
			// taken away through the route: refused at once
			mvc.perform(delete("/rest/roleFunctions").session(session("admin")).contentType(MediaType.APPLICATION_JSON_UTF8)
					.content("{\"roleId\":\"r-user\",\"idList\":[\"f-t\"]}")).andExpect(status().isOk());
			// No explicit refresh runs between the delete route and this check, so the route must
			// update the permissions itself.
			mvc.perform(get("/rest/users").session(user1)).andExpect(status().isForbidden());
		} finally {
			// This cleanup runs even when the test fails and ends with a refresh, so later tests
			// see the map without these rows.
			jdbcTemplate.update("DELETE FROM SECURITY_ROLE_FUNCTION WHERE ID = 'rf-t'");
			jdbcTemplate.update("DELETE FROM SECURITY_FUNCTION WHERE ID = 'f-t'");
			UserUtil.refreshGloblePermission();
		}
	}

	@Test
	public void refreshFailureReachesTheCallerAndRequestsNeverSeeAHalfLoadedMap() throws Exception {
		// A fresh instance outside the Spring context is used, so its mocked manager never reaches
		// the application's own metadataSource.
		MySecurityMetadataSource failing = new MySecurityMetadataSource();
		ISecurityRoleFunctionManager broken = mock(ISecurityRoleFunctionManager.class);
		when(broken.selectRoleFunctionAll()).thenThrow(new ManagerException("database down"));
		ReflectionTestUtils.setField(failing, "securityRoleFunctionManager", broken);
		try {
			failing.refreshCache();
			// fail throws an AssertionError, which the ManagerException catch below does not
			// swallow.
			fail("the failed refresh was reported as done");
		} catch (ManagerException e) {
			assertEquals("database down", e.getMessage());
		}

		// The live bean is reloaded 300 times back to back while the main thread keeps reading; a
		// null for GET /rest/roles would mean a reader saw the map in the middle of a rebuild.
		Thread refresher = new Thread(() -> {
			for (int i = 0; i < 300; i++) {
				metadataSource.refreshCache();
			}
		});
		refresher.start();
		// If the thread finishes before the first check, this loop runs zero times.
		while (refresher.isAlive()) {
			assertNotNull(metadataSource.getAttributes(new FilterInvocation("/rest/roles", "GET")));
		}
	}
}
