/*
 * Each test drives the managers directly against the seeded rows. It checks the results with
 * JdbcTemplate queries, or by logging in through the form login, whose redirect is "/" on success
 * and "/login?error" on failure. Data scope tests put an authentication holding role ids as
 * authorities into the security context and read the SQL fragment that fetchScope builds. Tests
 * that bind a request, set an authentication or add rows rely on cleanUp running after each test.
 */
package com.mirario.platform.module.security;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;

import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.mirario.platform.AbstractAppTest;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.module.domain.security.data.*;
import com.mirario.platform.module.domain.security.sys.*;
import com.mirario.platform.module.interfaces.manager.security.data.*;
import com.mirario.platform.module.interfaces.manager.security.sys.*;
import com.mirario.platform.module.security.dataauthorization.DataAuthorizationTools;
import com.mirario.platform.module.security.dataauthorization.FetchKind;
import com.mirario.platform.module.security.dataauthorization.impl.DAndMode;

/** Data scope SQL, the data managers and the service calls no route reaches, on the seed of data.sql; rows a test adds carry "t7" in their ids and are removed again. */
public class DataScopeAndServiceCallsTest extends AbstractAppTest {

	@Autowired private DataAuthorizationTools dataAuthorizationTools;
	@Autowired private ISecurityKindManager kindManager;
	@Autowired private ISecurityModelkeyManager modelkeyManager;
	@Autowired private ISecurityKindauthorizationManager kindauthorizationManager;
	@Autowired private ISecurityDataauthorizationManager dataauthorizationManager;
	@Autowired private ISecurityUserManager userManager;
	@Autowired private ISecurityRoleManager roleManager;
	@Autowired private ISecurityFunctionManager functionManager;
	@Autowired private ISecurityRoleFunctionManager roleFunctionManager;
	@Autowired private ISecurityUserRoleManager userRoleManager;
	@Autowired private IOrganizeManager organizeManager;
	@Autowired private IUsergroupManager usergroupManager;
	@Autowired private ISecurityLogManager logManager;
	@Autowired private ISecurityNoauthorizationManager noauthorizationManager;
	@Autowired private ISecurityResourceManager resourceManager;
	@Autowired private JdbcTemplate jdbc;

	/** Clears the contexts and removes every row a test added (their ids, users and roles hold "t7"). */
	@After
	public void cleanUp() {
		// Both holders are per thread; left set, one test's roles or request would leak into the
		// next test.
		SecurityContextHolder.clearContext();
		RequestContextHolder.resetRequestAttributes();
		// Link rows are removed by their own test id or by a test role id. Rows tying test users
		// to seeded roles are removed next, by user id.
		for (String table : asList("SECURITY_USER_ROLE", "SECURITY_ROLE_FUNCTION", "SECURITY_NOAUTHORIZATION", "SECURITY_DATAAUTHORIZATION")) {
			jdbc.update("DELETE FROM " + table + " WHERE ID LIKE '%t7%' OR ROLE_ID LIKE 'r-t7%'");
		}
		jdbc.update("DELETE FROM SECURITY_USER_ROLE WHERE USER_ID LIKE 'u-t7%'");
		for (String table : asList("SECURITY_USER", "SECURITY_ROLE", "SECURITY_FUNCTION", "SECURITY_RESOURCE")) {
			jdbc.update("DELETE FROM " + table + " WHERE ID LIKE '%t7%'");
		}
		// The only security log row a test writes is found by its type, because its id is not set
		// by the test.
		jdbc.update("DELETE FROM SECURITY_LOG WHERE TYPE = 'T7TYPE'");
	}

	/** key's value to value's value, for rows that are maps */
	private static Map<Object, Object> pairs(List<?> rows, String key, String value) {
		// LinkedHashMap keeps the row order; when a key repeats, the last value wins.
		Map<Object, Object> map = new LinkedHashMap<>();
		for (Object row : rows) {
			map.put(((Map<?, ?>) row).get(key), ((Map<?, ?>) row).get(value));
		}
		return map;
	}

	private static List<Object> column(List<?> rows, String key) {
		// A row without the key yields a null element, not an error.
		return rows.stream().map(row -> ((Map<?, ?>) row).get(key)).collect(toList());
	}

	private int count(String sql) {
		return jdbc.queryForObject(sql, Integer.class);
	}

	private String loginTo(String username, String password) throws Exception {
		// The form login answers with a redirect, so its URL tells success from failure without
		// reading the session.
		return login(username, password).getResponse().getRedirectedUrl();
	}

	private String scopeFor(String... roleIds) {
		// Only the authorities matter here: they are the role ids whose data scope rules apply.
		SecurityContextHolder.getContext().setAuthentication(
				new UsernamePasswordAuthenticationToken("someone", null, AuthorityUtils.createAuthorityList(roleIds)));
		// The results below show how the arguments are used. "t" and "org_id" fill the
		// :tableAlias.:filedName placeholders of the stored rules, so the rule
		// ":tableAlias.:filedName = 'o-3'" becomes "t.org_id = 'o-3'", and "k-dept" selects the
		// kind.
		return dataAuthorizationTools.fetchScope("ignored", "user", "k-dept", null, "t", "org_id");
	}

	@Test
	public void dataScopeSql() {
		// One role's fragment is wrapped as " and (...)". A role with no rule yields the empty
		// string, not " and ()".
		assertEquals(" and (t.org_id IN ('o-1', 'o-2'))", scopeFor("r-admin"));
		// DOrMode writes " and " between the fragments of the user's roles
		assertEquals(" and (t.org_id IN ('o-1', 'o-2') and t.org_id = 'o-3')", scopeFor("r-admin", "r-user"));
		assertEquals("", scopeFor("r-none"));

		Map<FetchKind, String> a = Collections.singletonMap(FetchKind.VALUE, "a = 1");
		Map<FetchKind, String> b = Collections.singletonMap(FetchKind.VALUE, "b = 2");
		// DAndMode joins the VALUE fragments with " or " inside the same wrapper, and an empty
		// list gives "".
		assertEquals(" and (a = 1 or b = 2)", new DAndMode().operateDataAuthorization(asList(a, b)));
		assertEquals("", new DAndMode().operateDataAuthorization(new ArrayList<Map<FetchKind, String>>()));
	}

	@Test
	public void dataManagers() {
		SecurityKind kind = new SecurityKind();
		kind.setKindName("Department");
		// With no id, a name already stored counts as taken. Once the row's own id is set, that
		// row no longer counts against itself.
		assertTrue(kindManager.validateHadExist(kind));
		kind.setId("k-dept"); // the row itself, as on an update
		assertFalse(kindManager.validateHadExist(kind));
		SecurityModelkey key = new SecurityModelkey();
		key.setModelkeyName("user");
		// A stored model key name is reported as taken, and a name not yet stored is not.
		assertTrue(modelkeyManager.validateHadExist(key));
		key.setModelkeyName("order");
		assertFalse(modelkeyManager.validateHadExist(key));
		SecurityKindauthorization kindAuth = new SecurityKindauthorization();
		kindAuth.setAuthorizationName("Own department");
		kindAuth.setKindId("k-dept");
		// The authorization name counts as taken only within the same kind; the same name under
		// another kind is free.
		assertTrue(kindauthorizationManager.validateHadExist(kindAuth));
		kindAuth.setKindId("k-other");
		assertFalse(kindauthorizationManager.validateHadExist(kindAuth));

		assertEquals(":tableAlias.:filedName = 'o-3'", dataauthorizationManager.viewById("da-2").getAuthorizationSql());
		assertEquals("k-dept", kindauthorizationManager.viewById("ka-1").getKindId());

		Page page = new Page();
		page.setPageSize(2);
		page.setPageNo(2);
		// Page 2 with size 2 skips the first two data authorization rows; with three seeded rows,
		// only da-3 remains.
		assertEquals(asList("da-3"), column(dataauthorizationManager.pageQueryDataAuth(page).getRes(), "ID"));

		// the rows are maps, not entities, with the columns DFetchRole reads
		assertEquals(asList("r-admin", "r-user"), column(dataauthorizationManager.selectByModelKey("user", "k-dept"), "role_id"));
		// A null model key gives a different row set for the kind, here only da-3.
		assertEquals(asList("da-3"), column(dataauthorizationManager.selectByModelKey(null, "k-dept"), "ID"));
	}

	/**
	 * Creates a user and walks it through enabling, a password reset, an edit without a password
	 * and an edit with one. After each step a form login shows which password is accepted. Finally
	 * it unlocks a seeded locked account.
	 */
	@Test
	public void userCalls() throws Exception {
		SecurityUser user = new SecurityUser();
		user.setId("u-t7");
		user.setUsername("t7user");
		user.setPassword("secret7");
		userManager.createUser(user);
		assertTrue(userManager.isExistUserName("t7user"));
		assertFalse(userManager.isExistUserName("t7nobody"));
		assertEquals("/login?error", loginTo("t7user", "secret7")); // created disabled
		// Enabled directly in SQL, since no manager call for it is exercised here.
		jdbc.update("UPDATE SECURITY_USER SET ENABLED = TRUE WHERE ID = 'u-t7'");
		assertEquals("/", loginTo("t7user", "secret7"));
		userManager.resetUserPwd("u-t7", "other7");
		assertEquals("/", loginTo("t7user", "other7"));
		SecurityUser update = new SecurityUser(); // as an edit form sends it: no username
		update.setId("u-t7");
		update.setName("T7");
		update.setEnabled(true);
		update.setAccountLocked(false);
		userManager.updateById(update);
		assertEquals("/", loginTo("t7user", "other7")); // no password sent: it stays
		update.setPassword("third7");
		userManager.updateById(update);
		assertEquals("/", loginTo("t7user", "third7"));
		// omitPwdQuery returns the user with its password left null.
		SecurityUser read = userManager.omitPwdQuery("u-t7");
		assertEquals("t7user", read.getUsername());
		assertNull(read.getPassword());

		// u-locked is a seeded locked account; the finally block locks it again so later tests and
		// runs find the seed as it was.
		try {
			userManager.unlockUser(new String[] { "u-locked" });
			assertEquals("/", loginTo("locked", "111111"));
		} finally {
			jdbc.update("UPDATE SECURITY_USER SET ACCOUNT_LOCKED = TRUE WHERE ID = 'u-locked'");
		}
	}

	@Test
	public void roleCalls() {
		// getRoleTree rows are maps with the lower-case keys id and rolename.
		assertEquals("Administrator", pairs(roleManager.getRoleTree(), "id", "rolename").get("r-admin"));
		assertEquals("r-user", roleManager.selectByCode("USER").getId());
		assertTrue(roleManager.isExistRoleCode("ADMIN"));
		assertFalse(roleManager.isExistRoleCode("T7ROLE"));

		// One role plus one row in each link table, all with t7 ids, so cleanUp removes them even
		// if the delete fails.
		jdbc.batchUpdate("INSERT INTO SECURITY_ROLE (ID, ROLENAME, ROLECODE) VALUES ('r-t7', 'T7', 'T7ROLE')",
				"INSERT INTO SECURITY_USER_ROLE (ID, USER_ID, ROLE_ID) VALUES ('ur-t7', 'u-t7x', 'r-t7')",
				"INSERT INTO SECURITY_ROLE_FUNCTION (ID, ROLE_ID, FUNCTION_ID) VALUES ('rf-t7', 'r-t7', 'f-page')",
				"INSERT INTO SECURITY_NOAUTHORIZATION (ID, ROLE_ID, RESOURCE_ID) VALUES ('na-t7', 'r-t7', 'res-info')",
				"INSERT INTO SECURITY_DATAAUTHORIZATION (ID, ROLE_ID, KIND_ID, AUTHORIZATION_SQL) VALUES ('da-t7', 'r-t7', 'k-dept', '1 = 1')");
		// the role and its user, function, noauthorization and data scope rows
		assertEquals(5, roleManager.delById("r-t7"));
	}

	@Test
	public void functionCalls() {
		// Builds a small tree under f-root: f-t7 with a non-leaf child f-t7a, the leaf f-t7a1
		// below it and a leaf f-t7b. r-user gets role links, f-t7a1 gets a resource and r-user is
		// restricted from that resource.
		jdbc.batchUpdate("INSERT INTO SECURITY_FUNCTION (ID, FUNNAME, FUNCODE, FUNPARENT, IS_LEAF) VALUES "
				+ "('f-t7', 'T7', 'T7FUN', 'f-root', 0), ('f-t7a', 'T7 A', NULL, 'f-t7', 0), "
				+ "('f-t7a1', 'T7 A1', NULL, 'f-t7a', 1), ('f-t7b', 'T7 B', NULL, 'f-t7', 1)",
				"INSERT INTO SECURITY_ROLE_FUNCTION (ID, ROLE_ID, FUNCTION_ID) VALUES "
				+ "('rf-t7', 'r-user', 'f-t7'), ('rf-t7a1', 'r-user', 'f-t7a1'), ('rf-t7b', 'r-user', 'f-t7b')",
				"INSERT INTO SECURITY_RESOURCE (ID, FUNCTION_ID, RESOURCE_NAME, ENABLE) VALUES ('res-t7', 'f-t7a1', 'T7', 1)",
				"INSERT INTO SECURITY_NOAUTHORIZATION (ID, ROLE_ID, RESOURCE_ID) VALUES ('na-t7', 'r-user', 'res-t7')");
		Page page = new Page();
		// A page size one less than the row count leaves exactly one row on page 2; for example,
		// 10 functions split into pages of 9 and 1.
		page.setPageSize(count("SELECT COUNT(*) FROM SECURITY_FUNCTION") - 1);
		page.setPageNo(2);
		assertEquals(1, functionManager.pageQueryFunction(page).getRes().size());

		assertFalse(functionManager.isExistFunctionCode("T7FUN")); // false = the code is taken
		assertTrue(functionManager.isExistFunctionCode("T7NONE"));

		// For f-t7, only its non-leaf child f-t7a comes back, with state "closed"; the leaf f-t7b
		// is left out.
		assertEquals(Collections.singletonMap("f-t7a", "closed"),
				pairs(functionManager.loadNotLeafChildrenNodes(null, "f-t7"), "id", "state"));
		assertNull(functionManager.loadNotLeafChildrenNodes("f-t7a", "f-t7")); // the ignored node is left out
		// getParentFunctionTree rows carry their children under "list"; f-t7 must hold both direct
		// children, f-t7a before f-t7b.
		List<?> children = (List<?>) pairs(functionManager.getParentFunctionTree(), "id", "list").get("f-t7");
		assertEquals(asList("f-t7a", "f-t7b"), column(children, "id"));

		// The returned count is the four function rows alone. The count after it shows their role
		// links, resource and restriction are gone as well.
		assertEquals(4, functionManager.ajaxDelById("f-t7", false));
		assertEquals(0, count("SELECT (SELECT COUNT(*) FROM SECURITY_FUNCTION WHERE ID LIKE 'f-t7%') "
				+ "+ (SELECT COUNT(*) FROM SECURITY_ROLE_FUNCTION WHERE ID LIKE 'rf-t7%') "
				+ "+ (SELECT COUNT(*) FROM SECURITY_RESOURCE WHERE ID = 'res-t7') "
				+ "+ (SELECT COUNT(*) FROM SECURITY_NOAUTHORIZATION WHERE ID = 'na-t7')"));
	}

	@Test
	public void roleFunctionCalls() {
		// the implementation's parameter order: (parentId, roleId) and (functionId, roleId, ...)
		Map<Object, Object> checked = pairs(roleFunctionManager.loadRoleConfigFunctionTree("f-root", "r-user"), "id", "checked");
		// In the tree under f-root, r-user has f-org and f-page checked and f-rest unchecked.
		assertEquals(asList(true, true, false), asList(checked.get("f-org"), checked.get("f-page"), checked.get("f-rest")));
		Map<Object, Object> resources = new HashMap<>();
		resources.put("res-info", true);
		resources.put("res-secret", false);
		// In the resource map, res-info is checked and res-secret, which r-user is restricted
		// from, is not.
		assertEquals(resources, pairs(roleFunctionManager.loadFunctionRes("f-page", "r-user"), "resId", "checked"));

		jdbc.update("INSERT INTO SECURITY_ROLE (ID, ROLENAME, ROLECODE) VALUES ('r-t7f', 'T7F', 'T7F')");
		// Configuring a fresh role with res-info true and res-secret false must reproduce r-user's
		// map and mark f-page as checked in the tree.
		roleFunctionManager.configFunctionRes("f-page", "r-t7f", new String[] { "res-info" }, true);
		roleFunctionManager.configFunctionRes("f-page", "r-t7f", new String[] { "res-secret" }, false);
		assertEquals(resources, pairs(roleFunctionManager.loadFunctionRes("f-page", "r-t7f"), "resId", "checked"));
		assertEquals(true, pairs(roleFunctionManager.loadRoleConfigFunctionTree("f-root", "r-t7f"), "id", "checked").get("f-page"));

		// cancelFunctionConfig reports two rows removed for this setup, and f-page is unchecked
		// afterward.
		assertEquals(2, roleFunctionManager.cancelFunctionConfig("f-page", "r-t7f"));
		assertEquals(false, pairs(roleFunctionManager.loadRoleConfigFunctionTree("f-root", "r-t7f"), "id", "checked").get("f-page"));
	}

	@Test
	public void userRoleCalls() {
		// checked is the string "1" for a held role and null otherwise, not a boolean.
		Map<Object, Object> checked = pairs(userRoleManager.getuserUserRoleInfo("u-admin"), "ROLE_ID", "checked");
		assertEquals(asList("1", null), asList(checked.get("r-admin"), checked.get("r-user")));

		jdbc.update("INSERT INTO SECURITY_USER (ID, USERNAME, ENABLED) VALUES ('u-t7r', 't7roles', TRUE)");
		String held = "SELECT ROLE_ID FROM SECURITY_USER_ROLE WHERE USER_ID = 'u-t7r'";
		SecurityUserRole asUser = new SecurityUserRole();
		asUser.setRoleId("r-user");
		SecurityUserRole asAdmin = new SecurityUserRole();
		asAdmin.setRoleId("r-admin");
		// Each configuration replaces the user's roles rather than adding to them: after the
		// second call, only r-admin is held.
		assertTrue(userRoleManager.configuserUserRoles("u-t7r", new SecurityUserRole[] { asUser }));
		assertEquals(asList("r-user"), jdbc.queryForList(held, String.class));
		assertTrue(userRoleManager.configuserUserRoles("u-t7r", new SecurityUserRole[] { asAdmin }));
		assertEquals(asList("r-admin"), jdbc.queryForList(held, String.class));

		assertEquals(2, userManager.delById("u-t7r")); // the user and its role
	}

	@Test
	public void organizeGroupLogNoauthorizationAndResourceCalls() {
		// Follows the seeded links: u-admin belongs to organize o-2, and u-user1 to group g-2.
		assertEquals(asList("o-2"), organizeManager.getUserOrganize("u-admin").stream().map(Organize::getId).collect(toList()));
		assertEquals(asList("g-2"), usergroupManager.getUsergroupsByUserId("u-user1").stream().map(Usergroup::getId).collect(toList()));

		MockHttpServletRequest request = new MockHttpServletRequest();
		// Only the first X-Forwarded-For address must become the stored IP, not the proxy after it
		// or the request's remote address.
		request.addHeader("X-Forwarded-For", "10.7.7.7, 10.0.0.1");
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		// The request bound above stays set until cleanUp resets it.
		logManager.insertLog("admin", "u-admin", "T7TYPE", "t7 entry");
		Map<String, Object> log = jdbc.queryForMap("SELECT * FROM SECURITY_LOG WHERE TYPE = 'T7TYPE'");
		assertEquals(asList("系统", "10.7.7.7", "u-admin", "admin", "t7 entry"), asList(log.get("MODULE_NAME"), log.get("IP"),
				log.get("USER_ID"), log.get("USER_NAME"), log.get("DESCRIPTION")));

		// The role id comes first and the resource id second; only r-user is restricted from
		// res-secret.
		assertEquals(1, noauthorizationManager.countByResourceIdAndRoleId("r-user", "res-secret"));
		assertEquals(0, noauthorizationManager.countByResourceIdAndRoleId("r-admin", "res-secret"));
		assertEquals(asList("r-admin"), resourceManager.selectRoleByResourceId("res-secret")); // r-user is restricted
		// Only r-admin is linked to f-rest.
		assertEquals(asList("r-admin"), resourceManager.selectRoleByFunctionId("f-rest"));

		SecurityResource resource = new SecurityResource();
		resource.setId("res-t7");
		resource.setFunctionId("f-page");
		// The resource is created disabled and restricted for r-user, so the enabled filter below
		// must leave it out.
		resource.setEnable(0);
		resourceManager.insert(resource);
		jdbc.update("INSERT INTO SECURITY_NOAUTHORIZATION (ID, ROLE_ID, RESOURCE_ID) VALUES ('na-t7r', 'r-user', 'res-t7')");
		SecurityResource filter = new SecurityResource();
		filter.setFunctionId("f-page");
		filter.setEnable(1);
		// Only the enabled resources of f-page come back, so the disabled res-t7 is missing.
		assertEquals(asList("res-info", "res-secret"),
				resourceManager.queryFunctionRes(filter).stream().map(SecurityResource::getId).collect(toList()));
		assertEquals(2, resourceManager.delById("res-t7")); // the resource and its noauthorization row
	}
}
