/*
 * Drives OAuthTokenFilter through a real authorization-code round trip against an OAuth2StandIn
 * server that is started once for the class on port 0. Each test builds mock requests with page()
 * and lets the filter redirect to the server's authorize endpoint. It then follows that redirect
 * by hand to read the code and state the server sends back, and feeds them to the filter as a
 * callback request. The static filter and server are shared by all tests, while page() replaces
 * response and chain on each call, so assertions read the outcome of the most recent filter call.
 */
package com.mirario.platform.module.security.oauth2.provider.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.servlet.http.Cookie;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;

import stubs.oauth2.OAuth2StandIn;

/** OAuthTokenFilter against the OAuth2 stand-in (stubs/oauth2-server) on a free port. */
public class OAuthTokenFilterTest {

	private static OAuth2StandIn server;
	/**
	 * A single filter instance serves every test and is configured once in start() before any test
	 * runs.
	 */
	private static final OAuthTokenFilter filter = new OAuthTokenFilter();
	/**
	 * page() replaces both, so after a chain of helpers they hold the result of the last request
	 * built; chain.getRequest() is non-null only when the filter passed that request on.
	 */
	private MockHttpServletResponse response;
	private MockFilterChain chain;

	@BeforeClass
	public static void start() throws Exception {
		server = new OAuth2StandIn(0, OAuth2StandIn.CLIENT_ID, OAuth2StandIn.CLIENT_SECRET, 3600).start();
		filter.init(null); // reads /oauth2-client.properties; the stand-in's port is a free one
		// Set after init so that the server URI read from the properties file is replaced by the
		// port the server actually bound.
		ReflectionTestUtils.setField(filter, "oauth_server_uri", "http://127.0.0.1:" + server.getPort());
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Builds a GET for the page under context path /app with the given session, and starts a fresh
	 * response and chain for it.
	 */
	private MockHttpServletRequest page(MockHttpSession session, Cookie... cookies) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/page");
		request.setContextPath("/app");
		request.setServletPath("/page");
		request.setSession(session);
		if (cookies.length > 0) {
			request.setCookies(cookies);
		}
		response = new MockHttpServletResponse();
		chain = new MockFilterChain();
		return request;
	}

	/** The first request goes to authorize; the stand-in's code comes back with the state and is exchanged. */
	private MockHttpSession signIn(Cookie... cookies) throws Exception {
		MockHttpSession session = new MockHttpSession();
		// Java evaluates the arguments first, so authorize() runs the first filter pass and the
		// server round trip before callback() builds the second request. Because callback() calls
		// page(), the response left for the caller is the one from the code exchange.
		filter.doFilter(callback(session, authorize(session, cookies), cookies), response, chain);
		return session;
	}

	/** The filter's redirect to authorize, followed: the stand-in's redirect back. */
	private String authorize(MockHttpSession session, Cookie... cookies) throws Exception {
		filter.doFilter(page(session, cookies), response, chain);
		// Opening a connection to the filter's redirect target sends the browser-side request
		// straight to the server's authorize endpoint.
		HttpURLConnection c = (HttpURLConnection) new URL(response.getRedirectedUrl()).openConnection();
		// Redirects are not followed, so the Location header pointing back to the app with code
		// and state can be read instead of being fetched.
		c.setInstanceFollowRedirects(false);
		String back = c.getHeaderField("Location");
		// The redirect back must carry the code as its first query parameter; the message shows
		// the actual URL on failure.
		assertTrue(back, back.startsWith("http://127.0.0.1:8090/app/page?code="));
		return back;
	}

	private MockHttpServletRequest callback(MockHttpSession session, String back, Cookie... cookies) throws Exception {
		MockHttpServletRequest request = page(session, cookies);
		// The regex matches the whole URL and keeps only the capture. For a Location ending in
		// page?code=abc&state=xyz, this adds code abc and the next line adds state xyz. If the
		// name is absent nothing matches, and the whole string is passed unchanged.
		request.addParameter("code", back.replaceAll(".*code=([^&]*).*", "$1"));
		request.addParameter("state", back.replaceAll(".*state=([^&]*).*", "$1"));
		return request;
	}

	@Test
	public void codeIsExchangedForTheSessionToken() throws Exception {
		MockHttpSession session = signIn();
		assertEquals("http://127.0.0.1:8090/app/page", response.getRedirectedUrl());
		assertNotNull(session.getAttribute("access_token"));
		assertEquals(session.getAttribute("access_token"), response.getCookie("access_token").getValue());
		assertEquals("/app", response.getCookie("access_token").getPath());
		filter.doFilter(page(session), response, chain);
		assertNotNull(chain.getRequest());
	}

	@Test
	public void cookieIsTheTokenEncryptedForThePage() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
		MockHttpSession session = signIn(new Cookie("modulus", pub.getModulus().toString(16)),
				new Cookie("exponent", pub.getPublicExponent().toString(16)));
		String hex = response.getCookie("access_token").getValue();
		// The token cookie is the hex of a full-width RSA block with its leading zero digits kept:
		// a 2048-bit modulus gives 256 bytes, so 512 hex digits.
		assertEquals(pub.getModulus().bitLength() / 4, hex.length());
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		byte[] bytes = new BigInteger("01" + hex, 16).toByteArray(); // the leading 01 keeps the zero bytes
		// Starting at offset 1 drops the 01 marker byte and leaves exactly the ciphertext bytes to
		// decrypt with the private key.
		byte[] plain = cipher.doFinal(bytes, 1, bytes.length - 1);
		assertEquals(session.getAttribute("access_token"), new String(plain, "UTF-8"));
	}

	@Test
	public void expiredTokenIsRefreshed() throws Exception {
		MockHttpSession session = signIn();
		Object old = session.getAttribute("access_token");
		// A timestamp of zero puts the token's expiry in the past, so the next request has to go
		// through a refresh rather than passing straight on.
		session.setAttribute("expires_timestamp", "0");
		filter.doFilter(page(session), response, chain);
		assertNotNull(chain.getRequest());
		assertNotNull(session.getAttribute("access_token"));
		assertNotEquals(old, session.getAttribute("access_token"));
		// The new expiry is stored as a string of epoch milliseconds and must lie after now.
		assertTrue(Long.parseLong((String) session.getAttribute("expires_timestamp")) > System.currentTimeMillis());
	}

	/** An error answer, and a code that does not bring back this session's state, leave no token and ask for a new code. */
	@Test
	public void refusedOrForeignCodeLeavesNoTokenAndAuthorizesAgain() throws Exception {
		MockHttpSession session = new MockHttpSession();
		String back = authorize(session);
		// Only the code is replaced and this session's own state is kept, so the code is the one
		// thing wrong with this callback.
		filter.doFilter(callback(session, back.replaceAll("code=[^&]*", "code=unknown")), response, chain);
		assertNull(session.getAttribute("access_token"));
		assertNull(response.getCookie("access_token"));
		assertTrue(response.getRedirectedUrl(), response.getRedirectedUrl().contains("/oauth/authorize?"));

		MockHttpSession other = new MockHttpSession();
		filter.doFilter(callback(other, back), response, chain); // another session's code and state
		assertNull(other.getAttribute("access_token"));
		assertTrue(response.getRedirectedUrl(), response.getRedirectedUrl().contains("/oauth/authorize?"));
		// The last page() call reset chain, so this checks only that the foreign-state request was
		// not passed down the chain.
		assertNull(chain.getRequest());
	}

	@Test
	public void loginPageClearsCookiesAndSession() throws Exception {
		MockHttpSession session = signIn();
		// The cookie argument is taken from the sign-in response before page() replaces the
		// response.
		MockHttpServletRequest request = page(session, response.getCookie("access_token"));
		request.setServletPath("/login.jsp");
		filter.doFilter(request, response, chain);
		assertTrue(session.isInvalid());
		// A max age of 0 asks the browser to delete the cookie, which only works when the path
		// matches the one used at sign-in.
		assertEquals(0, response.getCookie("access_token").getMaxAge());
		assertEquals("/app", response.getCookie("access_token").getPath()); // the path the cookie was set with
		assertNotNull(chain.getRequest());
	}
}
