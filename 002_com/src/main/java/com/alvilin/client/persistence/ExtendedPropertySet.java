/*
 * Extended property set entity that exposes its child list through the generic property-name
 * access of the generated base class and links each added child back to the set.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.ExtendedPropertySetAutoGen;

import java.util.Collection;

public class ExtendedPropertySet extends ExtendedPropertySetAutoGen {



    private static final String PROPERTY_EXTENDED_PROPERTYS = "extendedPropertys";

    @Override
    public Object getPropertyValue(String propertyName) {
        if(propertyName.equals(PROPERTY_EXTENDED_PROPERTYS)) {
            // Returns the raw list, which is null until the first addExtendedProperty call.
            return extendedPropertys;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        // Adds to the collection returned by the base class, so that collection must be
        // modifiable.
        names.add(PROPERTY_EXTENDED_PROPERTYS);
        return names;
    }

    @Override
    public ExtendedProperty addExtendedProperty(ExtendedProperty result) {
        // Creates the list lazily, so the first add works on a set that was built or loaded
        // without children.
        if (this.extendedPropertys == null) {
            this.extendedPropertys = CollectionsFactory.newArrayList();
        }
        this.extendedPropertys.add(result);
        result.setParent(this);
        return result;
    }
}
