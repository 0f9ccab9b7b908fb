package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.runtime.BPDObject;

/**
 * A named diagram object as the editor sees it.
 */
public interface BPDViewObject extends BPDViewBeanProperties, BPDObject {

    /**
     * Object.clone is protected, so it is declared here to let holders of this interface call it.
     */
    Object clone() throws CloneNotSupportedException;
}
