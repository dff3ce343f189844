// Example: OAuthTokenFilter in front of one page, against the OAuth2 stand-in in stubs/; see README.
package stubs.oauth2;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

import com.mirario.platform.module.security.oauth2.provider.filter.OAuthTokenFilter;

/**
 * Installs OAuthTokenFilter in front of a page, as the platform's pages would, in an embedded Tomcat at
 * client.server.uri of /oauth2-client.properties (http://127.0.0.1:8090/app): /app/page shows the session's
 * token, /app/login.jsp is the sign-in page the filter clears for. Starts the OAuth2 stand-in at
 * oauth.server.uri too; -Doauth2.expires.in=SECONDS sets the tokens' lifetime. Commands: see README.
 */
public class OAuthExample {

	public static void main(String[] args) throws Exception {
		Properties props = new Properties();
		props.load(OAuthExample.class.getResourceAsStream("/oauth2-client.properties"));
		URL client = new URL(props.getProperty("client.server.uri"));
		new OAuth2StandIn(new URL(props.getProperty("oauth.server.uri")).getPort(), props.getProperty("oauth.client.id"),
				props.getProperty("oauth.client.secret"), Long.getLong("oauth2.expires.in", 3600)).start();

		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("oauth-example").toString());
		tomcat.setPort(client.getPort());
		Context ctx = tomcat.addContext(client.getPath(), new File(".").getAbsolutePath());

		FilterDef def = new FilterDef();
		def.setFilterName("oauth");
		def.setFilter(new OAuthTokenFilter());
		ctx.addFilterDef(def);
		FilterMap map = new FilterMap();
		map.setFilterName("oauth");
		map.addURLPattern("/*");
		ctx.addFilterMap(map);

		Tomcat.addServlet(ctx, "page", new HttpServlet() {
			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				HttpSession session = req.getSession();
				resp.setContentType("text/plain;charset=UTF-8");
				resp.getWriter().println("page " + req.getRequestURI() + ": access_token " + session.getAttribute("access_token")
						+ ", refresh_token " + session.getAttribute("refresh_token") + ", expires_timestamp "
						+ session.getAttribute("expires_timestamp"));
			}
		});
		ctx.addServletMappingDecoded("/page", "page");
		Tomcat.addServlet(ctx, "login", new HttpServlet() {
			@Override
			protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				resp.setContentType("text/plain;charset=UTF-8");
				resp.getWriter().println("login page: signed out");
			}
		});
		ctx.addServletMappingDecoded("/login.jsp", "login");

		tomcat.getConnector();
		tomcat.start();
		System.out.println("page: " + client + "/page");
		tomcat.getServer().await();
	}
}
