/*
 * Maps a Section element and its content between XML and Java objects, keeping every value in the
 * XMLBeans tree behind each instance rather than in Java fields. The outer type holds one Section
 * child. SectionImpl exposes that child's optional title, heading, documentation, palette icon and
 * customization elements, its repeating Override and Row elements, and its binding and columns
 * attributes; CustomizationImpl adds three string attributes. Each accessor locks the shared
 * monitor, checks that the object is still attached to its tree, then reads or edits the store by
 * qualified name, so two Java views over the same tree see each other's changes at once. Setters
 * reuse the first matching child or attribute and create one only when none exists, while addNew
 * and insertNew methods always create a fresh element.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.OverrideDocument;
import com.alvilin.schema.coachdesigner.RowDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.schema.coachdesigner.SectionHeadingDocument;
import com.alvilin.schema.coachdesigner.SectionTitleDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a complex type.
 */
public class SectionDocumentImpl extends XmlComplexContentImpl implements SectionDocument
{
    /**
     * Qualified name used to find and create the Section child. Namespace and local part must
     * match the schema exactly, or lookups return nothing and new children are written under the
     * wrong name.
     */
    private static final QName SECTION_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Section");
    
    /**
     * Only forwards the schema type to the superclass. All content lives in the underlying store,
     * so this class declares no instance state beyond the static name constant.
     */
    public SectionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Section" element
     */
    public Section getSection()
    {
        // Every accessor in this file takes the same monitor before touching the store. That keeps
        // a find-then-add sequence, as in setSection, from interleaving with another thread's edit
        // of the same tree.
        synchronized (monitor())
        {
            // check_orphaned rejects the call when this object is no longer attached to a live
            // tree, for example after its element was removed. A stale handle therefore fails at
            // once instead of reading or writing detached content.
            check_orphaned();
            Section target = null;
            // Index 0 selects the first Section child. If a document somehow holds several, only
            // the first is visible through this getter.
            target = (Section)get_store().find_element_user(SECTION_QNAME, 0);
            // An absent child yields null, not an empty element, so callers must test the result
            // before use.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Section" element
     */
    public void setSection(Section section)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Section target = null;
            // Looking up first and adding only on null means repeated setSection calls overwrite
            // the same child rather than appending new ones.
            target = (Section)get_store().find_element_user(SECTION_QNAME, 0);
            if (target == null)
            {
                target = (Section)get_store().add_element_user(SECTION_QNAME);
            }
            // set replaces the stored node's content with a copy of the argument's content. The
            // argument object itself is not linked into the tree, so later edits to it do not
            // reach this document.
            target.set(section);
        }
    }
    
    /**
     * Appends and returns a new empty "Section" element
     */
    public Section addNewSection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Section target = null;
            // Unlike setSection, this always appends. Calling it while a Section already exists
            // leaves two Section children, and getSection keeps returning the first.
            target = (Section)get_store().add_element_user(SECTION_QNAME);
            return target;
        }
    }
    /**
     * An XML Section(@http://alvilin.com/schema/coachdesigner).
     * This is a complex type.
     */
    public static class SectionImpl extends XmlComplexContentImpl implements Section
    {
        /**
         * Qualified names for each child element and attribute of Section. The attribute names
         * binding and columns also carry the namespace, so they match only namespace-qualified
         * attributes.
         */
        private static final QName SECTION_TITLE_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "SectionTitle");
        private static final QName SECTION_HEADING_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "SectionHeading");
        private static final QName DOCUMENTATION_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Documentation");
        private static final QName PALETTE_ICON_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "PaletteIcon");
        private static final QName OVERRIDE_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Override");
        private static final QName CUSTOMIZATION_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Customization");
        private static final QName ROW_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "Row");
        private static final QName BINDING_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "binding");
        private static final QName COLUMNS_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "columns");
        
        /**
         * Only forwards the schema type. Every property below is read from and written to the
         * store, so the object is only a view over its element.
         */
        public SectionImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "SectionTitle" element
         */
        public SectionTitleDocument.SectionTitle getSectionTitle()
        {
            synchronized (monitor())
            {
                // Same detachment guard as in the outer type. Without it, a handle to a removed
                // Section could keep reading content that no longer belongs to any document.
                check_orphaned();
                SectionTitleDocument.SectionTitle target = null;
                // Only the first SectionTitle child is consulted.
                target = (SectionTitleDocument.SectionTitle)get_store().find_element_user(SECTION_TITLE_QNAME, 0);
                // Absence gives null. Use isSetSectionTitle to test presence without fetching the
                // node.
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "SectionTitle" element
         */
        public boolean isSetSectionTitle()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence is a count test, so an empty SectionTitle element still makes this
                // true. Only the element's existence matters, not its content.
                return get_store().count_elements(SECTION_TITLE_QNAME) != 0;
            }
        }
        
        /**
         * Sets the "SectionTitle" element
         */
        public void setSectionTitle(SectionTitleDocument.SectionTitle sectionTitle)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SectionTitleDocument.SectionTitle target = null;
                // Reuses the first existing SectionTitle if there is one, so calling this twice
                // never produces two titles.
                target = (SectionTitleDocument.SectionTitle)get_store().find_element_user(SECTION_TITLE_QNAME, 0);
                if (target == null)
                {
                    // Created only when none exists yet. The new element is appended after
                    // existing children, and the store decides where it sits among other child
                    // types.
                    target = (SectionTitleDocument.SectionTitle)get_store().add_element_user(SECTION_TITLE_QNAME);
                }
                // Copies the argument's content into the stored node. The caller's object stays
                // separate from the tree.
                target.set(sectionTitle);
            }
        }
        
        /**
         * Appends and returns a new empty "SectionTitle" element
         */
        public SectionTitleDocument.SectionTitle addNewSectionTitle()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SectionTitleDocument.SectionTitle target = null;
                // Always appends a new SectionTitle, even if one exists. After two calls,
                // getSectionTitle still returns the first and the second is reachable only through
                // the returned reference.
                target = (SectionTitleDocument.SectionTitle)get_store().add_element_user(SECTION_TITLE_QNAME);
                return target;
            }
        }
        
        /**
         * Unsets the "SectionTitle" element
         */
        public void unsetSectionTitle()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first SectionTitle (index 0). Any later duplicates remain, so
                // isSetSectionTitle may still be true afterwards.
                get_store().remove_element(SECTION_TITLE_QNAME, 0);
            }
        }
        
        /**
         * Gets the "SectionHeading" element
         */
        public SectionHeadingDocument.SectionHeading getSectionHeading()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SectionHeadingDocument.SectionHeading target = null;
                // Reads the first SectionHeading only. The heading has the same optional,
                // single-valued pattern as the title above.
                target = (SectionHeadingDocument.SectionHeading)get_store().find_element_user(SECTION_HEADING_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "SectionHeading" element
         */
        public boolean isSetSectionHeading()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one SectionHeading child exists, whatever its content.
                return get_store().count_elements(SECTION_HEADING_QNAME) != 0;
            }
        }
        
        /**
         * Sets the "SectionHeading" element
         */
        public void setSectionHeading(SectionHeadingDocument.SectionHeading sectionHeading)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SectionHeadingDocument.SectionHeading target = null;
                // The lookup before any add keeps this setter from creating a second heading when
                // one is already present.
                target = (SectionHeadingDocument.SectionHeading)get_store().find_element_user(SECTION_HEADING_QNAME, 0);
                if (target == null)
                {
                    target = (SectionHeadingDocument.SectionHeading)get_store().add_element_user(SECTION_HEADING_QNAME);
                }
                // The stored heading takes a copy of the argument's content. The returned tree
                // node, not the argument, is what getSectionHeading yields afterwards.
                target.set(sectionHeading);
            }
        }
        
        /**
         * Appends and returns a new empty "SectionHeading" element
         */
        public SectionHeadingDocument.SectionHeading addNewSectionHeading()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SectionHeadingDocument.SectionHeading target = null;
                // Unconditional append. Callers wanting a single heading should check
                // isSetSectionHeading first or use setSectionHeading.
                target = (SectionHeadingDocument.SectionHeading)get_store().add_element_user(SECTION_HEADING_QNAME);
                return target;
            }
        }
        
        /**
         * Unsets the "SectionHeading" element
         */
        public void unsetSectionHeading()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Deletes the first SectionHeading only.
                get_store().remove_element(SECTION_HEADING_QNAME, 0);
            }
        }
        
        /**
         * Gets the "Documentation" element
         */
        public java.lang.String getDocumentation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Documentation is simple text content, read through the SimpleValue view so that
                // a plain Java String comes back.
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DOCUMENTATION_QNAME, 0);
                if (target == null)
                {
                    // A missing Documentation element reads as null. That is distinct from an
                    // empty element, which yields an empty string from getStringValue.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Documentation" element
         */
        public org.apache.xmlbeans.XmlString xgetDocumentation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the typed XmlString node itself, or null when absent. Editing that node
                // changes the document directly, unlike the String copy from getDocumentation.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DOCUMENTATION_QNAME, 0);
                return target;
            }
        }
        
        /**
         * True if has "Documentation" element
         */
        public boolean isSetDocumentation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts Documentation children, so a present but empty element still reports
                // true.
                return get_store().count_elements(DOCUMENTATION_QNAME) != 0;
            }
        }
        
        /**
         * Sets the "Documentation" element
         */
        public void setDocumentation(java.lang.String documentation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Finds or creates the single Documentation element before writing, so a call on a
                // Section without one adds it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DOCUMENTATION_QNAME, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DOCUMENTATION_QNAME);
                }
                // The String is stored as the element's text. Calling with a different value later
                // replaces that text in the same element.
                target.setStringValue(documentation);
            }
        }
        
        /**
         * Sets (as xml) the "Documentation" element
         */
        public void xsetDocumentation(org.apache.xmlbeans.XmlString documentation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed counterpart of setDocumentation. It reuses the first Documentation element
                // or creates one.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DOCUMENTATION_QNAME, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DOCUMENTATION_QNAME);
                }
                // Copies the XmlString's value into the stored element, keeping the argument
                // detached from this tree.
                target.set(documentation);
            }
        }
        
        /**
         * Unsets the "Documentation" element
         */
        public void unsetDocumentation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Documentation element only.
                get_store().remove_element(DOCUMENTATION_QNAME, 0);
            }
        }
        
        /**
         * Gets the "PaletteIcon" element
         */
        public java.lang.String getPaletteIcon()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // PaletteIcon is text content read as a plain String. Absent gives null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PALETTE_ICON_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "PaletteIcon" element
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetPaletteIcon()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                // Exposes the PaletteIcon node typed as the schema's normalizedString, or null
                // when the element is missing.
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_element_user(PALETTE_ICON_QNAME, 0);
                return target;
            }
        }
        
        /**
         * True if has "PaletteIcon" element
         */
        public boolean isSetPaletteIcon()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test by count. An empty PaletteIcon element counts as set.
                return get_store().count_elements(PALETTE_ICON_QNAME) != 0;
            }
        }
        
        /**
         * Sets the "PaletteIcon" element
         */
        public void setPaletteIcon(java.lang.String paletteIcon)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the first PaletteIcon or appends one, so this setter keeps a single
                // element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PALETTE_ICON_QNAME, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PALETTE_ICON_QNAME);
                }
                // Writes the String as the element's text content.
                target.setStringValue(paletteIcon);
            }
        }
        
        /**
         * Sets (as xml) the "PaletteIcon" element
         */
        public void xsetPaletteIcon(org.apache.xmlbeans.XmlNormalizedString paletteIcon)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                // Typed setter. It shares the find-or-create step with setPaletteIcon and differs
                // only in taking an XmlNormalizedString.
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_element_user(PALETTE_ICON_QNAME, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().add_element_user(PALETTE_ICON_QNAME);
                }
                target.set(paletteIcon);
            }
        }
        
        /**
         * Unsets the "PaletteIcon" element
         */
        public void unsetPaletteIcon()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first PaletteIcon element only.
                get_store().remove_element(PALETTE_ICON_QNAME, 0);
            }
        }
        
        /**
         * Gets array of all "Override" elements
         */
        public OverrideDocument.Override[] getOverrideArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects every Override child in document order into a temporary list before
                // sizing the result array.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(OVERRIDE_QNAME, targetList);
                // The array is sized exactly to the number found, so with no Override children the
                // result has length 0, never null. It is a snapshot: later adds or removes do not
                // change it, though its elements are live tree nodes.
                OverrideDocument.Override[] result = new OverrideDocument.Override[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Override" element
         */
        public OverrideDocument.Override getOverrideArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                OverrideDocument.Override target = null;
                // i counts only Override children, not other child element types.
                target = (OverrideDocument.Override)get_store().find_element_user(OVERRIDE_QNAME, i);
                if (target == null)
                {
                    // An index past the last Override comes back as null and is turned into this
                    // exception; with two Overrides, getOverrideArray(2) throws.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Override" element
         */
        public int sizeOfOverrideArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only Override children. Valid indexes for the indexed methods run from 0
                // to this value minus one.
                return get_store().count_elements(OVERRIDE_QNAME);
            }
        }
        
        /**
         * Sets array of all "Override" element
         */
        public void setOverrideArray(OverrideDocument.Override[] overrideArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the Override children match the given array in count and
                // order. Passing a one-item array when three exist leaves one Override.
                arraySetterHelper(overrideArray, OVERRIDE_QNAME);
            }
        }
        
        /**
         * Sets ith "Override" element
         */
        public void setOverrideArray(int i, OverrideDocument.Override override)
        {
            synchronized (monitor())
            {
                check_orphaned();
                OverrideDocument.Override target = null;
                // Replaces an existing Override only. This indexed setter never grows the
                // sequence.
                target = (OverrideDocument.Override)get_store().find_element_user(OVERRIDE_QNAME, i);
                if (target == null)
                {
                    // Throws for any index at or past the current count. Use addNewOverride or
                    // insertNewOverride to extend the list first.
                    throw new IndexOutOfBoundsException();
                }
                target.set(override);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Override" element
         */
        public OverrideDocument.Override insertNewOverride(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                OverrideDocument.Override target = null;
                // The new Override takes position i and each existing Override from i onwards
                // moves up by one. With two present, insertNewOverride(0) makes the old first one
                // index 1.
                target = (OverrideDocument.Override)get_store().insert_element_user(OVERRIDE_QNAME, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Override" element
         */
        public OverrideDocument.Override addNewOverride()
        {
            synchronized (monitor())
            {
                check_orphaned();
                OverrideDocument.Override target = null;
                // Appends after the last Override and returns the new empty node for the caller to
                // fill.
                target = (OverrideDocument.Override)get_store().add_element_user(OVERRIDE_QNAME);
                return target;
            }
        }
        
        /**
         * Removes the ith "Override" element
         */
        public void removeOverride(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later Overrides shift down by one after removal. When removing several by index,
                // go from the highest index down, or an ascending loop skips every other element.
                get_store().remove_element(OVERRIDE_QNAME, i);
            }
        }
        
        /**
         * Gets the "Customization" element
         */
        public Customization getCustomization()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Customization target = null;
                // Customization is a single optional child. The first one found is returned, or
                // null if none exists.
                target = (Customization)get_store().find_element_user(CUSTOMIZATION_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Customization" element
         */
        public boolean isSetCustomization()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one Customization child exists, even if it carries no
                // attributes.
                return get_store().count_elements(CUSTOMIZATION_QNAME) != 0;
            }
        }
        
        /**
         * Sets the "Customization" element
         */
        public void setCustomization(Customization customization)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Customization target = null;
                // Find-or-create keeps one Customization. A second call overwrites the same
                // element's content.
                target = (Customization)get_store().find_element_user(CUSTOMIZATION_QNAME, 0);
                if (target == null)
                {
                    target = (Customization)get_store().add_element_user(CUSTOMIZATION_QNAME);
                }
                // Copies the argument's content into the stored element, attributes included.
                target.set(customization);
            }
        }
        
        /**
         * Appends and returns a new empty "Customization" element
         */
        public Customization addNewCustomization()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Customization target = null;
                // Always appends another Customization. getCustomization continues to return only
                // the first.
                target = (Customization)get_store().add_element_user(CUSTOMIZATION_QNAME);
                return target;
            }
        }
        
        /**
         * Unsets the "Customization" element
         */
        public void unsetCustomization()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Customization element along with its attributes.
                get_store().remove_element(CUSTOMIZATION_QNAME, 0);
            }
        }
        
        /**
         * Gets array of all "Row" elements
         */
        public RowDocument.Row[] getRowArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Gathers all Row children in document order. The resulting array is a fresh
                // snapshot each call.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(ROW_QNAME, targetList);
                // Sized from the list, so a Section with no Rows yields a zero-length array.
                RowDocument.Row[] result = new RowDocument.Row[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Row" element
         */
        public RowDocument.Row getRowArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RowDocument.Row target = null;
                // i is counted among Row children only. An index past the end returns null from
                // the store.
                target = (RowDocument.Row)get_store().find_element_user(ROW_QNAME, i);
                if (target == null)
                {
                    // For example, with three Rows, getRowArray(3) reaches this throw while
                    // getRowArray(2) returns the last Row.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Row" element
         */
        public int sizeOfRowArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Number of Row children. It is the upper bound, exclusive, for every indexed Row
                // method.
                return get_store().count_elements(ROW_QNAME);
            }
        }
        
        /**
         * Sets array of all "Row" element
         */
        public void setRowArray(RowDocument.Row[] rowArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the entire Row sequence so that its count and order follow the given
                // array.
                arraySetterHelper(rowArray, ROW_QNAME);
            }
        }
        
        /**
         * Sets ith "Row" element
         */
        public void setRowArray(int i, RowDocument.Row row)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RowDocument.Row target = null;
                // Only an existing Row at index i can be overwritten; this never appends.
                target = (RowDocument.Row)get_store().find_element_user(ROW_QNAME, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // The stored Row takes a copy of the argument's content; its position in the
                // sequence is unchanged.
                target.set(row);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Row" element
         */
        public RowDocument.Row insertNewRow(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RowDocument.Row target = null;
                // Inserts before the Row currently at i, shifting it and later Rows up by one.
                // Inserting at the current size places the new Row last.
                target = (RowDocument.Row)get_store().insert_element_user(ROW_QNAME, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Row" element
         */
        public RowDocument.Row addNewRow()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RowDocument.Row target = null;
                // Appends a new empty Row after all existing Rows.
                target = (RowDocument.Row)get_store().add_element_user(ROW_QNAME);
                return target;
            }
        }
        
        /**
         * Removes the ith "Row" element
         */
        public void removeRow(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing shifts later Rows down, so index-based loops that remove should run
                // from the end toward 0.
                get_store().remove_element(ROW_QNAME, i);
            }
        }
        
        /**
         * Gets the "binding" attribute
         */
        public java.lang.String getBinding()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Attributes occur at most once per element, so lookup takes no index. A missing
                // binding attribute gives null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BINDING_QNAME);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "binding" attribute
         */
        public org.apache.xmlbeans.XmlToken xgetBinding()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlToken target = null;
                // Returns the attribute typed as the schema's token type, or null. Editing the
                // returned node edits the attribute in place.
                target = (org.apache.xmlbeans.XmlToken)get_store().find_attribute_user(BINDING_QNAME);
                return target;
            }
        }
        
        /**
         * True if has "binding" attribute
         */
        public boolean isSetBinding()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Tests presence by a null check, because an attribute cannot repeat and so needs
                // no count.
                return get_store().find_attribute_user(BINDING_QNAME) != null;
            }
        }
        
        /**
         * Sets the "binding" attribute
         */
        public void setBinding(java.lang.String binding)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the existing binding attribute or adds it, so there is never more than
                // one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BINDING_QNAME);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(BINDING_QNAME);
                }
                // Stores the String as the attribute's value.
                target.setStringValue(binding);
            }
        }
        
        /**
         * Sets (as xml) the "binding" attribute
         */
        public void xsetBinding(org.apache.xmlbeans.XmlToken binding)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlToken target = null;
                // Typed setter sharing the find-or-add step with setBinding.
                target = (org.apache.xmlbeans.XmlToken)get_store().find_attribute_user(BINDING_QNAME);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlToken)get_store().add_attribute_user(BINDING_QNAME);
                }
                target.set(binding);
            }
        }
        
        /**
         * Unsets the "binding" attribute
         */
        public void unsetBinding()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Drops the binding attribute. getBinding returns null afterwards.
                get_store().remove_attribute(BINDING_QNAME);
            }
        }
        
        /**
         * Gets the "columns" attribute
         */
        public int getColumns()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Columns is read as an int through the SimpleValue view.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(COLUMNS_QNAME);
                if (target == null)
                {
                    // A missing columns attribute reads as 0, which looks the same as an explicit
                    // 0. Only xgetColumns, which returns null when absent, tells the two apart.
                    return 0;
                }
                // getIntValue converts the stored attribute text to an int.
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "columns" attribute
         */
        public Columns xgetColumns()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Columns target = null;
                // Returns the attribute typed with its own Columns schema type, or null when the
                // attribute is absent.
                target = (Columns)get_store().find_attribute_user(COLUMNS_QNAME);
                return target;
            }
        }
        
        /**
         * Sets the "columns" attribute
         */
        public void setColumns(int columns)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Finds or adds the columns attribute so that at most one exists.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(COLUMNS_QNAME);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(COLUMNS_QNAME);
                }
                // setIntValue writes the int as the attribute's text. For example, 3 is stored and
                // later read back by getColumns as 3.
                target.setIntValue(columns);
            }
        }
        
        /**
         * Sets (as xml) the "columns" attribute
         */
        public void xsetColumns(Columns columns)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Columns target = null;
                // Typed setter. It copies the given Columns value into the found or newly added
                // attribute.
                target = (Columns)get_store().find_attribute_user(COLUMNS_QNAME);
                if (target == null)
                {
                    target = (Columns)get_store().add_attribute_user(COLUMNS_QNAME);
                }
                target.set(columns);
            }
        }
        /**
         * An XML columns(@http://alvilin.com/schema/coachdesigner).
         * This is an atomic type.
         */
        public static class ColumnsImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements Columns
        {
            
            /**
             * Holds the columns value as an int through JavaIntHolderEx, bound to the attribute's
             * own schema type. The public constructor always passes false as the superclass flag.
             */
            public ColumnsImpl(SchemaType sType)
            {
                super(sType, false);
            }
            
            /**
             * Lets subclasses choose the boolean passed to the JavaIntHolderEx constructor instead
             * of the fixed false used above.
             */
            protected ColumnsImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
        /**
         * An XML Customization(@http://alvilin.com/schema/coachdesigner).
         * This is a complex type.
         */
        public static class CustomizationImpl extends XmlComplexContentImpl implements Customization
        {
            /**
             * Qualified names of the three Customization attributes. Like the Section attributes,
             * they carry the namespace, so only namespace-qualified attributes match.
             */
            private static final QName BORDER_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "border");
            private static final QName CELLPADDING_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "cellpadding");
            private static final QName CELLSPACING_QNAME = new QName("http://alvilin.com/schema/coachdesigner", "cellspacing");
            
            /**
             * Forwards the schema type only; border, cellpadding and cellspacing all live in the
             * store.
             */
            public CustomizationImpl(SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * Gets the "border" attribute
             */
            public java.lang.String getBorder()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Border is kept as text, not parsed to a number, so any numeric meaning is
                    // left to the caller. Absent gives null.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BORDER_QNAME);
                    if (target == null)
                    {
                        return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "border" attribute
             */
            public org.apache.xmlbeans.XmlNormalizedString xgetBorder()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.XmlNormalizedString target = null;
                    // Returns the border attribute typed as normalizedString, or null when it is
                    // missing.
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(BORDER_QNAME);
                    return target;
                }
            }
            
            /**
             * True if has "border" attribute
             */
            public boolean isSetBorder()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Presence is a null check on the single possible attribute.
                    return get_store().find_attribute_user(BORDER_QNAME) != null;
                }
            }
            
            /**
             * Sets the "border" attribute
             */
            public void setBorder(java.lang.String border)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Find-or-add keeps one border attribute. Later calls replace its value.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BORDER_QNAME);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(BORDER_QNAME);
                    }
                    // Writes the String unchanged as the attribute value.
                    target.setStringValue(border);
                }
            }
            
            /**
             * Sets (as xml) the "border" attribute
             */
            public void xsetBorder(org.apache.xmlbeans.XmlNormalizedString border)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.XmlNormalizedString target = null;
                    // Typed setter for border, sharing the same find-or-add step.
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(BORDER_QNAME);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.XmlNormalizedString)get_store().add_attribute_user(BORDER_QNAME);
                    }
                    target.set(border);
                }
            }
            
            /**
             * Unsets the "border" attribute
             */
            public void unsetBorder()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Removes border; getBorder then returns null.
                    get_store().remove_attribute(BORDER_QNAME);
                }
            }
            
            /**
             * Gets the "cellpadding" attribute
             */
            public java.lang.String getCellpadding()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Cellpadding is also kept as a string, so a value such as 4 arrives as the
                    // text "4" and the caller must convert it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CELLPADDING_QNAME);
                    if (target == null)
                    {
                        return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "cellpadding" attribute
             */
            public org.apache.xmlbeans.XmlNormalizedString xgetCellpadding()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.XmlNormalizedString target = null;
                    // Exposes the cellpadding attribute node, or null when absent.
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(CELLPADDING_QNAME);
                    return target;
                }
            }
            
            /**
             * True if has "cellpadding" attribute
             */
            public boolean isSetCellpadding()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // True only when the cellpadding attribute exists.
                    return get_store().find_attribute_user(CELLPADDING_QNAME) != null;
                }
            }
            
            /**
             * Sets the "cellpadding" attribute
             */
            public void setCellpadding(java.lang.String cellpadding)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Reuses the existing cellpadding attribute before adding one, so repeated
                    // sets keep one attribute.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CELLPADDING_QNAME);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CELLPADDING_QNAME);
                    }
                    // Stores the text value as given.
                    target.setStringValue(cellpadding);
                }
            }
            
            /**
             * Sets (as xml) the "cellpadding" attribute
             */
            public void xsetCellpadding(org.apache.xmlbeans.XmlNormalizedString cellpadding)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.XmlNormalizedString target = null;
                    // Typed setter for cellpadding, copying the given value into the found or
                    // added attribute.
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(CELLPADDING_QNAME);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.XmlNormalizedString)get_store().add_attribute_user(CELLPADDING_QNAME);
                    }
                    target.set(cellpadding);
                }
            }
            
            /**
             * Unsets the "cellpadding" attribute
             */
            public void unsetCellpadding()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Removes cellpadding; isSetCellpadding returns false afterwards.
                    get_store().remove_attribute(CELLPADDING_QNAME);
                }
            }
            
            /**
             * Gets the "cellspacing" attribute
             */
            public java.lang.String getCellspacing()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Cellspacing follows the same string-valued pattern as border and
                    // cellpadding; absent gives null.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CELLSPACING_QNAME);
                    if (target == null)
                    {
                        return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "cellspacing" attribute
             */
            public org.apache.xmlbeans.XmlNormalizedString xgetCellspacing()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.XmlNormalizedString target = null;
                    // Returns the cellspacing attribute node, or null.
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(CELLSPACING_QNAME);
                    return target;
                }
            }
            
            /**
             * True if has "cellspacing" attribute
             */
            public boolean isSetCellspacing()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Null-check presence test for the single cellspacing attribute.
                    return get_store().find_attribute_user(CELLSPACING_QNAME) != null;
                }
            }
            
            /**
             * Sets the "cellspacing" attribute
             */
            public void setCellspacing(java.lang.String cellspacing)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Find-or-add so that only one cellspacing attribute exists.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CELLSPACING_QNAME);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CELLSPACING_QNAME);
                    }
                    // Writes the String as the attribute value.
                    target.setStringValue(cellspacing);
                }
            }
            
            /**
             * Sets (as xml) the "cellspacing" attribute
             */
            public void xsetCellspacing(org.apache.xmlbeans.XmlNormalizedString cellspacing)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.XmlNormalizedString target = null;
                    // Typed setter for cellspacing using the same find-or-add step.
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(CELLSPACING_QNAME);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.XmlNormalizedString)get_store().add_attribute_user(CELLSPACING_QNAME);
                    }
                    target.set(cellspacing);
                }
            }
            
            /**
             * Unsets the "cellspacing" attribute
             */
            public void unsetCellspacing()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Removes cellspacing; getCellspacing returns null afterwards.
                    get_store().remove_attribute(CELLSPACING_QNAME);
                }
            }
        }
    }
}
