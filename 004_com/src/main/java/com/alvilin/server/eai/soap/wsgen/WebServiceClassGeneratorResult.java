package com.alvilin.server.eai.soap.wsgen;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * A class generated for a web service: the file of the class and the files of its inner classes.
 */
public class WebServiceClassGeneratorResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String webServiceClassFile;

    private final Map<String, String> innerClasses;

    /**
     * @param innerClasses the files of the inner classes by their binary names
     */
    public WebServiceClassGeneratorResult(String webServiceClassFile, Map<String, String> innerClasses) {
        this.webServiceClassFile = webServiceClassFile;
        // A null map becomes an empty one. A given map is kept as passed, not copied, and it must
        // be serializable for the result to serialize.
        this.innerClasses = innerClasses == null ? Collections.<String, String>emptyMap() : innerClasses;
    }

    /** The path of the generated class file. */
    public String getWebServiceClassFile() {
        return webServiceClassFile;
    }

    /** The paths of the class files of the inner classes, by their binary names. */
    public Map<String, String> getInnerClasses() {
        return innerClasses;
    }
}
