package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Thrown by a save when some of the objects were changed by someone else since they were loaded;
 * names those objects, so that the others can be saved again without them.
 */
public class ObjectsOutOfDateException extends AlraNoException {
    private static final long serialVersionUID = 1L;

    private final List<TWTreeElement> elements;

    public ObjectsOutOfDateException(Collection<TWTreeElement> elements) {
        // The collection must not be null, because its size goes into the message.
        super(elements.size() + " object(s) were changed by someone else since they were loaded");
        // The collection is copied and wrapped, so later changes to the caller's collection don't
        // show here and callers cannot change the list.
        this.elements = Collections.unmodifiableList(new ArrayList<TWTreeElement>(elements));
    }

    /** @return the out-of-date objects */
    public List<TWTreeElement> getElements() {
        return elements;
    }
}
