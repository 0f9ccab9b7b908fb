// Stand-in for the commercial diagram library's data model node with named properties; only the members this project calls.
package ilog.views.sdm.model;

import java.util.HashMap;
import java.util.Map;

public class IlvDefaultSDMNode {
    private final Map<String, Object> properties = new HashMap<String, Object>();

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
