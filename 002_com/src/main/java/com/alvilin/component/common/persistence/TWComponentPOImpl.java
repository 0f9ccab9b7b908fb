package com.alvilin.component.common.persistence;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * The base of the stored service item components: a persistent object that belongs to the
 * service item holding it.
 */
public abstract class TWComponentPOImpl<T extends POType<T>> extends AbstractPO<T> implements TWComponentPO<T> {

    private static final long serialVersionUID = 1L;

    private transient TWProcessItem parent;

    /**
     * The service item holding the component, or null while it is held by none.
     */
    public TWProcessItem getParent() {
        return parent;
    }

    public void setParent(TWProcessItem parent) {
        this.parent = parent;
    }

    /**
     * A new component has no values to assign by default; components that do override this.
     */
    public void assignDefaultValues(String processItemName) throws AlraNoException {
    }

    /**
     * A copy of the component as a new persistent object.
     */
    public TWComponentPO cloneTWComponentPO() throws AlraNoException {
        return (TWComponentPO) clonePO();
    }

    /**
     * Whether the fields the component needs to run are set. The base has none; components with
     * required fields override this.
     */
    public boolean requiredFieldsFilled() {
        return true;
    }
}
