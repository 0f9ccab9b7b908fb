package com.ibm.bpmsdk.model.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Reads and writes the BPMN interchange model with JAXB. A context is made once per context path
 * (colon-separated packages) and kept.
 */
public final class JAXBHelper {
    private static final JAXBHelper INSTANCE = new JAXBHelper();

    private final Map<String, JAXBContext> contexts = new ConcurrentHashMap<String, JAXBContext>();

    private JAXBHelper() {
    }

    public static JAXBHelper getInstance() {
        return INSTANCE;
    }

    public JAXBContext getContext(String contextPath) throws JAXBException {
        JAXBContext context = contexts.get(contextPath);
        // Two threads may both miss here and each build a context; the later put replaces the
        // earlier, and either one works.
        if (context == null) {
            // Classes load through this class's loader, so the packages of the path must be
            // visible to it.
            context = JAXBContext.newInstance(contextPath, JAXBHelper.class.getClassLoader());
            contexts.put(contextPath, context);
        }
        return context;
    }

    /** A new unmarshaller (unmarshallers are not thread safe) for the packages of the path. */
    public Unmarshaller getUnmarshaller(String contextPath) throws JAXBException {
        return getContext(contextPath).createUnmarshaller();
    }

    /**
     * A new marshaller on each call, like the unmarshaller, so callers never share one.
     */
    public Marshaller getMarshaller(String contextPath) throws JAXBException {
        return getContext(contextPath).createMarshaller();
    }
}
