/*
 * A layout item whose direction can be set, unset or tested for being set.
 */
package com.ibm.bpm.coachNG;

public interface GridLayoutItem extends BaseLayoutItem {
    
    DirectionEnum getDirection();

    void setDirection(DirectionEnum value);

    void unsetDirection();

    boolean isSetDirection();
}
