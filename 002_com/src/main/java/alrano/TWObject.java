package alrano;

import java.util.Map;
import java.util.Set;

import com.alvilin.core.AlraNoException;

/**
 * Java API view of a business object variable: a record of named properties. Built through
 * TWObjectFactory; com.alvilin.core.TWObject is the implementation.
 */
public interface TWObject
{
    /**
     * Reads a property by one of the names listed by getPropertyNames.
     */
    public Object getPropertyValue( String id );

    /**
     * Sets one property by name; the map form sets many at once.
     */
    public void setPropertyValue( String id, Object value );

    /** Sets every entry of the map as a property. */
    public void setPropertyValue( Map<String, Object> map );

    public Set<String> getPropertyNames();

    public void removeProperty( String name );

    /** Name of the variable type of this object. */
    public String getTWClassName() throws AlraNoException;
}
