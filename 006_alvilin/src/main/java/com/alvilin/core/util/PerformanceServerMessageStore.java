package com.alvilin.core.util;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;

public class PerformanceServerMessageStore extends TWMessageStore {

    private static final Logger log = Logger.getLogger(PerformanceServerMessageStore.class);

    /**
     * The single instance of PerformanceServerMessageStore
     */
    private static PerformanceServerMessageStore theInstance = null;

    /**
     * The instance is not guarded by a lock, so concurrent first calls can each build a store and
     * the last assignment is kept.
     */
    public static PerformanceServerMessageStore getInstance() {
        // fast check: if the singleton is already set up, return it.
        if (theInstance != null) {
            return theInstance;
        }

        // otherwise, obtain the Factory and use it to create a new instance
        try {
            theInstance = getFactory().create();
        } catch (AlraNoException e) {
            // Checked failures are turned into runtime exceptions so callers need not declare
            // them; theInstance stays null and the next call tries again.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        return theInstance;
    }

    protected PerformanceServerMessageStore(TWMessageFactory factory, InputStream in) throws JDOMException {
        super(factory, in);
    }

    private static Factory getFactory() throws AlraNoException {
        // look for a system property named after the Factory class. If the property
        // is specified, use it to create an instance of the named class as a factory.
        String factoryClassName = System.getProperty(Factory.class.getName() + ".class");
        if (factoryClassName == null) {
            return new DefaultFactory();
        }
        try {
            Class clazz = Class.forName(factoryClassName);
            // Any failure here, including a class that is not a Factory, becomes a
            // AlraNoException.
            return (Factory) clazz.newInstance();
        } catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
        }
    }

    public static class DefaultFactory implements Factory {
        public PerformanceServerMessageStore create() throws AlraNoException {
            PerformanceServerMessageStore messageStore;
            // The stream is passed to the store and is not closed in this method.
            InputStream in = getMessageStoreResourceStream();
            try {
                messageStore = new PerformanceServerMessageStore(new PerformanceServerMessageFactory(), in);
                return messageStore;
            } catch (JDOMException e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        protected InputStream getMessageStoreResourceStream() throws AlraNoException {
            String messageStoreResource = TWConfiguration.getInstance().getCommon()
                    .getPerformanceServerMessagesResource();
            // A leading slash makes the configured name resolve from the classpath root, not from
            // this class's package.
            String path = "/" + messageStoreResource;
            InputStream in = PerformanceServerMessageStore.class.getResourceAsStream(path);
            if (in == null) {
                throw new AlraNoException("Couldn't open performance server message store resource stream: " + path);
            } else {
                return in;
            }
        }
    }



    /**
     * A factory for creating PerformanceServerMessageStores.
     */
    public interface Factory {
        PerformanceServerMessageStore create() throws AlraNoException;
    }
}
