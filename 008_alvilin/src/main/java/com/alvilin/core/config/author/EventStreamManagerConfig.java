package com.alvilin.core.config.author;

import java.io.Serializable;

/**
 * Settings of one event stream of the authoring environment (library changes, user activity), read
 * by the delta manager that follows the stream.
 */
public class EventStreamManagerConfig implements Serializable {

    private static final long serialVersionUID = 1L;

}
