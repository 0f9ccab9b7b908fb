package com.alvilin.component.common.persistence;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.component.common.EndState;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * The base of the stored service item components: a persistent object that belongs to the
 * service item holding it.
 */
public abstract class TWComponentPOImpl<T extends POType<T>> extends AbstractPO<T> implements TWComponentPO<T> {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is not serialized; a deserialized component has no parent until setParent
     * is called again.
     */
    private transient TWProcessItem parent;

    private String name;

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
     * The component's own name; components that keep a name elsewhere (as in a parameter) set
     * both.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
        // What is copied is up to clonePO; the cast needs it to return a TWComponentPO.
        return (TWComponentPO) clonePO();
    }

    /**
     * Whether the fields the component needs to run are set. The base has none; components with
     * required fields override this.
     */
    public boolean requiredFieldsFilled() {
        return true;
    }

    /** The base has a fixed set of end states. */
    public boolean canCreateEndStates() {
        return false;
    }

    public EndState createEndState() {
        // Components that return true from canCreateEndStates must override this.
        throw new UnsupportedOperationException(getClass().getName() + " cannot create end states");
    }

    /** The end state's own display name. */
    public String displayEndState(EndState state) {
        // May be null when the end state has no display name.
        return state.getDisplayName();
    }

    /**
     * No cleanup by default; components that react to removed links override this.
     */
    public void linkRemoved(TWProcessLink link) {
    }

    public boolean shouldAlwaysSaveExecutionContext() {
        return false;
    }

    /**
     * Drops an end state the component no longer has: the links leaving the service item through
     * it are removed.
     */
    protected void removeEndState(EndState endState) {
        // Without a parent there are no links to remove, so nothing happens.
        if (parent != null) {
            parent.removeEndState(endState, this);
        }
    }
}
