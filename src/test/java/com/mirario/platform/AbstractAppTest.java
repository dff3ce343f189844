package com.mirario.platform;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

import com.mirario.platform.gearbox.demo.module.demo.webapi.DemoApi;
import com.mirario.platform.gearbox.demo.module.demo.webservice.DemoWebService;
import com.mirario.platform.gearbox.event.EventService;
import com.mirario.platform.gearbox.event.EventStore;

/**
 * The started application, with MockMvc through all its filters. Every test class shares this one context,
 * with the event service and store spied on and two handlers of another module's webapi and webservice packages.
 */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
@Import(AbstractAppTest.Handlers.class)
public abstract class AbstractAppTest {

	/**
	 * Imported explicitly, so every subclass gets these handler beans in the shared context.
	 */
	@TestConfiguration
	static class Handlers {
		@Bean
		public DemoApi demoApi() {
			return new DemoApi();
		}

		@Bean
		public DemoWebService demoWebService() {
			return new DemoWebService();
		}
	}

	/**
	 * The spies run the real beans while tests can verify calls. Mockito resets them after each
	 * test by default.
	 */
	@SpyBean
	protected EventService eventService;
	@SpyBean
	protected EventStore eventStore;

	@Autowired
	protected MockMvc mvc;

	/** Logs in through the form login; the answer's session carries the authentication. */
	protected MvcResult login(String username, String password) throws Exception {
		// formLogin posts the username and password to "/login" with a CSRF token, so it passes
		// through the real filter chain.
		return mvc.perform(formLogin().user(username).password(password)).andReturn();
	}

	protected MockHttpSession session(String username) throws Exception {
		// Assumes every test user has the password "111111". A failed login still returns a
		// session, just without authentication.
		return (MockHttpSession) login(username, "111111").getRequest().getSession();
	}
}
