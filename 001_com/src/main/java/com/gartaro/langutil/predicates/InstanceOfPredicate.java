package com.gartaro.langutil.predicates;

import com.gartaro.langutil.templates.UnaryPredicate;

/**
 * Accepts the objects that are instances of the given class (or a subclass of it).
 */
public class InstanceOfPredicate<T> implements UnaryPredicate<T> {

    private final Class<?> clazz;

    public InstanceOfPredicate(Class<?> clazz) {
        this.clazz = clazz;
    }

    public boolean execute(T o) {
        // Null is never an instance, so null is rejected.
        return clazz.isInstance(o);
    }
}
