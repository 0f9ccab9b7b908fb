package com.alvilin.core.xml.util;

import java.util.ArrayList;

import org.apache.xerces.xs.LSInputList;
import org.w3c.dom.ls.LSInput;

/**
 * Implementation of LSInputList for the Xerces parser using an ArrayList. Xerces declares
 * LSInputList as a raw java.util.List, so the list is raw too; it holds LSInputs only.
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class LSInputListImpl extends ArrayList implements LSInputList {

    /**
     * Returns the number of LSInputs in the list.
     * @return the number of LSInputs in the list.
     */
    public int getLength() {
        return this.size();
    }

    /**
     * Returns the <code>LSInput</code> at the given index.
     * @param index index of LSInput.
     * @return the <code>LSInput</code> at the given index.
     */
    public LSInput item(int index) {
        // Delegates to ArrayList.get, so an index outside 0..size()-1 throws
        // IndexOutOfBoundsException.
        return (LSInput) this.get(index);
    }
}
