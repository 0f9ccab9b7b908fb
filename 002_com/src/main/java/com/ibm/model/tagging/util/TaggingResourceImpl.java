/*
 * Holds a tagging document as a plain EMF XML resource for the given URI, with no added behavior.
 */
package com.ibm.model.tagging.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;

public class TaggingResourceImpl extends XMLResourceImpl {
    public TaggingResourceImpl(URI uri) {
        super(uri);
    }

}
