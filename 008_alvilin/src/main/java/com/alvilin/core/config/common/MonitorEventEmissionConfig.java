/*
 * Carries the settings for emitting monitor events over JMS: an on/off switch, queue and
 * connection-factory names with defaults, optional direct credentials, and a J2C authentication
 * alias name. getJ2CAuthenticationAlias turns that alias name into a user and password by
 * searching the WebSphere configuration service's JAASAuthData entries, and keeps a found result
 * in a transient field. toString renders the bean as XML through Castor and JDOM.
 */
package com.alvilin.core.config.common;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.ws.ffdc.FFDCFilter;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.exolab.castor.xml.Marshaller;
import org.jdom.input.DOMBuilder;
import org.w3c.dom.Document;

public class MonitorEventEmissionConfig implements Serializable {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2011";

    /**
     * A fixed value keeps serialized instances readable across builds of this class, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 64614109610592569L;

    private static final String CLASS_NAME = MonitorEventEmissionConfig.class.getName();
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.CONFIG_LOGGER, "WLEPIIMessages");

    /**
     * These are the defaults for the queue and connection-factory names below; an instance whose
     * setters are never called uses these names.
     */
    private static final String DEFAULT_EVENT_EMISSION_QUEUE_FACTORY_NAME = "jms/com.ibm.lombardi/EventEmissionQueueFactory";
    private static final String DEFAULT_EVENT_EMISSION_QUEUE_NAME = "jms/com.ibm.lombardi/EventEmissionQueue";
    
    private boolean enabled = true;
    private String jmsQueue = DEFAULT_EVENT_EMISSION_QUEUE_NAME;
    private String jmsQueueConnectionFactory = DEFAULT_EVENT_EMISSION_QUEUE_FACTORY_NAME;
    /**
     * Both start null. jmsAuth holds credentials that are set directly, while the alias name is
     * resolved into credentials only on demand by getJ2CAuthenticationAlias, and the class never
     * merges the two.
     */
    private String j2cAuthenticationAliasName = null;
    private JmsAuthConfig jmsAuth = null;
    
    // This field is used to store the JMSAuthConfig object created from the configured J2C Authentication Alias.
	private transient JmsAuthConfig j2cAuthenticationAlias = null;


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getJmsQueue() {
        return jmsQueue;
    }

    public void setJmsQueue(String jmsQueue) {
        this.jmsQueue = jmsQueue;
    }

    public String getJmsQueueConnectionFactory() {
        return jmsQueueConnectionFactory;
    }

    public void setJmsQueueConnectionFactory(String jmsQueueConnectionFactory) {
        this.jmsQueueConnectionFactory = jmsQueueConnectionFactory;
    }

    public String getJ2cAuthenticationAliasName() {
        return j2cAuthenticationAliasName;
    }

    public void setJ2cAuthenticationAliasName(String j2cAuthenticationAlias) {
        this.j2cAuthenticationAliasName = j2cAuthenticationAlias;
    }
    
    public JmsAuthConfig getJmsAuth() {
		return jmsAuth;
	}

	public void setJmsAuth(JmsAuthConfig jmsAuth) {
		this.jmsAuth = jmsAuth;
	}

    @Override
    public String toString() {
        // Castor marshals this bean into an empty DOM document, which JDOM's DOMBuilder converts
        // before XMLUtilities renders it as text. Any failure along the way is printed and falls
        // through to Object.toString below.
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Marshaller marshaller = new Marshaller(document);
            marshaller.marshal(this);

            DOMBuilder domBuilder = new DOMBuilder();
            return XMLUtilities.getXMLAsString(domBuilder.build(document), true, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.toString();
    }
    
	public JmsAuthConfig getJ2CAuthenticationAlias() {
		// A null result is not cached, so while the alias is unset or not found, every call
		// queries the configuration service again. The field is transient, so a deserialized copy
		// also resolves the alias anew.
		if (this.j2cAuthenticationAlias == null) {
			// resolved lazily on first use
			j2cAuthenticationAlias = getJMSAuthConfigFromJ2cAuthAlias(getJ2cAuthenticationAliasName());
		}
		return j2cAuthenticationAlias;
	}

	/**
	 * Returns the userId and password of the first JAASAuthData entry whose alias equals the given
	 * name exactly. It returns null when no entry matches, when the name is null, or when a
	 * ConfigServiceException or ConnectorException occurs.
	 */
	private JmsAuthConfig getJMSAuthConfigFromJ2cAuthAlias(String j2cAuthenticationAlias) {
		final String METHOD_NAME = "getJMSAuthConfigFromJ2cAuthAlias";
		logger.entering(CLASS_NAME, METHOD_NAME, j2cAuthenticationAlias);
		
		JmsAuthConfig jmsAuthFromJ2cAuthAlias = null;
		
		Session session = null;
		ConfigService configService = null;
		
		try {
			configService = ConfigServiceFactory.getConfigService();
			session = new Session();
			
            ObjectName alias = ConfigServiceHelper.createObjectName(null, "JAASAuthData", null);
			ObjectName[] aliases = configService.queryConfigObjects(session, null, alias, null);
			ObjectName jca = null;
			for (ObjectName name : aliases) {
			    String nameAlias = (String) configService.getAttribute(session, name, "alias");
			    if (nameAlias != null && nameAlias.equals(j2cAuthenticationAlias)) {
			        jca = name;
			        break;
			    }
	        }
			if (jca != null) {
			    String user = (String) configService.getAttribute(session, jca, "userId");
			    String password = (String) configService.getAttribute(session, jca, "password");

			    jmsAuthFromJ2cAuthAlias = new JmsAuthConfig();
			    jmsAuthFromJ2cAuthAlias.setUser(user);
			    jmsAuthFromJ2cAuthAlias.setPassword(password);
			}

		} catch (ConfigServiceException e) {
            // Both checked failures are logged only at FINEST and leave the result null, so
            // callers see the same null as for an unknown alias.
            logger.logp(Level.FINEST, CLASS_NAME, "getJMSAuthConfigFromJ2cAuthAlias", e.getMessage(), e);
        } catch (ConnectorException e) {
            logger.logp(Level.FINEST, CLASS_NAME, "getJMSAuthConfigFromJ2cAuthAlias", e.getMessage(), e);
		} finally {
			// The session is discarded on every path. configService is fetched again only if it is
			// still null, and errors here go to FFDC rather than being thrown, so they cannot
			// replace the result.
			try {
		        if (session != null) {
		            if (configService == null) {
		                configService = ConfigServiceFactory.getConfigService();
		            }
		            configService.discard(session);
		        }
			} catch (Exception e) {
		        FFDCFilter.processException(e, CLASS_NAME + "::" + "getJMSAuthConfigFromJ2cAuthAlias", "0229");
		    }
		}
		
		logger.exiting(CLASS_NAME, METHOD_NAME, jmsAuthFromJ2cAuthAlias);
        return jmsAuthFromJ2cAuthAlias;
}
	
}
