package com.alvilin.utility.collections;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * A copy-on-write array of listeners: adding and removing make a new array, so elements() can be
 * iterated while listeners change. Its contents are not serialized; a deserialized copy is empty.
 */
public class TransientCopyOnWriteArray<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept so that an empty typed array can be made again after deserialization.
     */
    private final Class<T> elementType;
    /**
     * transient keeps the contents out of the serialized form; volatile lets readers see the
     * latest array without the lock.
     */
    private transient volatile T[] elements;

    private TransientCopyOnWriteArray(Class<T> elementType) {
        this.elementType = elementType;
        this.elements = newArray(0);
    }

    public static <T> TransientCopyOnWriteArray<T> create(Class<T> elementType) {
        return new TransientCopyOnWriteArray<T>(elementType);
    }

    @SuppressWarnings("unchecked")
    private T[] newArray(int length) {
        return (T[]) Array.newInstance(elementType, length);
    }

    /**
     * Writers are synchronized so that two adds cannot both copy the same old array and lose one
     * element.
     */
    public synchronized void add(T element) {
        T[] old = elements;
        T[] copy = newArray(old.length + 1);
        System.arraycopy(old, 0, copy, 0, old.length);
        copy[old.length] = element;
        elements = copy;
    }

    /** Removes the first occurrence of the element, if any. */
    public synchronized void remove(T element) {
        T[] old = elements;
        for (int i = 0; i < old.length; i++) {
            // Matched by equals, not identity.
            if (old[i] == null ? element == null : old[i].equals(element)) {
                T[] copy = newArray(old.length - 1);
                System.arraycopy(old, 0, copy, 0, i);
                System.arraycopy(old, i + 1, copy, i, old.length - i - 1);
                elements = copy;
                return;
            }
        }
    }

    public int size() {
        return elements.length;
    }

    /** The elements at this moment; later changes do not touch the returned array. */
    public T[] elements() {
        // The published array itself, not a copy; callers must not write into it, since writers
        // never change a published array.
        return elements;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Transient fields come back null, so an empty array is set to keep elements non-null.
        elements = newArray(0);
    }
}
