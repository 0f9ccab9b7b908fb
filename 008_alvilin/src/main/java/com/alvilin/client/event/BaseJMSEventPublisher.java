package com.alvilin.client.event;

import com.ibm.ws.ffdc.FFDCFilter;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JmsAuthConfig;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.WLELoggerUtils;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

/**
 * This class manages locating a JMS connection factory and a topic, and sending a given object
 * on that topic.
 */
public class BaseJMSEventPublisher { 
	private static final String CLASS_NAME = BaseJMSEventPublisher.class.getName();
	private static Logger logger = Logger.getLogger(WLELoggerConstants.EVENT_LOGGER, "WLEPIIMessages");
	
    /**
     * Name of the topic where events are to be published, looked up through the service locator.
     */
    private String m_topic;
    /**
     * Name of the factory used to create the connection/session, looked up through the service locator.
     */
    private String m_connectionFactory;

    
	/**
     * Construct this implementation using the connection factory name and topic name.
     * 
     * @param topic a JNDI name for the topic to be published to
     * @param connectionFactory a JNDI name for a Topic connection factory
     */
    public BaseJMSEventPublisher(String topic, String connectionFactory) {
        m_topic = topic;
        m_connectionFactory = connectionFactory;
    }

    /**
     * Send the given object on implementation's named topic.
     * 
     * @param event Object
     * @exception AlraNoException
     */
    public synchronized void send(Serializable event) throws AlraNoException {
    	if (logger.isLoggable(Level.FINE)) {
    		logger.fine("Entering BaseJMSEventPublisher.send, event is " + event);
    	}
        
        TopicConnection connection = null;
        TopicSession session = null;
        TopicPublisher publisher = null;

        try {
            //Look up the connection factory and topic in JNDI
        	TopicConnectionFactory topicConnectionFactory =
        		ServiceLocator
				.getDefaultInstance()
				.lookup(m_connectionFactory, TopicConnectionFactory.class);

        	// Create the connection, session and publisher, construct message,
        	// grab JMS userid and password from config - null means no explicitly set credentials
        	//default to passing nothing - allow J2EE to attempt to get credentials ... 
        	// otherwise use explicitly specified credentials.
        	JmsAuthConfig jmsAuth = TWConfiguration.getInstance().getCommon().getJmsAuth();
        	// A null auth config means no credentials are passed and the container supplies them;
        	// otherwise the stored password is decrypted just before connecting.
        	if (jmsAuth == null) {
        		connection = topicConnectionFactory.createTopicConnection();
        	} else {
    			connection = topicConnectionFactory.createTopicConnection(
						jmsAuth.getUser(), CipherHelper.getAlranoInstance().decrypt(jmsAuth.getPassword()));
        	}

            // Create the session
			session = connection.createTopicSession(false, //non-transacted
            		TopicSession.AUTO_ACKNOWLEDGE);
            
            Topic topic = 
            	ServiceLocator
            		.getDefaultInstance()
            		.lookup(m_topic, Topic.class);

	        publisher = session.createPublisher(topic);
            ObjectMessage message = session.createObjectMessage();

            // Publish the event
            connection.start();
            message.setObject(event);
            publisher.publish(message);
        } catch (Exception e) {
        	// Any failure, including lookup and decryption, is rethrown as a AlraNoException
        	// after the finally block has closed whatever was opened.
        	throw AlraNoException.asAlraNoException(e);
        } finally {
            //Close the connection, session and publisher
	        if (publisher != null) {
	            try {
	                publisher.close();
	            } catch (JMSException jmse) {
	    			WLELoggerUtils.logError(logger, "client.event.exceptionClosingPublisher", new Object[] {jmse}, jmse);
	    			FFDCFilter.processException(jmse, CLASS_NAME, "PublishClose");
	            }
	        }
	        if (session != null) {
	            try {
	                // Commit on a non-transacted session throws, and that exception is ignored by
	                // design here.
	                session.commit();
	            } catch (JMSException jmse) {
	                // nop
	            }
	            try {
	                session.close();
	            } catch (JMSException jmse) {
	    			WLELoggerUtils.logError(logger, "client.event.exceptionClosingTopicSession", new Object[] {jmse}, jmse);
	    			FFDCFilter.processException(jmse, CLASS_NAME, "SessionClose");
	            }
	        }
	        if (connection != null) {
	            try {
	                connection.close();
	            } catch (JMSException jmse) {
	    			WLELoggerUtils.logError(logger, "client.event.exceptionClosingConn", new Object[] {jmse}, jmse);
	    			FFDCFilter.processException(jmse, CLASS_NAME, "ConnectionClose");
	            }
	        }
        }
    }

}
