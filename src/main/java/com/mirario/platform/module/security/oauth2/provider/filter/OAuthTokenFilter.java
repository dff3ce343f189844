/*
 * Acts as an OAuth2 authorization-code client in front of the web application. Each request passes
 * through when the session holds an unexpired access token. Otherwise the filter exchanges a
 * returned code or a stored refresh token at the server's /oauth/token endpoint, or sends the
 * browser to /oauth/authorize. init loads the server URIs and client credentials into static
 * fields, and doFilter depends on them. Token data lives in the HTTP session, and the access token
 * is also written to a cookie, RSA-encrypted and hex-encoded when the browser sent modulus and
 * exponent cookies. The login and logout pages clear those cookies and the session.
 */
package com.mirario.platform.module.security.oauth2.provider.filter;

import com.mirario.platform.core.common.util.HttpClientUtil;
import com.mirario.platform.core.common.util.UUIDUtils;
import com.mirario.platform.module.security.util.RSA;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.NameValuePair;
import org.springframework.security.crypto.codec.Base64;

public class OAuthTokenFilter implements Filter {

	@Override
	public void destroy() {
	}

	/**
	 * Static, so every instance shares one configuration; a null oauth_server_uri tells init that
	 * nothing has been loaded yet.
	 */
	private static String oauth_server_uri = null;
	private static String client_server_uri = null;
	private static String oauth_client_id = null;
	private static String oauth_client_secret = null;

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException,
			ServletException {
		try {
			HttpServletRequest request = (HttpServletRequest) servletRequest;
			HttpServletResponse response = (HttpServletResponse) servletResponse;

			String servletPath = request.getServletPath();

			// Login and logout pages skip authorization entirely: token cookies are expired and
			// the session is dropped before the request continues.
			if ("/login.jsp".equalsIgnoreCase(servletPath) || "/cas-logout.jsp".equalsIgnoreCase(servletPath)) {
				removeCookies(request, response, "access_token", "token_type", "refresh_token", "expires_in", "scope",
						"expires_timestamp");
				request.getSession().invalidate();
				filterChain.doFilter(servletRequest, servletResponse);
				return;
			}

			// getServletPath excludes the query string, so the code, state and any other
			// parameters are not part of the redirect URI sent to the server.
			String redirect_uri = client_server_uri + servletPath;
			System.out.println(redirect_uri);

			// Taken once per request, this time is both the expiry check's "now" and the base for
			// a new token's expiry.
			long timestamp = new Date().getTime();

			String code = request.getParameter("code");
			// getSession creates a session when none exists, so on a first visit state is null and
			// the request falls through to the authorize redirect.
			String state = getSession(request, "state");
			// only a code that brings back the state this session sent to authorize is exchanged
			if (code != null && state != null && state.equals(request.getParameter("state"))) {
				String oauth_token_url = oauth_server_uri + "/oauth/token";
				System.out.println(oauth_token_url);

				String usernamePassword = oauth_client_id + ":" + oauth_client_secret;
				// HTTP Basic credentials: client id and secret joined by a colon, UTF-8 encoded,
				// then Base64.
				String basic = new String(Base64.encode(usernamePassword.getBytes("UTF-8")));

				Header[] headers = new Header[] {
						new Header("Authorization", "Basic " + basic) };
				NameValuePair[] data = new NameValuePair[] {
						new NameValuePair("grant_type", "authorization_code"),
						new NameValuePair("code", code),
						new NameValuePair("redirect_uri", redirect_uri) };

				String token = HttpClientUtil.post(oauth_token_url, headers, data, "UTF-8", 0);

				JSONObject jsonObject = JSONObject.fromObject(token);

				// After storing the token, redirecting to the bare path drops code and state from
				// the URL, so the next request takes the session branch instead.
				if (!jsonObject.containsKey("error")) {
					processToken(request, response, token, timestamp);
					response.sendRedirect(redirect_uri);
					return;
				}
				// an error answer (expired or reused code) asks for a new code below

			}
			else {
				String s_access_token = getSession(request, "access_token");
				String s_expires_timestamp = getSession(request, "expires_timestamp");

				// Long.parseLong throws on a malformed expiry; the generic catch below turns that
				// into a ServletException.
				if (s_access_token != null && s_expires_timestamp != null && s_expires_timestamp.length() > 0) {
					long expires_timestamp = Long.parseLong(s_expires_timestamp);
					System.out.println(expires_timestamp + ">" + timestamp + "==" + (expires_timestamp > timestamp));
					// Example: an expiry of 1000060000 against a timestamp of 1000000000 is still
					// valid, so the request continues unchanged.
					if (expires_timestamp > timestamp) {
						filterChain.doFilter(servletRequest, servletResponse);
						return;
					}

					// token expired: try to refresh it
					String refresh_token = getSession(request, "refresh_token");
					if (refresh_token != null && refresh_token.length() > 0) {
						String oauth_token_url = oauth_server_uri + "/oauth/token";
						System.out.println(oauth_token_url);

						String usernamePassword = oauth_client_id + ":" + oauth_client_secret;
						String basic = new String(Base64.encode(usernamePassword.getBytes("UTF-8")));

						Header[] headers = new Header[] {
								new Header("Authorization", "Basic " + basic) };
						NameValuePair[] data = new NameValuePair[] {
								new NameValuePair("grant_type", "refresh_token"),
								new NameValuePair("refresh_token", refresh_token) };

						String token = HttpClientUtil.post(oauth_token_url, headers, data, "UTF-8", 0);

						JSONObject jsonObject = JSONObject.fromObject(token);

						// A refreshed token lets the current request continue without a redirect;
						// an error or a missing refresh token falls through to a fresh authorize
						// redirect.
						if (!jsonObject.containsKey("error")) {
							processToken(request, response, token, timestamp);
							filterChain.doFilter(servletRequest, servletResponse);
							return;
						}
					}
				}
			}

			String oauth_authorize_url = oauth_server_uri + "/oauth/authorize";
			// Each authorize redirect stores a new state in the session, replacing the previous
			// one, and the code exchange above checks against it.
			state = UUIDUtils.create();
			setSession(request, response, "state", state);

			String location = oauth_authorize_url + "?client_id=" + oauth_client_id + "&response_type=code&redirect_uri=" + redirect_uri
					+ "&state=" + state;

			response.sendRedirect(location);
		}
		catch (IOException ex) {
			ex.printStackTrace();

			throw ex;
		}
		catch (ServletException ex) {
			ex.printStackTrace();

			throw ex;
		}
		catch (Exception ex) {
			ex.printStackTrace();

			throw new ServletException(ex);
		}
	}

	private void processToken(HttpServletRequest request, HttpServletResponse response, String token, long timestamp)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		JSONObject jsonObject = JSONObject.fromObject(token);

		// A response without access_token stores nothing. json-lib's getString and getLong throw
		// when a key is absent, so a token lacking refresh_token, scope or expires_in aborts the
		// request.
		if (!jsonObject.containsKey("access_token"))
			return;

		String access_token = jsonObject.getString("access_token");
		String token_type = jsonObject.getString("token_type");
		String refresh_token = jsonObject.getString("refresh_token");
		long expires_in = jsonObject.getLong("expires_in");
		String scope = jsonObject.getString("scope");

		String modulus = getCookie(request, "modulus");
		String exponent = getCookie(request, "exponent");

		// The token is encrypted only when both cookies are present; otherwise the cookie gets the
		// plain token.
		if (modulus != null && exponent != null) {
			System.out.println("N = " + modulus);
			System.out.println("e = " + exponent);

			RSA rsa = new RSA();

			rsa.initPublicKey(modulus, exponent);

			byte[] rsa_encrypt_bytes = rsa.encrypt(access_token.getBytes("UTF-8"));

			// hex-encode the encrypted token
			StringBuilder encrypt_access_token = new StringBuilder();
			// Each byte is masked to 0..255 and written as two hex digits, padding single digits:
			// byte -1 gives "ff" and byte 10 gives "0a", so the string is twice the byte length.
			for (int i = 0; i < rsa_encrypt_bytes.length; ++i) {
				int v = rsa_encrypt_bytes[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if (hv.length() < 2) {
					encrypt_access_token.append(0);
				}
				encrypt_access_token.append(hv);
			}
			System.out.println("encrypt_access_token = " + encrypt_access_token.toString());

			setCookie(request, response, "access_token", encrypt_access_token.toString());
		}
		else {
			setCookie(request, response, "access_token", access_token);
		}

		// expires_in is taken as seconds and turned into milliseconds: with expires_in 3600, the
		// expiry is timestamp plus 3600000.
		long expires_timestamp = timestamp + expires_in * 1000L;

		// The session always keeps the plain access token, whichever form went into the cookie;
		// doFilter's expiry and refresh checks read these attributes.
		setSession(request, response, "access_token", access_token);
		setSession(request, response, "token_type", token_type);
		setSession(request, response, "expires_in", String.valueOf(expires_in));
		setSession(request, response, "refresh_token", refresh_token);
		setSession(request, response, "scope", scope);
		setSession(request, response, "expires_timestamp", String.valueOf(expires_timestamp));
	}

	private void setSession(HttpServletRequest request, HttpServletResponse response, String sessionName, String sessionValue) {
		HttpSession session = request.getSession();

		session.setAttribute(sessionName, sessionValue);
	}

	private String getSession(HttpServletRequest request, String sessionName) {
		HttpSession session = request.getSession();

		return session.getAttribute(sessionName) == null ? null : (String) session.getAttribute(sessionName);
	}

	private void setCookie(HttpServletRequest request, HttpServletResponse response, String cookieName, String cookieValue) {
		String path = request.getContextPath();
		// A root-deployed application has an empty context path, so the cookie path falls back to
		// "/".
		if (path == null || path.length() == 0) {
			path = "/";
		}

		Cookie c = new Cookie(cookieName, cookieValue);
		c.setPath(path);
		response.addCookie(c);
	}

	private String getCookie(HttpServletRequest request, String cookieName) {
		Cookie[] cookies = request.getCookies();
		if (cookies == null) {
			return null;
		}

		for (int i = 0; i < cookies.length; i++) {
			Cookie c = cookies[i];
			// Names match case-insensitively here, and the first matching cookie wins.
			if (c.getName().equalsIgnoreCase(cookieName)) {
				return c.getValue();
			}
		}

		return null;
	}

	private void removeCookies(HttpServletRequest request, HttpServletResponse response, String... cookieNames) {
		// Names match case-sensitively here, unlike getCookie. The path must equal the one the
		// cookie was set with, or the browser keeps the original cookie.
		String path = request.getContextPath().length() == 0 ? "/" : request.getContextPath(); // the path setCookie gave

		Set<String> setCookieNames = new HashSet<String>();
		for (String cookieName : cookieNames) {
			setCookieNames.add(cookieName);
		}

		Cookie[] cookies = request.getCookies();
		if (cookies == null) {
			return;
		}

		for (int i = 0; i < cookies.length; i++) {
			Cookie c = cookies[i];
			if (setCookieNames.contains(c.getName())) {
				Cookie newCookie = new Cookie(c.getName(), null);
				// A max age of zero asks the browser to delete the cookie at once.
				newCookie.setMaxAge(0);
				newCookie.setPath(path);
				response.addCookie(newCookie);
			}
		}
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// Loading happens only while the static server URI is null; later instances reuse the
		// loaded values.
		if (oauth_server_uri == null) {
			try {
				Properties props = new Properties();
				// If the resource is missing, getResourceAsStream returns null and props.load
				// throws, which the catch reports as a ServletException.
				try (InputStream in = OAuthTokenFilter.class.getResourceAsStream("/oauth2-client.properties")) {
					props.load(in);
				}
				oauth_server_uri = props.getProperty("oauth.server.uri");
				// Client id and secret fall back to fixed defaults; the server and client URIs
				// have none and stay null when their keys are absent.
				oauth_client_id = props.getProperty("oauth.client.id", "YOUR_CLIENT_ID");
				oauth_client_secret = props.getProperty("oauth.client.secret", "YOUR_CLIENT_SECRET");
				client_server_uri = props.getProperty("client.server.uri");
			}
			catch (Exception e) {
				throw new ServletException("/oauth2-client.properties can not be read", e);
			}
		}
	}

}
