package alrano;

import com.alvilin.core.AlraNoException;

import java.util.Map;
import java.util.Set;

/**
 * The Java API view of a business object value (a complex type's record), as Java connectors and
 * server APIs see it; TWObjectFactory creates them. Properties are read and written by name.
 */
public interface TWObject {

    /**
     * The names of the properties that hold a value.
     */
    Set<String> getPropertyNames();

    /**
     * The value of the named property, or null when it has none.
     */
    Object getPropertyValue(String name);

    /**
     * Sets the named property; a typed object checks the value against the property's type.
     */
    void setPropertyValue(String name, Object value);

    /**
     * Sets every property of the map, by its key.
     */
    void setPropertyValue(Map<String, Object> values);

    void removeProperty(String name);

    /**
     * The name of the object's business object type; lists read "Type[]".
     */
    String getTWClassName() throws AlraNoException;
}
