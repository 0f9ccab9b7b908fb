/*
 * Reads and writes a coachdesigner Visibility document held in an XMLBeans store. The outer class
 * manages the single Visibility child element. The nested VisibilityImpl exposes that element's
 * repeated DependsOnRole, DependsOnControl and ServerScript children and its default and
 * overrideParentVisibility attributes. Every accessor locks monitor() and calls check_orphaned()
 * before touching get_store(), so access to one document is serialized on a shared lock and
 * refused once the node is detached. Children are found by QName and zero-based index, attributes
 * by QName alone, and the objects returned are live views into the store, so later calls see
 * changes made through them.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.DependsOnControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnRoleDocument;
import com.alvilin.schema.coachdesigner.ServerScriptDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;
import com.alvilin.schema.coachdesigner.VisibilityType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Visibility(@http://alvilin.com/schema/coachdesigner) element.
 *
 * This is a complex type.
 */
public class VisibilityDocumentImpl extends XmlComplexContentImpl implements VisibilityDocument
{
    /**
     * Passes the schema type to the superclass and creates no child content itself.
     */
    public VisibilityDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The namespace-qualified key for every store lookup in the outer class; an element with the
     * same local name in another namespace does not match it.
     */
    private static final QName VISIBILITY$0 = new QName("http://alvilin.com/schema/coachdesigner", "Visibility");
    
    
    /**
     * Gets the "Visibility" element
     */
    public VisibilityDocument.Visibility getVisibility()
    {
        // Holding monitor() keeps the find and the cast together with respect to other threads
        // using the same document.
        synchronized (monitor())
        {
            check_orphaned();
            VisibilityDocument.Visibility target = null;
            // Index 0 picks the first Visibility child; if addNewVisibility has appended more than
            // one, only the first is ever seen here.
            target = (VisibilityDocument.Visibility)get_store().find_element_user(VISIBILITY$0, 0);
            if (target == null)
            {
                // Null means the document has no Visibility element yet, so callers must check
                // before use.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Visibility" element
     */
    public void setVisibility(VisibilityDocument.Visibility visibility)
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisibilityDocument.Visibility target = null;
            // Reuses the existing first element when there is one, so repeated calls overwrite the
            // same child rather than adding new ones.
            target = (VisibilityDocument.Visibility)get_store().find_element_user(VISIBILITY$0, 0);
            if (target == null)
            {
                // A child is created only on an empty document, so on a fresh document this
                // behaves like addNewVisibility followed by writing the content.
                target = (VisibilityDocument.Visibility)get_store().add_element_user(VISIBILITY$0);
            }
            // target is the node inside this document, and the argument's content is written into
            // it through set.
            target.set(visibility);
        }
    }
    
    /**
     * Appends and returns a new empty "Visibility" element
     */
    public VisibilityDocument.Visibility addNewVisibility()
    {
        synchronized (monitor())
        {
            check_orphaned();
            VisibilityDocument.Visibility target = null;
            // Appends unconditionally: after setVisibility the document holds two Visibility
            // children, and getVisibility still returns the first.
            target = (VisibilityDocument.Visibility)get_store().add_element_user(VISIBILITY$0);
            return target;
        }
    }
    /**
     * An XML Visibility(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class VisibilityImpl extends XmlComplexContentImpl implements VisibilityDocument.Visibility
    {
        /**
         * Built for the Visibility element's own schema type; the QNames below are the only child
         * and attribute names this class reads and writes.
         */
        public VisibilityImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * DependsOnRole, DependsOnControl and ServerScript are repeated child elements addressed
         * by index, while default and overrideParentVisibility below are attributes looked up by
         * name only.
         */
        private static final QName DEPENDSONROLE$0 = new QName("http://alvilin.com/schema/coachdesigner", "DependsOnRole");
        private static final QName DEPENDSONCONTROL$2 = new QName("http://alvilin.com/schema/coachdesigner", "DependsOnControl");
        private static final QName SERVERSCRIPT$4 = new QName("http://alvilin.com/schema/coachdesigner", "ServerScript");
        private static final QName DEFAULT$6 = new QName("http://alvilin.com/schema/coachdesigner", "default");
        private static final QName OVERRIDEPARENTVISIBILITY$8 = new QName("http://alvilin.com/schema/coachdesigner", "overrideParentVisibility");
        
        
        /**
         * Gets array of all "DependsOnRole" elements
         */
        public DependsOnRoleDocument.DependsOnRole[] getDependsOnRoleArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects every DependsOnRole child into a fresh list and copies it into a typed
                // array of exactly that size; with no such children the result is an empty array,
                // not null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(DEPENDSONROLE$0, targetList);
                DependsOnRoleDocument.DependsOnRole[] result = new DependsOnRoleDocument.DependsOnRole[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "DependsOnRole" element
         */
        public DependsOnRoleDocument.DependsOnRole getDependsOnRoleArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependsOnRoleDocument.DependsOnRole target = null;
                // The store yields null when i is past the end; for example, with two roles, i = 2
                // gives null and the exception below.
                target = (DependsOnRoleDocument.DependsOnRole)get_store().find_element_user(DEPENDSONROLE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "DependsOnRole" element
         */
        public int sizeOfDependsOnRoleArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts in the store on each call, so the value reflects any inserts and removes
                // made since the last call.
                return get_store().count_elements(DEPENDSONROLE$0);
            }
        }
        
        /**
         * Sets array of all "DependsOnRole" element
         */
        public void setDependsOnRoleArray(DependsOnRoleDocument.DependsOnRole[] dependsOnRoleArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper brings the DependsOnRole children into line with the whole
                // array in one step, instead of editing them one index at a time.
                arraySetterHelper(dependsOnRoleArray, DEPENDSONROLE$0);
            }
        }
        
        /**
         * Sets ith "DependsOnRole" element
         */
        public void setDependsOnRoleArray(int i, DependsOnRoleDocument.DependsOnRole dependsOnRole)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependsOnRoleDocument.DependsOnRole target = null;
                // Unlike setVisibility, this never creates an element: i must name an existing
                // child, from 0 to sizeOfDependsOnRoleArray() minus one.
                target = (DependsOnRoleDocument.DependsOnRole)get_store().find_element_user(DEPENDSONROLE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(dependsOnRole);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "DependsOnRole" element
         */
        public DependsOnRoleDocument.DependsOnRole insertNewDependsOnRole(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependsOnRoleDocument.DependsOnRole target = null;
                // The new empty element takes position i and later DependsOnRole children move up
                // by one, so indexes saved before the call now point one element too early.
                target = (DependsOnRoleDocument.DependsOnRole)get_store().insert_element_user(DEPENDSONROLE$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "DependsOnRole" element
         */
        public DependsOnRoleDocument.DependsOnRole addNewDependsOnRole()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependsOnRoleDocument.DependsOnRole target = null;
                // Appends after the last DependsOnRole; the new element's index is
                // sizeOfDependsOnRoleArray() minus one.
                target = (DependsOnRoleDocument.DependsOnRole)get_store().add_element_user(DEPENDSONROLE$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "DependsOnRole" element
         */
        public void removeDependsOnRole(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing shifts later DependsOnRole children down by one, so a loop that removes
                // several by index has to run from the highest index downward.
                get_store().remove_element(DEPENDSONROLE$0, i);
            }
        }
        
        /**
         * Gets array of all "DependsOnControl" elements
         */
        public DependsOnControlDocument.DependsOnControl[] getDependsOnControlArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Same collection as for roles; an element with no DependsOnControl children
                // returns an empty array.
                get_store().find_all_element_users(DEPENDSONCONTROL$2, targetList);
                DependsOnControlDocument.DependsOnControl[] result = new DependsOnControlDocument.DependsOnControl[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "DependsOnControl" element
         */
        public DependsOnControlDocument.DependsOnControl getDependsOnControlArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependsOnControlDocument.DependsOnControl target = null;
                // Null for an index past the end; for example, with one control, i = 1 raises
                // IndexOutOfBoundsException.
                target = (DependsOnControlDocument.DependsOnControl)get_store().find_element_user(DEPENDSONCONTROL$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "DependsOnControl" element
         */
        public int sizeOfDependsOnControlArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Live count from the store, not a cached value.
                return get_store().count_elements(DEPENDSONCONTROL$2);
            }
        }
        
        /**
         * Sets array of all "DependsOnControl" element
         */
        public void setDependsOnControlArray(DependsOnControlDocument.DependsOnControl[] dependsOnControlArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Brings the DependsOnControl children into line with the given array as a whole.
                arraySetterHelper(dependsOnControlArray, DEPENDSONCONTROL$2);
            }
        }
        
        /**
         * Sets ith "DependsOnControl" element
         */
        public void setDependsOnControlArray(int i, DependsOnControlDocument.DependsOnControl dependsOnControl)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependsOnControlDocument.DependsOnControl target = null;
                // Requires an existing child at i; no element is added for an out-of-range index.
                target = (DependsOnControlDocument.DependsOnControl)get_store().find_element_user(DEPENDSONCONTROL$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(dependsOnControl);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "DependsOnControl" element
         */
        public DependsOnControlDocument.DependsOnControl insertNewDependsOnControl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependsOnControlDocument.DependsOnControl target = null;
                // Later DependsOnControl children move up by one, so previously saved indexes from
                // i onward change.
                target = (DependsOnControlDocument.DependsOnControl)get_store().insert_element_user(DEPENDSONCONTROL$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "DependsOnControl" element
         */
        public DependsOnControlDocument.DependsOnControl addNewDependsOnControl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DependsOnControlDocument.DependsOnControl target = null;
                // The appended element becomes the last DependsOnControl, at index
                // sizeOfDependsOnControlArray() minus one.
                target = (DependsOnControlDocument.DependsOnControl)get_store().add_element_user(DEPENDSONCONTROL$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "DependsOnControl" element
         */
        public void removeDependsOnControl(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later DependsOnControl children shift down by one after the removal.
                get_store().remove_element(DEPENDSONCONTROL$2, i);
            }
        }
        
        /**
         * Gets array of all "ServerScript" elements
         */
        public ServerScriptDocument.ServerScript[] getServerScriptArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Gathers all ServerScript children into a new typed array; zero children give a
                // zero-length array.
                get_store().find_all_element_users(SERVERSCRIPT$4, targetList);
                ServerScriptDocument.ServerScript[] result = new ServerScriptDocument.ServerScript[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "ServerScript" element
         */
        public ServerScriptDocument.ServerScript getServerScriptArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ServerScriptDocument.ServerScript target = null;
                // With three scripts, indexes 0 to 2 succeed and i = 3 finds nothing and throws
                // below.
                target = (ServerScriptDocument.ServerScript)get_store().find_element_user(SERVERSCRIPT$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "ServerScript" element
         */
        public int sizeOfServerScriptArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counted from the store on each call.
                return get_store().count_elements(SERVERSCRIPT$4);
            }
        }
        
        /**
         * Sets array of all "ServerScript" element
         */
        public void setServerScriptArray(ServerScriptDocument.ServerScript[] serverScriptArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Brings the ServerScript children into line with the given array as a whole.
                arraySetterHelper(serverScriptArray, SERVERSCRIPT$4);
            }
        }
        
        /**
         * Sets ith "ServerScript" element
         */
        public void setServerScriptArray(int i, ServerScriptDocument.ServerScript serverScript)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ServerScriptDocument.ServerScript target = null;
                // As with the other lists, only an existing child can be overwritten; the method
                // does not append.
                target = (ServerScriptDocument.ServerScript)get_store().find_element_user(SERVERSCRIPT$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(serverScript);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "ServerScript" element
         */
        public ServerScriptDocument.ServerScript insertNewServerScript(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ServerScriptDocument.ServerScript target = null;
                // Inserting at i pushes the existing script at i and all after it one place later.
                target = (ServerScriptDocument.ServerScript)get_store().insert_element_user(SERVERSCRIPT$4, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "ServerScript" element
         */
        public ServerScriptDocument.ServerScript addNewServerScript()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ServerScriptDocument.ServerScript target = null;
                // Appends as the last ServerScript child.
                target = (ServerScriptDocument.ServerScript)get_store().add_element_user(SERVERSCRIPT$4);
                return target;
            }
        }
        
        /**
         * Removes the ith "ServerScript" element
         */
        public void removeServerScript(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing at i pulls later ServerScript children one place earlier.
                get_store().remove_element(SERVERSCRIPT$4, i);
            }
        }
        
        /**
         * Gets the "default" attribute
         */
        public VisibilityType.Enum getDefault()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An attribute absent from the document falls back to the value the schema
                // declares for default, so a missing attribute can still read as a value.
                target = (SimpleValue)get_store().find_attribute_user(DEFAULT$6);
                if (target == null)
                {
                    target = (SimpleValue)get_default_attribute_value(DEFAULT$6);
                }
                // Null here means neither the document nor the schema supplies a value.
                if (target == null)
                {
                    return null;
                }
                // getEnumValue maps the stored text to the matching VisibilityType constant.
                return (VisibilityType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "default" attribute
         */
        public VisibilityType xgetDefault()
        {
            synchronized (monitor())
            {
                check_orphaned();
                VisibilityType target = null;
                // Uses the same schema fallback as getDefault, so a non-null result does not prove
                // the attribute is present in the document; isSetDefault answers that.
                target = (VisibilityType)get_store().find_attribute_user(DEFAULT$6);
                if (target == null)
                {
                    target = (VisibilityType)get_default_attribute_value(DEFAULT$6);
                }
                return target;
            }
        }
        
        /**
         * True if has "default" attribute
         */
        public boolean isSetDefault()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Looks only at the document and ignores any schema default, so this can be false
                // while getDefault still returns a value.
                return get_store().find_attribute_user(DEFAULT$6) != null;
            }
        }
        
        /**
         * Sets the "default" attribute
         */
        public void setDefault(VisibilityType.Enum xdefault)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The attribute is created only when missing, so repeated calls overwrite the one
                // attribute.
                target = (SimpleValue)get_store().find_attribute_user(DEFAULT$6);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(DEFAULT$6);
                }
                target.setEnumValue(xdefault);
            }
        }
        
        /**
         * Sets (as xml) the "default" attribute
         */
        public void xsetDefault(VisibilityType xdefault)
        {
            synchronized (monitor())
            {
                check_orphaned();
                VisibilityType target = null;
                target = (VisibilityType)get_store().find_attribute_user(DEFAULT$6);
                if (target == null)
                {
                    target = (VisibilityType)get_store().add_attribute_user(DEFAULT$6);
                }
                // Takes the value from another VisibilityType object rather than from an enum
                // constant.
                target.set(xdefault);
            }
        }
        
        /**
         * Unsets the "default" attribute
         */
        public void unsetDefault()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getDefault falls back to the schema default again and
                // isSetDefault returns false.
                get_store().remove_attribute(DEFAULT$6);
            }
        }
        
        /**
         * Gets the "overrideParentVisibility" attribute
         */
        public boolean getOverrideParentVisibility()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Falls back to the schema default when the document has no
                // overrideParentVisibility attribute.
                target = (SimpleValue)get_store().find_attribute_user(OVERRIDEPARENTVISIBILITY$8);
                if (target == null)
                {
                    target = (SimpleValue)get_default_attribute_value(OVERRIDEPARENTVISIBILITY$8);
                }
                if (target == null)
                {
                    // With neither the attribute nor a schema default, the result is false, so
                    // absence and an explicit false can only be told apart through
                    // isSetOverrideParentVisibility.
                    return false;
                }
                // getBooleanValue converts the stored lexical value to a Java boolean.
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "overrideParentVisibility" attribute
         */
        public org.apache.xmlbeans.XmlBoolean xgetOverrideParentVisibility()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(OVERRIDEPARENTVISIBILITY$8);
                if (target == null)
                {
                    // Same fallback as the boolean getter, but no false substitute: null comes
                    // back when neither source has a value.
                    target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(OVERRIDEPARENTVISIBILITY$8);
                }
                return target;
            }
        }
        
        /**
         * True if has "overrideParentVisibility" attribute
         */
        public boolean isSetOverrideParentVisibility()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only for an attribute actually in the document; a schema default alone does
                // not count.
                return get_store().find_attribute_user(OVERRIDEPARENTVISIBILITY$8) != null;
            }
        }
        
        /**
         * Sets the "overrideParentVisibility" attribute
         */
        public void setOverrideParentVisibility(boolean overrideParentVisibility)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(OVERRIDEPARENTVISIBILITY$8);
                if (target == null)
                {
                    // Adds the attribute only when absent, so setting twice leaves one attribute
                    // holding the latest value.
                    target = (SimpleValue)get_store().add_attribute_user(OVERRIDEPARENTVISIBILITY$8);
                }
                target.setBooleanValue(overrideParentVisibility);
            }
        }
        
        /**
         * Sets (as xml) the "overrideParentVisibility" attribute
         */
        public void xsetOverrideParentVisibility(org.apache.xmlbeans.XmlBoolean overrideParentVisibility)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(OVERRIDEPARENTVISIBILITY$8);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(OVERRIDEPARENTVISIBILITY$8);
                }
                // Takes the value from another XmlBoolean rather than from a Java boolean.
                target.set(overrideParentVisibility);
            }
        }
        
        /**
         * Unsets the "overrideParentVisibility" attribute
         */
        public void unsetOverrideParentVisibility()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Afterwards getOverrideParentVisibility reads the schema default again, or false
                // if the schema has none.
                get_store().remove_attribute(OVERRIDEPARENTVISIBILITY$8);
            }
        }
    }
}
