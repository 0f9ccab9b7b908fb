package com.ibm.bpm.processcenter.util;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON form of the objects exchanged with a remote process center, through their bean properties.
 */
public class JsonUtil {

    /**
     * One mapper for all calls; it is thread-safe once configured. Properties that this side does
     * not know are skipped on reading, so a newer remote center can add fields.
     */
    private static final ObjectMapper mapper = new ObjectMapper();
    static {
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Every caller shares this mapper, PCRestApp's provider included; configuring it changes all
     * reading and writing here.
     */
    public static ObjectMapper getMapper() {
        return mapper;
    }

    /**
     * Returns the JSON text of the object, indented when pretty is true. Used for trace output, so
     * an object that cannot be written gives a note naming the failure instead of an exception.
     */
    public static String toJson(Object object, boolean pretty) {
        try {
            if (pretty) {
                // The pretty writer is made for each call, so the shared mapper itself stays
                // unindented.
                return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
            }
            return mapper.writeValueAsString(object);
        } catch (IOException e) {
            // The null check only guards the class name; a null object is written as JSON null.
            return "<" + (object == null ? null : object.getClass().getName()) + " not writable as JSON: " + e.getMessage() + ">";
        }
    }
}
