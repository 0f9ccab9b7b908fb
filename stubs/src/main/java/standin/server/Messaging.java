// Stand-in for the application server's messaging (JMS): the stand-in server's client topic, in-process.
package standin.server;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

/**
 * The naming context binds jms/TWClientConnectionFactory and jms/TWClientTopic here. Connections
 * subscribe message listeners to the topic; publish hands each started connection's listeners an
 * ObjectMessage with a copy of the event, in order, on one delivery thread; a session's publisher
 * publishes the object of an object message the same way. Message selectors are not applied.
 */
final class Messaging {

    static final String CONNECTION_FACTORY = "TWClientConnectionFactory";
    static final String TOPIC = "TWClientTopic";

    private static final Logger logger = Logger.getLogger("standin.server");
    private static final List<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();
    private static final ExecutorService delivery = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stand-in server messages");
            t.setDaemon(true);
            return t;
        }
    });

    private Messaging() {
    }

    /** The JMS object bound under jms/NAME, or null. */
    static Object lookup(String name) {
        if (name.equals(CONNECTION_FACTORY)) {
            return proxy(TopicConnectionFactory.class, new ConnectionFactory());
        }
        if (name.equals(TOPIC)) {
            return proxy(Topic.class, new Handler() {
                Object handle(Object self, String m, Object[] args) throws JMSException {
                    if (m.equals("getTopicName")) {
                        return TOPIC;
                    }
                    return super.handle(self, m, args);
                }
            });
        }
        return null;
    }

    /** Sends the event to every listener of a started connection. */
    static void publish(final Serializable event) {
        for (final Subscriber s : subscribers) {
            // An event published while this connection is stopped is dropped for it in this stub,
            // unlike JMS, which holds messages for a stopped connection's subscribers until it
            // starts.
            if (s.listener == null || !s.connection.started) {
                continue;
            }
            final Object copy = Beans.copy(event);
            delivery.execute(new Runnable() {
                public void run() {
                    MessageListener listener = s.listener;
                    if (listener != null && !s.connection.closed) {
                        try {
                            listener.onMessage(message(copy));
                        } catch (RuntimeException e) {
                            // A listener's RuntimeException is only logged here; under automatic
                            // acknowledgement JMS would redeliver the message.
                            logger.log(Level.WARNING, "A listener of the stand-in server's topic failed", e);
                        }
                    }
                }
            });
        }
    }

    private static ObjectMessage message(Object object) {
        final Object[] held = {object};
        return proxy(ObjectMessage.class, new Handler() {
            Object handle(Object self, String m, Object[] args) throws JMSException {
                if (m.equals("getObject")) {
                    return held[0];
                }
                if (m.equals("setObject")) {
                    held[0] = args[0];
                    return null;
                }
                // Every property getter answers null and propertyExists false, while property
                // setters throw JMSException, so these messages carry no properties.
                if (m.startsWith("get") && m.endsWith("Property") || m.equals("getJMSType") || m.equals("getJMSCorrelationID")) {
                    return null;
                }
                if (m.equals("propertyExists") || m.equals("getJMSRedelivered")) {
                    return Boolean.FALSE;
                }
                if (m.equals("acknowledge")) {
                    return null;
                }
                return super.handle(self, m, args);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(Messaging.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    /** Answers Object's methods; any other method is not available. */
    private static class Handler implements InvocationHandler {
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String m = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                return m.equals("equals") ? Boolean.valueOf(proxy == args[0]) : m.equals("hashCode")
                    ? Integer.valueOf(System.identityHashCode(proxy)) : "stand-in JMS " + method.getDeclaringClass().getSimpleName();
            }
            return handle(proxy, m, args == null ? new Object[0] : args);
        }

        Object handle(Object self, String m, Object[] args) throws JMSException {
            throw new JMSException(m + " is not available in the stand-in server's messaging");
        }
    }

    private static final class ConnectionFactory extends Handler {
        Object handle(Object self, String m, Object[] args) throws JMSException {
            if (m.equals("createTopicConnection") || m.equals("createConnection")) {
                return proxy(TopicConnection.class, new Connection());
            }
            return super.handle(self, m, args);
        }
    }

    private static final class Connection extends Handler {
        volatile boolean started;
        volatile boolean closed;

        Object handle(Object self, String m, Object[] args) throws JMSException {
            // The transacted and acknowledge-mode arguments are ignored, and closing the session
            // leaves its subscribers listening, unlike JMS.
            if (m.equals("createTopicSession") || m.equals("createSession")) {
                final Connection connection = this;
                return proxy(TopicSession.class, new Handler() {
                    Object handle(Object session, String sm, Object[] sargs) throws JMSException {
                        if (sm.equals("createSubscriber") || sm.equals("createConsumer")) {
                            return proxy(TopicSubscriber.class, new Subscriber(connection));
                        }
                        if (sm.equals("createObjectMessage")) {
                            return message(sargs.length == 0 ? null : sargs[0]);
                        }
                        if (sm.equals("createPublisher") || sm.equals("createProducer")) {
                            return proxy(TopicPublisher.class, new Publisher());
                        }
                        if (sm.equals("close")) {
                            return null;
                        }
                        return super.handle(session, sm, sargs);
                    }
                });
            }
            if (m.equals("start")) {
                started = true;
                return null;
            }
            if (m.equals("stop")) {
                started = false;
                return null;
            }
            if (m.equals("close")) {
                closed = true;
                started = false;
                for (Subscriber s : subscribers) {
                    if (s.connection == this) {
                        subscribers.remove(s);
                    }
                }
                return null;
            }
            // The client ID is ignored here, where JMS would record it.
            if (m.equals("setExceptionListener") || m.equals("setClientID")) {
                return null;
            }
            return super.handle(self, m, args);
        }
    }

    /** Publishes the object of each object message it is given to the topic. */
    private static final class Publisher extends Handler {
        Object handle(Object self, String m, Object[] args) throws JMSException {
            // Only a one-argument publish or send of an ObjectMessage works here; other message
            // types and the overloads with delivery mode, priority or time to live throw
            // JMSException.
            if ((m.equals("publish") || m.equals("send")) && args.length == 1 && args[0] instanceof ObjectMessage) {
                publish(((ObjectMessage) args[0]).getObject());
                return null;
            }
            if (m.equals("close")) {
                return null;
            }
            return super.handle(self, m, args);
        }
    }

    private static final class Subscriber extends Handler {
        final Connection connection;
        volatile MessageListener listener;

        Subscriber(Connection connection) {
            this.connection = connection;
            subscribers.add(this);
        }

        Object handle(Object self, String m, Object[] args) throws JMSException {
            if (m.equals("setMessageListener")) {
                listener = (MessageListener) args[0];
                return null;
            }
            if (m.equals("getMessageListener")) {
                return listener;
            }
            if (m.equals("close")) {
                subscribers.remove(this);
                return null;
            }
            return super.handle(self, m, args);
        }
    }
}
