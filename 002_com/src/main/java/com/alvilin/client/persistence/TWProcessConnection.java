package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;

/**
 * A line drawn on a service diagram between two elements: a link between items, the start link, the
 * global exception link or the link of an error handler.
 */
public interface TWProcessConnection extends TWModelObject {

    /** @return the object that owns the connection */
    TWModelObject getParentModelObject();

    /** @return the service the connection is drawn in */
    TWProcess getProcess();

    /**
     * Holds the bend points of the line and whether its name and end state are shown.
     */
    TWProcessLinkLayoutData getLayoutData();

    void setLayoutData(TWProcessLinkLayoutData layoutData);

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    /**
     * The port with kind 1, at the end the connection starts from. getToItemPort gives the end it
     * leads to.
     */
    TWProcessConnectionPort getFromItemPort();

    TWProcessConnectionPort getToItemPort();

    Object clone() throws CloneNotSupportedException;
}
