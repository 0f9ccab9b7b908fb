package com.alvilin.client.event;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * What a snapshot did to one library item: added, modified (item and tree element, or only the
 * element) or removed, with the item's tree element after the change (null when removed).
 */
public class ItemInfo<T extends POType<T>> implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type {
        Add, Modify, ModifyElementOnly, Remove
    }

    private final Type type;
    private final TWTreeElement<T> element;

    /**
     * Nothing checks that element is null exactly for Remove; callers keep that rule.
     */
    public ItemInfo(Type type, TWTreeElement<T> element) {
        this.type = type;
        this.element = element;
    }

    public Type getType() {
        return type;
    }

    public TWTreeElement<T> getElement() {
        return element;
    }

    public String toString() {
        return "ItemInfo(" + type + ", " + element + ")";
    }
}
