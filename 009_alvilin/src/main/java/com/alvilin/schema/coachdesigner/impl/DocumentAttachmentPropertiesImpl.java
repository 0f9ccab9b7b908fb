/*
 * Exposes the repeated Property child elements of a document-attachment properties element as an
 * indexed array backed by the XMLBeans store. Every accessor takes the lock from monitor() and
 * calls check_orphaned() before touching the store, so a detached object fails before any read or
 * write. Indexes count only children matching PROPERTY$0, in document order.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.DocumentAttachmentProperties;
import com.alvilin.schema.coachdesigner.Property;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DocumentAttachmentPropertiesImpl extends XmlComplexContentImpl implements DocumentAttachmentProperties {
    /**
     * Qualified name shared by every accessor; a child whose namespace or local part differs is
     * never counted, returned or removed here.
     */
    private static final QName PROPERTY$0 = new QName("http://alvilin.com/schema/coachdesigner", "Property");

    public DocumentAttachmentPropertiesImpl(SchemaType sType) {
        super(sType);
    }

    public Property[] getPropertyArray() {
        Property[] properties;
        synchronized (monitor()) {
            check_orphaned();
            List arrayList = new ArrayList();
            // Collects every matching child in document order; with none present the result is a
            // zero-length array rather than null.
            get_store().find_all_element_users(PROPERTY$0, arrayList);
            properties = new Property[arrayList.size()];
            arrayList.toArray(properties);
        }
        return properties;
    }

    public Property getPropertyArray(int i) {
        Property result;
        synchronized (monitor()) {
            check_orphaned();
            Property property = null;
            // find_element_user gives null when i is past the last match, e.g. index 3 with three
            // properties, and that null becomes IndexOutOfBoundsException.
            Property property2 = (Property) get_store().find_element_user(PROPERTY$0, i);
            if (property2 == null) {
                throw new IndexOutOfBoundsException();
            }
            result = property2;
        }
        return result;
    }

    public int sizeOfPropertyArray() {
        int count_elements;
        synchronized (monitor()) {
            check_orphaned();
            count_elements = get_store().count_elements(PROPERTY$0);
        }
        return count_elements;
    }

    public void setPropertyArray(Property[] propertyArr) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces the whole run of Property children with the given array in one step under
            // the lock.
            arraySetterHelper(propertyArr, PROPERTY$0);
        }
    }

    public void setPropertyArray(int i, Property property) {
        synchronized (monitor()) {
            check_orphaned();
            Property property2 = null;
            Property property3 = (Property) get_store().find_element_user(PROPERTY$0, i);
            if (property3 == null) {
                throw new IndexOutOfBoundsException();
            }
            // Writes the argument's value into the existing i-th element, so that element keeps
            // its position in the sequence.
            property3.set(property);
        }
    }

    public Property insertNewProperty(int i) {
        Property inserted;
        synchronized (monitor()) {
            check_orphaned();
            Property property = null;
            // Inserts before the current i-th property, e.g. inserting at 1 among three moves the
            // old indexes 1 and 2 to 2 and 3.
            inserted = (Property) get_store().insert_element_user(PROPERTY$0, i);
        }
        return inserted;
    }

    public Property addNewProperty() {
        Property added;
        synchronized (monitor()) {
            check_orphaned();
            Property property = null;
            // Appends after the last Property child and returns the new, empty element for the
            // caller to fill.
            added = (Property) get_store().add_element_user(PROPERTY$0);
        }
        return added;
    }

    public void removeProperty(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later properties shift down by one, so any index held from before the removal may
            // now point at a different element.
            get_store().remove_element(PROPERTY$0, i);
        }
    }
}
