// Stand-in for the platform's OAuth2 authorization server (a sign-in service not rebuilt here); see README.
package stubs.oauth2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the platform's OAuth2 server (its sign-in service, which is not part of this program),
 * for running OAuthTokenFilter here. JDK only (com.sun.net.httpserver), in memory, no sign-in page:
 * <ul>
 * <li>GET /oauth/authorize?client_id&amp;redirect_uri&amp;state redirects to redirect_uri with a fresh code and the state;</li>
 * <li>POST /oauth/token with the client's Basic credentials: grant_type=authorization_code with a code issued here
 * (once), or grant_type=refresh_token with a refresh token issued here, answers JSON access_token, token_type,
 * refresh_token, expires_in, scope; anything else answers JSON with an "error".</li>
 * </ul>
 * Settings (system properties): oauth2.port (9090), oauth2.client.id, oauth2.client.secret, oauth2.expires.in (seconds, 3600).
 * Run alone: {@code java -cp target/test-classes stubs.oauth2.OAuth2StandIn}
 */
public class OAuth2StandIn {

	public static final String CLIENT_ID = "platform-client";
	public static final String CLIENT_SECRET = "platform-secret";

	private final String clientId;
	private final String clientSecret;
	private final long expiresIn;
	private final HttpServer server;
	private final Set<String> codes = ConcurrentHashMap.newKeySet();
	private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

	/** port 0 takes a free port (see getPort) */
	public OAuth2StandIn(int port, String clientId, String clientSecret, long expiresIn) throws IOException {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.expiresIn = expiresIn;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/oauth/authorize", this::authorize);
		server.createContext("/oauth/token", this::token);
	}

	/** The stand-in as the system properties set it. */
	public static OAuth2StandIn fromSystemProperties() throws IOException {
		return new OAuth2StandIn(Integer.getInteger("oauth2.port", 9090), System.getProperty("oauth2.client.id", CLIENT_ID),
				System.getProperty("oauth2.client.secret", CLIENT_SECRET), Long.getLong("oauth2.expires.in", 3600));
	}

	public OAuth2StandIn start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void authorize(HttpExchange ex) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		String redirectUri = q.get("redirect_uri");
		if (!"GET".equals(ex.getRequestMethod()) || redirectUri == null || !clientId.equals(q.get("client_id"))) {
			answer(ex, 400, "{\"error\":\"invalid_request\"}");
			return;
		}
		String code = UUID.randomUUID().toString().substring(0, 8);
		codes.add(code);
		String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code
				+ (q.get("state") == null ? "" : "&state=" + URLEncoder.encode(q.get("state"), "UTF-8"));
		ex.getResponseHeaders().set("Location", location);
		answer(ex, 302, "");
	}

	private void token(HttpExchange ex) throws IOException {
		String basic = "Basic " + Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
		if (!"POST".equals(ex.getRequestMethod()) || !basic.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			answer(ex, 401, "{\"error\":\"invalid_client\"}");
			return;
		}
		Map<String, String> f = form(read(ex.getRequestBody()));
		String grant = f.get("grant_type");
		String refreshToken;
		if ("authorization_code".equals(grant) && f.get("code") != null && codes.remove(f.get("code"))) {
			refreshToken = UUID.randomUUID().toString();
			refreshTokens.add(refreshToken);
		}
		else if ("refresh_token".equals(grant) && f.get("refresh_token") != null && refreshTokens.contains(f.get("refresh_token"))) {
			refreshToken = f.get("refresh_token");
		}
		else {
			answer(ex, 400, "{\"error\":\"invalid_grant\"}");
			return;
		}
		answer(ex, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"token_type\":\"bearer\",\"refresh_token\":\"" + refreshToken
				+ "\",\"expires_in\":" + expiresIn + ",\"scope\":\"read\"}");
	}

	private static Map<String, String> form(String s) throws UnsupportedEncodingException {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange ex, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		if (body.length > 0) {
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		}
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		OAuth2StandIn s = fromSystemProperties().start();
		System.out.println("OAuth2 stand-in on http://127.0.0.1:" + s.getPort() + " (client " + s.clientId + ")");
	}
}
