// Stand-in for the JavaScript editor's object model for content assist (not part of the served Rhino): the process-wide cache of prototype collections by key; only the members this project calls.
package org.mozilla.javascript.parser.model;

import java.util.HashMap;
import java.util.Map;

public final class ProtoCache {
    private static final Map<String, IObjectProtoCollection> collections = new HashMap<String, IObjectProtoCollection>();

    private ProtoCache() {
    }

    public static synchronized IObjectProtoCollection getObjectProtoCollection(String key) {
        return collections.get(key);
    }

    public static synchronized void setObjectProtoCollection(String key, IObjectProtoCollection collection) {
        collections.put(key, collection);
    }
}
