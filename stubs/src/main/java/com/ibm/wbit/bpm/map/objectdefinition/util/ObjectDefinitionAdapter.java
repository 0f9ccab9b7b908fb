// Stand-in for the maker's business object map model: the adapter that an object referenced from a map file carries, naming it by the URI fragment of the reference; only the members this project calls.
package com.ibm.wbit.bpm.map.objectdefinition.util;

import org.eclipse.emf.common.notify.impl.AdapterImpl;

public class ObjectDefinitionAdapter extends AdapterImpl {
    private final String objectURI;

    public ObjectDefinitionAdapter(String objectURI) {
        this.objectURI = objectURI;
    }

    public String getObjectURI() {
        return objectURI;
    }
}
