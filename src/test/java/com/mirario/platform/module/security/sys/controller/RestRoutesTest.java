/*
 * Exercises the REST routes for organizes, functions, roles, role functions, users and user roles
 * as the admin account, whose session is created before each test. call() attaches that session to
 * a request, and json() also sets a UTF-8 JSON body, so every request in a test shares one login.
 * Assertions use JSONPath on the response envelope: data holds payloads, and status or
 * result.status holds outcomes the routes report in the body. Several tests create, change and
 * then delete their own rows, and they rely on fixture ids such as o-1, f-root, r-admin, r-user
 * and u-norole.
 */
package com.mirario.platform.module.security.sys.controller;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.mirario.platform.AbstractAppTest;

public class RestRoutesTest extends AbstractAppTest {

	/**
	 * logIn() replaces this before every test, so no test depends on a session another test used.
	 */
	private MockHttpSession admin;

	@Before
	public void logIn() throws Exception {
		admin = session("admin");
	}

	private ResultActions call(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request.session(admin));
	}

	private ResultActions json(MockHttpServletRequestBuilder request, String body) throws Exception {
		return call(request.contentType(MediaType.APPLICATION_JSON_UTF8).content(body));
	}

	@Test
	public void organizes() throws Exception {
		// The fixture has three organizes. Filtering by parentid o-1 returns only its two
		// children, and the tree form reports each node's parent as pId.
		call(get("/rest/organizes")).andExpect(jsonPath("$.data", hasSize(3)));
		call(get("/rest/organizes").param("parentid", "o-1")).andExpect(jsonPath("$.data[*].id", containsInAnyOrder("o-2", "o-3")));
		call(get("/rest/organizes/o-2")).andExpect(jsonPath("$.data.name").value("Development"));
		call(get("/rest/organizes").param("method", "tree")).andExpect(jsonPath("$.data[?(@.id == 'o-3')].pId").value(hasItem("o-1")));
	}

	@Test
	public void functions() throws Exception {
		// f-a is created as a non-leaf under f-root so that f-a1, a leaf with a URL, can hang
		// under it. The PUT then renames f-a1, and the tree lists it inside f-a's list.
		json(post("/rest/functions"), "{\"id\":\"f-a\",\"funname\":\"A\",\"funparent\":\"f-root\",\"isLeaf\":0}").andExpect(status().isCreated());
		json(post("/rest/functions"), "{\"id\":\"f-a1\",\"funname\":\"A1\",\"funparent\":\"f-a\",\"isLeaf\":1,\"url\":\"/a1\"}").andExpect(status().isCreated());
		json(put("/rest/functions"), "{\"id\":\"f-a1\",\"funname\":\"A one\",\"funparent\":\"f-a\",\"isLeaf\":1,\"url\":\"/a1\"}").andExpect(status().isOk());
		call(get("/rest/functions/f-a1")).andExpect(jsonPath("$.data.funname").value("A one"));
		call(get("/rest/functions").param("method", "tree")).andExpect(jsonPath("$.data.items[?(@.id == 'f-a')].list[*].id", hasItem("f-a1")));

		// These outcomes sit in the body's status field, not in the HTTP status. Without idList
		// the delete gets 400. An empty idList with the parent gets 200, and the next query shows
		// f-a is left with no children.
		json(delete("/rest/functions"), "{\"parentId\":\"f-a\"}").andExpect(jsonPath("$.status").value(400));
		json(delete("/rest/functions"), "{\"parentId\":\"f-a\",\"idList\":[]}").andExpect(jsonPath("$.status").value(200));
		call(get("/rest/functions").param("funparent", "f-a")).andExpect(jsonPath("$.data", hasSize(0)));
	}

	@Test
	public void roles() throws Exception {
		json(post("/rest/roles"), "{\"rolename\":\"Auditor\",\"rolecode\":\"AUDIT\",\"enabled\":true}").andExpect(status().isCreated());
		call(get("/rest/roles")).andExpect(jsonPath("$.data[*].rolecode", hasItem("AUDIT")));
		// The new role's id is generated, so it is read back by filtering on its code and taking
		// the first match.
		String id = com.jayway.jsonpath.JsonPath.read(call(get("/rest/roles").param("rolecode", "AUDIT")).andReturn()
				.getResponse().getContentAsString(), "$.data[0].id");
		json(put("/rest/roles"), "{\"id\":\"" + id + "\",\"roledesc\":\"reads logs\",\"enabled\":true}");
		call(get("/rest/roles/" + id)).andExpect(jsonPath("$.data.roledesc").value("reads logs"));

		// Deleting r-user is refused: result.status is ERROR with exactly one error, and the next
		// line shows the role still exists.
		json(delete("/rest/roles"), "{\"idList\":[\"r-user\"]}")
				.andExpect(jsonPath("$.result.status").value("ERROR")).andExpect(jsonPath("$.result.errors", hasSize(1)));
		call(get("/rest/roles/r-user")).andExpect(jsonPath("$.data.id").value("r-user"));
		// A body with no idList at all gets 400 in the status field.
		json(delete("/rest/roles"), "{}").andExpect(jsonPath("$.status").value(400));
		json(delete("/rest/roles"), "{\"idList\":[\"" + id + "\"]}").andExpect(jsonPath("$.result.status").value("OK"));
		call(get("/rest/roles")).andExpect(jsonPath("$.data[*].rolecode", not(hasItem("AUDIT"))));
	}

	@Test
	public void roleFunctionsShowInTheUsersFunctionList() throws Exception {
		// r-admin starts with exactly the three fixture functions.
		call(get("/rest/roleFunctions").param("method", "selectRoleFunction").param("roleId", "r-admin"))
				.andExpect(jsonPath("$.data.items[*].id", containsInAnyOrder("f-root", "f-rest", "f-page")));
		// Here idList is one comma-separated string, not the JSON array the delete route takes;
		// the three existing functions are sent again with f-org added.
		json(post("/rest/roleFunctions").param("method", "addRoleFunction"), "{\"roleId\":\"r-admin\",\"idList\":\"f-root,f-rest,f-page,f-org\"}")
				.andExpect(status().isCreated());
		// admin holds r-admin, so the added function shows up in admin's own function list.
		call(get("/rest/users").param("method", "funList")).andExpect(jsonPath("$.data.items[*].id", hasItem("f-org")));
		json(delete("/rest/roleFunctions"), "{\"roleId\":\"r-admin\",\"idList\":[\"f-org\"]}").andExpect(jsonPath("$.status").value(200));
		// After f-org is removed, the role is back to its original three functions.
		call(get("/rest/roleFunctions").param("method", "selectRoleFunction").param("roleId", "r-admin"))
				.andExpect(jsonPath("$.data.items[*].id", containsInAnyOrder("f-root", "f-rest", "f-page")));
		// an empty or missing list leaves the role without functions, and adds no blank row
		json(post("/rest/roleFunctions").param("method", "addRoleFunction"), "{\"roleId\":\"r-missing\",\"idList\":\"\"}").andExpect(status().isCreated());
		json(post("/rest/roleFunctions").param("method", "addRoleFunction"), "{\"roleId\":\"r-missing\"}").andExpect(status().isCreated());
		// A plain listing by roleId confirms that neither call stored a row, blank or otherwise.
		call(get("/rest/roleFunctions").param("roleId", "r-missing")).andExpect(jsonPath("$.data", hasSize(0)));
	}

	@Test
	public void users() throws Exception {
		// currentUser reports the logged-in admin, and funList gives the functions reachable
		// through its roles.
		call(get("/rest/users").param("method", "currentUser")).andExpect(jsonPath("$.data.username").value("admin"));
		call(get("/rest/users").param("method", "funList")).andExpect(jsonPath("$.data.items[*].id", hasItem("f-rest")));
		json(post("/rest/users"), "{\"id\":\"u-new\",\"username\":\"newuser\",\"name\":\"New\"}").andExpect(status().isCreated());
		call(get("/rest/users")).andExpect(jsonPath("$.data[*].username", hasItem("newuser")));
		// A user without a username is rejected with HTTP 400 rather than with a status in the
		// body.
		json(post("/rest/users"), "{\"name\":\"No username\"}").andExpect(status().isBadRequest());
		json(delete("/rest/users"), "{\"idList\":[\"u-new\"]}").andExpect(jsonPath("$.status").value(200));
		// After the delete, fetching the same id returns an envelope with no data.
		call(get("/rest/users/u-new")).andExpect(jsonPath("$.data").doesNotExist());
	}

	@Test
	public void userRoles() throws Exception {
		call(get("/rest/userRoles").param("method", "selectUserRole").param("userId", "u-admin"))
				.andExpect(jsonPath("$.data.items[*].id", containsInAnyOrder("r-admin")));
		// Both roles go in as one comma-separated string, and the two listing forms that follow
		// must agree on them.
		json(post("/rest/userRoles").param("method", "addUserRole"), "{\"userId\":\"u-norole\",\"idList\":\"r-user,r-admin\"}")
				.andExpect(status().isCreated());
		call(get("/rest/userRoles").param("method", "selectUserRole").param("userId", "u-norole"))
				.andExpect(jsonPath("$.data.items[*].id", containsInAnyOrder("r-user", "r-admin")));
		call(get("/rest/userRoles").param("userId", "u-norole")).andExpect(jsonPath("$.data", hasSize(2)));
		// addUserRole with no idList clears the user's roles, which shows that adding sets the
		// whole role list instead of appending to it.
		json(post("/rest/userRoles").param("method", "addUserRole"), "{\"userId\":\"u-norole\"}").andExpect(status().isCreated());
		call(get("/rest/userRoles").param("method", "selectUserRole").param("userId", "u-norole"))
				.andExpect(jsonPath("$.data.items", hasSize(0)));
	}
}
