package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.TWModelObject;

/**
 * An element drawn on a service diagram at a position: an item, a note, the start point or the global
 * exception handler.
 */
public interface TWProcessDiagramElement extends TWModelObject {

    /**
     * Positions are in diagram coordinates.
     */
    int getX();

    int getY();

    void setX(int x);

    void setY(int y);
}
