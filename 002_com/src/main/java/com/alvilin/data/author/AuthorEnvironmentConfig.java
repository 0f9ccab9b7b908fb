package com.alvilin.data.author;

import java.io.Serializable;

/**
 * The settings of the authoring environment, as the server hands them to the designer.
 */
public class AuthorEnvironmentConfig implements Serializable {
    /**
     * The class has no fields; a fixed version id keeps serialized forms compatible.
     */
    private static final long serialVersionUID = 1L;
}
