// Stand-in for the repository server's CommonServices bean: the configuration, keys and system properties.
package standin.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Map;

import org.exolab.castor.xml.Unmarshaller;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;

/** The CommonServices methods the designer calls; the others are not available. */
public class CommonServicesBean {

    /** The base server configuration that ships with the designer's classes. */
    private static final String CONFIGURATION = "config/AlraNoConfiguration.xml";

    private final StandinServer server;
    private TWConfiguration configuration;

    CommonServicesBean(StandinServer server) {
        this.server = server;
    }

    /** The base configuration, the same for every environment. */
    public synchronized TWConfiguration getConfiguration(String environment) throws AlraNoException {
        if (configuration == null) {
            InputStream in = CommonServicesBean.class.getClassLoader().getResourceAsStream(CONFIGURATION);
            if (in == null) {
                throw new AlraNoException("The stand-in server has no " + CONFIGURATION);
            }
            try {
                try {
                    configuration = (TWConfiguration) new Unmarshaller(TWConfiguration.class).unmarshal(new InputStreamReader(in, "UTF-8"));
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }
        return configuration;
    }

    public BigDecimal getNextPK(String tableid) {
        return server.store().nextNumber(tableid);
    }

    public TWUUID getSystemGuid() {
        return server.store().systemGuid();
    }

    public void setSystemProperty(String key, String value) {
        Map<String, String> properties = server.store().systemProperties();
        synchronized (properties) {
            properties.put(key, value);
        }
        server.store().changed();
    }

    public String getSystemProperty(String key) {
        Map<String, String> properties = server.store().systemProperties();
        synchronized (properties) {
            return properties.get(key);
        }
    }

    public ID<POType.User> getCurrentUserId() {
        return server.userId(server.currentUser());
    }
}
