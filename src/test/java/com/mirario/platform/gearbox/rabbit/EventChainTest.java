/*
 * Runs the event chain against a live RabbitMQ broker. Each test declares throwaway queues bound
 * to the application's exchanges and triggers events through a request, the senders, the event
 * service or the log interceptors. It then reads the queues and checks the spied event service and
 * store. Each queue name carries a random UUID, so tests never read each other's messages.
 */
package com.mirario.platform.gearbox.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyBoolean;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.contains;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.after;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.HashSet;
import java.util.Set;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.junit.Test;
import org.springframework.amqp.core.AcknowledgeMode;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;
import org.springframework.amqp.rabbit.support.CorrelationData;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerEndpoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.test.util.ReflectionTestUtils;

import com.mirario.platform.AbstractAppTest;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.exception.RestException;
import com.mirario.platform.gearbox.demo.module.demo.webapi.DemoApi;
import com.mirario.platform.gearbox.demo.module.demo.webservice.DemoWebService;
import com.mirario.platform.gearbox.event.DefaultEventService;
import com.mirario.platform.gearbox.event.common.DefaultEventDriver;
import com.mirario.platform.gearbox.event.common.EventDetail;
import com.mirario.platform.gearbox.event.common.EventDriver;
import com.mirario.platform.gearbox.event.constant.DetailStatus;
import com.mirario.platform.gearbox.log.aop.WebApiInterceptor;
import com.mirario.platform.gearbox.log.aop.WebServiceInterceptor;
import com.mirario.platform.gearbox.rabbit.constant.ExchangeType;
import com.mirario.platform.gearbox.rabbit.constant.FanoutType;
import com.mirario.platform.gearbox.rabbit.service.sender.ISendService;

/**
 * Against the RabbitMQ broker on this machine.
 */
public class EventChainTest extends AbstractAppTest {

	@Autowired
	private ISendService sendService;
	@Autowired
	private RabbitTemplate rabbitTemplate;
	@Autowired
	private RabbitAdmin rabbitAdmin;
	@Autowired
	private SimpleRabbitListenerContainerFactory pointTaskContainerFactory;
	@Autowired
	private DemoApi demoApi;
	@Autowired
	private DemoWebService demoWebService;
	@Autowired
	private WebApiInterceptor webApiInterceptor;
	@Autowired
	private WebServiceInterceptor webServiceInterceptor;

	/** Exclusive to this run's connection, and not deleted by the first receive's consumer going away. */
	private Queue queue() {
		// The flags are durable false, exclusive true and auto-delete false, in that order.
		Queue queue = new Queue("test-" + java.util.UUID.randomUUID(), false, true, false);
		rabbitAdmin.declareQueue(queue);
		return queue;
	}

	/**
	 * Fanout bindings need no routing key. Only the binding is declared, so the exchange must
	 * already exist on the broker.
	 */
	private Queue bind(FanoutExchange exchange) {
		Queue queue = queue();
		rabbitAdmin.declareBinding(BindingBuilder.bind(queue).to(exchange));
		return queue;
	}

	/**
	 * The nanoTime id lets a test match the received message, and the confirm for it, to this
	 * driver. Tests pass null as the exchange when the send method names its exchange, and pass
	 * the target fanout when sendCustorm is used.
	 */
	private EventDriver driver(String exchange) {
		DefaultEventDriver driver = new DefaultEventDriver();
		driver.setId("id-" + System.nanoTime());
		driver.setEvent("test");
		driver.setData("{}");
		driver.setExchange(exchange);
		return driver;
	}

	private EventDriver receive(Queue queue) {
		// Waits up to 5000 ms. A null result ends the drain loop in the first test, and it is the
		// expected result where nothing should arrive.
		return (EventDriver) rabbitTemplate.receiveAndConvert(queue.getName(), 5000);
	}

	/**
	 * After one authenticated GET of /rest/roles, drains every message on a queue bound to the log
	 * fanout and keeps those for SecurityRoleManager.selectList(entity). Each must carry the user
	 * and the resolved text and must be confirmed, and together they must include begin, end and
	 * service events.
	 */
	@Test
	public void restCallPutsManagerLogEventsOnLogFanout() throws Exception {
		Queue queue = bind(new FanoutExchange(FanoutType.LOG.getValue()));
		mvc.perform(get("/rest/roles").session(session("admin"))).andExpect(status().isOk());

		Set<String> events = new HashSet<String>();
		EventDriver driver;
		while ((driver = receive(queue)) != null) {
			if (driver.getData().contains("SecurityRoleManager.selectList(entity)")) {
				assertTrue(driver.getData().contains("\"username\":\"admin\""));
				assertTrue(driver.getData().contains("查询角色列表"));
				events.add(driver.getEvent());
				// Confirms come back from the broker asynchronously, so each check waits up to
				// five seconds.
				verify(eventService, timeout(5000)).confirmEvent(driver.getId());
			}
		}
		assertTrue(events.toString(), events.containsAll(java.util.Arrays.asList("log-log-begin", "log-log-end", "log-log-service")));
	}

	@Test
	public void sendersReachTheirExchanges() throws Exception {
		// The direct and topic queues get explicit bindings with routing keys; "log.#" matches
		// "log.manager.end" because # spans any number of dot-separated words.
		Queue direct = queue(), topic = queue();
		rabbitAdmin.declareBinding(BindingBuilder.bind(direct).to(new DirectExchange(ExchangeType.DIRECT.getValue())).with("key"));
		rabbitAdmin.declareBinding(BindingBuilder.bind(topic).to(new TopicExchange(ExchangeType.TOPIC.getValue())).with("log.#"));
		Queue fanout = bind(new FanoutExchange(ExchangeType.FANOUT.getValue()));
		Queue app = bind(new FanoutExchange(FanoutType.APP.getValue()));

		// Each driver goes out through a different sender and must come out of the queue bound for
		// that sender's exchange, matched by id. Only the custom send is checked for a confirm.
		EventDriver d1 = driver(null), d2 = driver(null), d3 = driver(null), d4 = driver(FanoutType.APP.getValue());
		sendService.sendDirect("key", d1);
		sendService.sendTopic("log.manager.end", d2);
		sendService.sendFanout(d3);
		sendService.sendCustorm(d4);
		assertEquals(d1.getId(), receive(direct).getId());
		assertEquals(d2.getId(), receive(topic).getId());
		assertEquals(d3.getId(), receive(fanout).getId());
		assertEquals(d4.getId(), receive(app).getId());
		verify(eventService, timeout(5000)).confirmEvent(d4.getId());
	}

	/**
	 * A message to the MSG fanout with no queue bound to it must come back as a return with
	 * NO_ROUTE. A negative confirm, fed straight into the send service as its confirm callback,
	 * must be reported as a return and never as a confirm.
	 */
	@Test
	public void aMessageNoQueueTakesOrTheBrokerRefusesIsReturned() throws Exception {
		sendService.sendCustorm(driver(FanoutType.MSG.getValue()));
		// The return arrives asynchronously, so the check waits; only the reply text and exchange
		// part of the reason is matched.
		verify(eventService, timeout(5000)).returnEvent(anyString(), contains("replyText: NO_ROUTE, exchange: " + FanoutType.MSG.getValue()));
		((RabbitTemplate.ConfirmCallback) sendService).confirm(new CorrelationData("id-nacked"), false, "nacked");
		// The correlation id and the cause are passed through unchanged.
		verify(eventService).returnEvent("id-nacked", "nacked");
		verify(eventService, never()).confirmEvent("id-nacked");
	}

	/**
	 * The six-argument createEvent must store the driver with the flag true and publish it, and
	 * the consumer sees the same event name and data. A subclass whose newEventDriver gives null
	 * must neither store with false nor publish anything.
	 */
	@Test
	public void createEventStoresThenNotifiesAndSkipsANullDriver() throws Exception {
		Queue queue = bind(new FanoutExchange(FanoutType.SYS.getValue()));
		eventService.createEvent("security", "sys-test", "{\"a\":1}", 0L, "", FanoutType.SYS.getValue());
		verify(eventStore).insertEventDriver(any(EventDriver.class), eq(true));
		EventDriver received = receive(queue);
		assertEquals("sys-test", received.getEvent());
		assertEquals("{\"a\":1}", received.getData());

		DefaultEventService skipping = new DefaultEventService() {
			@Override
			public EventDriver newEventDriver(String serviceId, String event, String data, Long status, String failReason, String exchange) {
				return null;
			}
		};
		// An instance made with new is not a Spring bean, so its collaborators are copied in by
		// field name: the spied store and the shared service's reactor.
		ReflectionTestUtils.setField(skipping, "eventStore", eventStore);
		ReflectionTestUtils.setField(skipping, "reactor", ReflectionTestUtils.getField(eventService, "reactor"));
		skipping.createEvent("security", "sys-skip", "{}", 0L, "", FanoutType.SYS.getValue(), false);
		verify(eventStore, never()).insertEventDriver(any(EventDriver.class), eq(false));
		// After the five-second wait nothing has arrived, because the skipped event was never
		// published.
		assertNull(receive(queue));
	}

	/**
	 * successDetail and failDetail each insert one detail. The captor keeps them in call order, so
	 * index 0 is the success, with a null reason, and index 1 is the failure, with its reason
	 * kept.
	 */
	@Test
	public void detailsAreStoredWithTheirStatus() {
		eventService.successDetail("e-1", "security");
		eventService.failDetail("e-2", "security", "broken");
		org.mockito.ArgumentCaptor<EventDetail> details = org.mockito.ArgumentCaptor.forClass(EventDetail.class);
		verify(eventStore, org.mockito.Mockito.times(2)).insertEventDetail(details.capture());
		assertEquals("e-1", details.getAllValues().get(0).getEventDriverId());
		assertEquals(DetailStatus.SUCCESS.getValue(), details.getAllValues().get(0).getStatus());
		assertNull(details.getAllValues().get(0).getFailReason());
		assertEquals(DetailStatus.FAIL.getValue(), details.getAllValues().get(1).getStatus());
		assertEquals("broken", details.getAllValues().get(1).getFailReason());
	}

	/**
	 * Builds a container from the pointTask factory for a dummy endpoint and reads the consumer
	 * counts by reflection. The expected 2, 4 and AUTO are the settings this factory must carry
	 * over to every container it creates.
	 */
	@Test
	public void pointTaskContainerFactoryUsesTheSettings() {
		SimpleRabbitListenerEndpoint endpoint = new SimpleRabbitListenerEndpoint();
		endpoint.setQueueNames("pointTask");
		endpoint.setMessageListener(new org.springframework.amqp.core.MessageListener() {
			@Override
			public void onMessage(org.springframework.amqp.core.Message message) {
			}
		});
		SimpleMessageListenerContainer container = pointTaskContainerFactory.createListenerContainer(endpoint);
		assertEquals(2, ReflectionTestUtils.getField(container, "concurrentConsumers"));
		assertEquals(4, ReflectionTestUtils.getField(container, "maxConcurrentConsumers"));
		assertEquals(AcknowledgeMode.AUTO, container.getAcknowledgeMode());
	}

	/**
	 * Calls the handler beans directly, with the log interceptors around them. A mapped get sends
	 * a log-log-operate event, while the unmapped plain sends none. RestException and
	 * ManagerException come out unchanged, and any other exception becomes a RestException with
	 * status 500 and the original message.
	 */
	@Test
	public void webInterceptorsLogTheCallAndMapExceptions() {
		assertEquals("item 1", demoApi.get("1"));
		verify(eventService, timeout(2000)).createEvent(anyString(), eq("log-log-operate"), contains("DemoApi.get(id)"),
				any(Long.class), anyString(), eq(FanoutType.LOG.getValue()), anyBoolean());
		assertEquals("plain 1", demoApi.plain("1"));
		// after(1000).never() waits the full second before checking, so a late event would still
		// fail the test.
		verify(eventService, after(1000).never()).createEvent(anyString(), anyString(), contains("DemoApi.plain("),
				any(Long.class), anyString(), anyString(), anyBoolean());
		assertEquals("item 2", demoWebService.get("2"));
		verify(eventService, timeout(2000)).createEvent(anyString(), eq("log-log-operate"), contains("DemoWebService.get(id)"),
				any(Long.class), anyString(), eq(FanoutType.LOG.getValue()), anyBoolean());
		for (Object handler : new Object[] { demoApi, demoWebService }) {
			assertEquals(HttpStatus.NOT_FOUND, expect(RestException.class, handler, "rest").getStatus());
			expect(ManagerException.class, handler, "manager");
			RestException e = expect(RestException.class, handler, "other");
			assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, e.getStatus());
			assertEquals("broken", e.getMessage());
		}
	}

	/** A handler compiled without parameter names: its signature answers null names. */
	@Test
	public void webInterceptorsRunHandlersWithoutParameterNames() throws Throwable {
		// getParameterNames is not stubbed, so the mock returns null for it. Each interceptor must
		// still proceed and hand back the stubbed result.
		ProceedingJoinPoint pjp = mock(ProceedingJoinPoint.class);
		MethodSignature signature = mock(MethodSignature.class);
		when(pjp.getTarget()).thenReturn(demoApi);
		when(pjp.getSignature()).thenReturn(signature);
		when(signature.getMethod()).thenReturn(DemoApi.class.getMethod("get", String.class));
		when(pjp.getArgs()).thenReturn(new Object[] { "1" });
		when(pjp.proceed()).thenReturn("item 1");
		// Interceptor is called directly, not through a proxy, so only its own handling of the
		// join point is exercised.
		assertEquals("item 1", webApiInterceptor.Interceptor(pjp));
		assertEquals("item 1", webServiceInterceptor.Interceptor(pjp));
	}

	/**
	 * Calls get on whichever handler type is passed and returns the thrown exception cast to type.
	 * A different exception class fails the equality check, and no exception at all reaches fail.
	 * The final return null is never reached, because fail throws.
	 */
	private <E extends RuntimeException> E expect(Class<E> type, Object handler, String id) {
		try {
			if (handler instanceof DemoApi) {
				((DemoApi) handler).get(id);
			} else {
				((DemoWebService) handler).get(id);
			}
		} catch (RuntimeException e) {
			assertEquals(type, e.getClass());
			return type.cast(e);
		}
		fail("no exception for " + id);
		return null;
	}
}
