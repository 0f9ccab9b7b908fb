package com.alvilin.client.event;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.CommonServicesDelegateDefault;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JmsAuthConfig;
import com.alvilin.expimp.status.StatusObject;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.WLELoggerUtils;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class JMSEventSubscriber {
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = JMSEventSubscriber.class.getName();

	private ServiceLocator serviceLocator;

	private DistributedEventListener listener;
	private TopicConnection twClientConnection;
	private static boolean fakingJMSMessageLoss;
	private static boolean fakingJMSSlowAndOutOfOrder;
	private static ScheduledExecutorService slowAndOutOfOrderExecutor;
	private Object connectionLock = new Object();

	private static Map<ServiceLocator, JMSEventSubscriber> subscribers = CollectionsFactory.newHashMap();

	private JMSEventSubscriber(ServiceLocator serviceLocator) {
		this.serviceLocator = serviceLocator;
	}

	/**
	 * Return a singleton instance of the {@link JMSEventSubscriber} using the
	 * default {@link ServiceLocator}
	 * 
	 * @return an instance of the {@link JMSEventSubscriber}
	 * @throws AlraNoException
	 */
	public static synchronized JMSEventSubscriber getInstance() throws AlraNoException {
		return getInstance(ServiceLocator.getDefaultInstance());
	}

	/**
	 * Return a singleton instance of the {@link JMSEventSubscriber}
	 * 
	 * @param serviceLocator
	 *            the ServiceLocator to use
	 * @return an instance of the {@link JMSEventSubscriber}
	 */
	public static synchronized JMSEventSubscriber getInstance(ServiceLocator serviceLocator) {
		// There is one subscriber per ServiceLocator, matched by the locator's equals and
		// hashCode. The method is synchronized to guard the shared map.
		JMSEventSubscriber rc = subscribers.get(serviceLocator);
		if (rc == null) {
			rc = new JMSEventSubscriber(serviceLocator);
			subscribers.put(serviceLocator, rc);
		}

		return rc;
	}

	public synchronized void setListener(DistributedEventListener listener) {
		this.listener = listener;
	}

	public synchronized DistributedEventListener getListener() {
		return listener;
	}

	/**
	 * Closes any existing JMS connection and subscribes again.
	 * 
	 * @throws Exception
	 *             if the subscription fails
	 */
	// messageSelector can be null to do an unfiltered subscription
	public void reconnect(String messageSelector) throws Exception {
		// don't let my jms connection get changed while I'm messing with it
		synchronized (connectionLock) {
			try {
				// A failure to close the old connection is only logged, so reconnect still
				// attempts a fresh subscription.
				closeConnection();
			} catch (Exception e) {
				WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.to.close.connection",
						new Object[] { serviceLocator.getProviderUrl(), e }, e);
			}
			try {
				initTWClientTopic(messageSelector);
			} catch (Exception e) {
				// After a failed init, close whatever connection was partly created so
				// twClientConnection holds nothing half-built. The original exception is then
				// rethrown.
				try {
					closeConnection();
				} catch (Exception ignore) {
				}
				throw e;
			}
		}
	}

	private void close() {
		// The listener is cleared before closing so messages arriving during the close are
		// ignored.
		setListener(null);
		try {
			closeConnection();
		} catch (Exception t) {
			WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.to.close.connection",
					new Object[] { serviceLocator.getProviderUrl(), t }, t);
		}
	}

	/**
	 * Close the connection to the server from which we're listening to events.
	 *
	 * @throws Exception if the connection cannot be closed
	 */
	public void closeConnection() throws Exception {
		synchronized (connectionLock) {
			if (twClientConnection != null) {
				try {
					twClientConnection.close();
				} finally {
					// Cleared in finally so a failing close still leaves this subscriber
					// disconnected, and later calls do not close the same connection again.
					twClientConnection = null;
				}
			}
		}
	}

	// returns a collection of Runnables that will disconnect and null out all
	// the singleton JMSEventSubscribers
	public static Collection<Runnable> shutdown() {
		Collection<Runnable> jobs = CollectionsFactory.newArrayList();
		// Listeners are cleared at once so new messages are ignored. The closing itself is
		// deferred to the returned Runnables.
		for (final JMSEventSubscriber subscriber : subscribers.values()) {
			subscriber.setListener(null);
			jobs.add(new Runnable() {
				public void run() {
					String METHOD_NAME = "run";
					try {
						if (logger.isLoggable(Level.FINE)) {
							logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
									"Closing JMS connection " + subscriber.serviceLocator.getProviderUrl());
						}
						subscriber.close();
					} catch (Throwable t) {
						WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.close.jms.connection",
								new Object[] { subscriber.serviceLocator.getProviderUrl(), t }, t);
					}
				}
			});
		}
		// After this, getInstance creates new subscribers; the old ones are reachable only through
		// the jobs.
		subscribers.clear();
		return jobs;
	}

	private void initTWClientTopic(String messageSelector) throws Exception {
		String METHOD_NAME = "initTWCLientTopic";
		TopicConnectionFactory twClientTopicConnectionFactory = serviceLocator.lookup(
				"jms/TWClientConnectionFactory", TopicConnectionFactory.class);

		JmsAuthConfig jmsAuth = null;
		// The default locator reads the local configuration. Any other locator fetches the current
		// environment's configuration from its own server.
		if (serviceLocator == ServiceLocator.getDefaultInstance()) {
			jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();		
		} else {
			jmsAuth = new CommonServicesDelegateDefault(serviceLocator).getConfiguration(TWEnvironment.getEnvironmentName())
				.getCommon().getJmsAuth();
		}
		// With no auth config, connect without credentials. With an auth alias, the password is
		// passed as stored. Otherwise the stored password is decrypted first.
		if (jmsAuth == null) {
			twClientConnection = twClientTopicConnectionFactory.createTopicConnection();
		} else if (jmsAuth.getJmsUserAuthAlias() != null) {
			twClientConnection = twClientTopicConnectionFactory.createTopicConnection(jmsAuth.getUser(),
					jmsAuth.getPassword());
		} else {
			twClientConnection = twClientTopicConnectionFactory.createTopicConnection(jmsAuth.getUser(),
					CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
		}
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Crated JMS connection for "
					+ serviceLocator.getProviderUrl());
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Message selector is: " + messageSelector);
		}
		// The session is non-transacted with auto-acknowledge. A delayed fake message is
		// acknowledged before it is handled.
		TopicSession twClientSession = twClientConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
		Topic twClientTopic = serviceLocator.lookup("jms/TWClientTopic", Topic.class);
		TopicSubscriber twClientSubscriber;
		// A null or empty selector subscribes to every message on the topic.
		if (messageSelector == null || messageSelector.isEmpty()) {
			twClientSubscriber = twClientSession.createSubscriber(twClientTopic);
		} else {
			twClientSubscriber = twClientSession.createSubscriber(twClientTopic, messageSelector, true); // true means
																											// ignore
																											// messages
																											// published
																											// on this
																											// connection
		}
		twClientSubscriber.setMessageListener(new MessageListener() {
			public void onMessage(Message message) {
				// The listener is read for every message. A null listener after close or shutdown
				// means the message is discarded.
				DistributedEventListener listener = getListener();
				if (listener == null) {
					return;
				}
				try {
					// While faking loss, about half of the ObjectMessages are dropped before
					// deserialization.
					if (message instanceof ObjectMessage) {
						// Fake message loss if requested
						if (JMSEventSubscriber.isFakingJMSMessageLoss() && 0.5 > Math.random())
							return;

						Thread current = Thread.currentThread();
						ClassLoader oldLoader = current.getContextClassLoader();
						Object obj = null;
						try {
							// Deserialization uses this class's loader so the event classes can be
							// resolved. The finally block restores the delivery thread's own
							// loader even if getObject throws.
							current.setContextClassLoader(this.getClass().getClassLoader());
							obj = ((ObjectMessage) message).getObject();
						} finally {
							current.setContextClassLoader(oldLoader);
						}

						final Object fobj = obj;
						// When faking, the executor is always non-null, because enabling the flag
						// creates it. Each message is delayed by up to 45000 ms; for example, a
						// random value of 0.2 gives 9000 ms. Up to five pool threads handle
						// messages, so arrival order is lost.
						if (!JMSEventSubscriber.isFakingJMSSlowAndOutOfOrder()) {
							handleObjectMessage(fobj);
						} else {
							// fake slow delivery / arriving out of order by
							// handling message 0-45 sec later
							slowAndOutOfOrderExecutor.schedule(new Runnable() {

								public void run() {
									handleObjectMessage(fobj);
								}
							}, (long) (45000 * Math.random()), TimeUnit.MILLISECONDS);
						}

					} else {
						listener.handleMessageNotAnEventError(message);
					}
				} catch (Exception e) {
					listener.handleException(e);
				}
			}
		});
		twClientConnection.setExceptionListener(new ExceptionListener() {
			public void onException(JMSException e) {
				WLELoggerUtils.logError(logger, "process_server.src_clnt.lost.jms.connection", new Object[] {
						serviceLocator.getProviderUrl(), e }, e);
				if (e.getLinkedException() != null) {
					WLELoggerUtils.logError(logger, "exception.no.data",
							new Object[] { e.getLinkedException().getMessage() }, e.getLinkedException());
				}
				try {
					// The broken connection is closed and nulled before the listener is told. A
					// reconnect from jmsConnectionDropped therefore starts from an empty
					// connection.
					closeConnection();
				} catch (Exception t) {
					WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.broken.connection", new Object[] {
							serviceLocator.getProviderUrl(), t }, t);
				}
				DistributedEventListener listener = getListener();
				if (listener != null)
					listener.jmsConnectionDropped();
			}
		});
		// Delivery starts only here, after both the message listener and the exception listener
		// are registered.
		twClientConnection.start();
	}

	// Handle JMS message of type Object (serialized java object)
	private void handleObjectMessage(Object obj) {
		// The listener is read again here because delayed messages may run after it was cleared.
		DistributedEventListener listener = getListener();
		if (listener != null) {
			if (obj instanceof DistributedEvent) {
				listener.processEvent((DistributedEvent) obj);
			} else if (obj instanceof StatusObject) {
				listener.handleImportExportEvent((StatusObject) obj);
			} else {
				listener.handleMessageNotAnEventError(obj);
			}
		}
	}

	/**
	 * Return whether or not we're faking a loss of 50% of the JMS messages.
	 * 
	 * @return true if we're faking it, false otherwise.
	 */
	public static boolean isFakingJMSMessageLoss() {
		return fakingJMSMessageLoss;
	}

	public static void setFakingJMSMessageLoss(boolean fakingJMSMessageLoss) {
		JMSEventSubscriber.fakingJMSMessageLoss = fakingJMSMessageLoss;
	}

	/**
	 * Close the connection to the JMS server without firing any exception listeners.
	 * 
	 * @throws Exception
	 */
	public synchronized void fakeSilentDrop() throws Exception {
		// This only closes the connection. The listener stays set and jmsConnectionDropped is not
		// called from here.
		closeConnection();
	}

	/**
	 * Return whether or not we are simulating slow, out of order delivery of JMS messages.
	 * 
	 * @return true if we're faking it, false otherwise.
	 */
	public synchronized static boolean isFakingJMSSlowAndOutOfOrder() {
		return fakingJMSSlowAndOutOfOrder;
	}

	public synchronized static void setFakingJMSSlowAndOutOfOrder(boolean fakingJMSSlowAndOutOfOrder) {
		JMSEventSubscriber.fakingJMSSlowAndOutOfOrder = fakingJMSSlowAndOutOfOrder;
		// The executor is created on first enable and kept afterwards. Disabling the flag does not
		// cancel messages already scheduled.
		if (fakingJMSSlowAndOutOfOrder && slowAndOutOfOrderExecutor == null) {
			slowAndOutOfOrderExecutor = Executors.newScheduledThreadPool(5);
		}
	}
}
