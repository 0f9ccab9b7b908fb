/*
 * Holds one flat set of array mapping properties, filled from either a type descriptor or a field
 * descriptor, so callers can read array settings the same way whichever source they have. The
 * type-descriptor constructor applies fixed defaults: wrapped, not anonymous, nillable, items
 * nillable and occurring 0 to Integer.MAX_VALUE times, and no field descriptor. The
 * field-descriptor constructor copies those values from the field instead and leaves the element
 * QName unset. The object is read-only after construction, and debug writes its state as indented
 * text lines.
 */
package com.alvilin.core.xml;

import com.alvilin.client.persistence.TWClass;

import java.util.Set;

import javax.xml.namespace.QName;

/**
 * This class contains enough information to map from Java Objects to XML
 * and back again. The type descriptor is one of two possible descriptors from
 * which array types can be described. This class is used to unify them.
 */
public class XMLArrayDescriptor {

    private boolean                 wrapArray;
    private boolean                 anonymous;
    /**
     * QName of the array type itself; itemType holds the QName of each item's type.
     */
    private QName                   type; 
    /**
     * Assigned only when built from a type descriptor; stays null when built from a field
     * descriptor.
     */
    private QName                   element;
    private boolean                 nillable;
    private String                  itemName;
    private QName                   itemType; 
    /**
     * Never assigned in the type-descriptor constructor, so it keeps the default false there.
     */
    private boolean                 itemWildcard;
    private int                     itemMinOccurs;
    private int                     itemMaxOccurs;
    private boolean                 itemNillable;

    private XMLTypeDescriptor       itemTypeDescriptor;
    /**
     * Null exactly when this descriptor was built from a type descriptor, so a non-null value
     * tells callers the settings came from a field.
     */
    private XMLFieldDescriptor      itemFieldDescriptor;

    /**
     * The item type is the type descriptor's own type, and that descriptor becomes the item type
     * descriptor, so the array is described as a sequence of that type.
     */
    public XMLArrayDescriptor(final XMLTypeDescriptor typeDescriptor)
    {
        anonymous = false;
        wrapArray = true;
        type = typeDescriptor.getArrayType();
        element = typeDescriptor.getArrayElement();
        nillable = true;

        itemName = typeDescriptor.getArrayItemName();
        itemType = typeDescriptor.getType();
        itemMinOccurs = 0;
        // Integer.MAX_VALUE stands in for an unbounded item count.
        itemMaxOccurs = Integer.MAX_VALUE;
        itemNillable = true;
        itemTypeDescriptor = typeDescriptor;
        itemFieldDescriptor = null;

    }

    /**
     * The element QName is not assigned here, so getElement returns null for field-based
     * descriptors.
     */
    public XMLArrayDescriptor(final XMLFieldDescriptor fieldDescriptor)
    {
        this.anonymous = fieldDescriptor.isArrayTypeAnonymous();
        this.wrapArray = fieldDescriptor.isWrapArray();
        this.type = fieldDescriptor.getArrayType();
        // Both the array and its items take their nillable flag from the same isNillable value, so
        // the two flags always match on this path.
        this.nillable = fieldDescriptor.isNillable();

        this.itemName = fieldDescriptor.getArrayItemName();
        this.itemType = fieldDescriptor.getType();
        this.itemMinOccurs = fieldDescriptor.getMinOccurs();
        this.itemMaxOccurs = fieldDescriptor.getMaxOccurs();
        this.itemNillable = fieldDescriptor.isNillable();
        this.itemWildcard = fieldDescriptor.isArrayItemWildcard();
        // The item type descriptor comes from the field, and the field itself is kept as the item
        // field descriptor.
        this.itemTypeDescriptor = fieldDescriptor.getTypeDescriptor();
        this.itemFieldDescriptor = fieldDescriptor;

    }

    public boolean isAnonymous()
    {
        return anonymous;
    }

    public QName getElement()
    {
        return element;
    }

    public int getItemMaxOccurs()
    {
        return itemMaxOccurs;
    }

    public int getItemMinOccurs()
    {
        return itemMinOccurs;
    }

    public String getItemName()
    {
        return itemName;
    }

    public boolean isItemNillable()
    {
        return itemNillable;
    }

    public QName getItemType()
    {
        return itemType;
    }

    public boolean isItemWildcard()
    {
        return itemWildcard;
    }

    public XMLTypeDescriptor getItemTypeDescriptor()
    {
        return itemTypeDescriptor;
    }

    public boolean isNillable()
    {
        return nillable;
    }

    public QName getType()
    {
        return type;
    }

    public boolean isWrapArray()
    {
        return wrapArray;
    }

    public XMLFieldDescriptor getItemFieldDescriptor()
    {
        return itemFieldDescriptor;
    }


    /**
     * Platform line separator used to end each line that debug writes.
     */
    private static String NL = System.getProperty("line.separator");

    /**
     * Writes eight lines, each prefixed with indent and ended with NL. The Start and End lines
     * both print this object's string form, so the two lines of one dump can be matched in nested
     * output.
     */
    public void debug(final StringBuffer out, final String indent, final Set<TWClass> refTWClasses, final Set<XMLTypeDescriptor> refTypeDescriptors, final Set<XMLTypeDescriptor> defTypeDescriptors ) {
        try {
            out.append(indent);
            out.append("-----Start:XMLArrayDescriptor Identity: " + this);
            out.append(NL);


            out.append(indent);
            out.append("element QName: " + element);
            out.append(NL);

            out.append(indent);
            out.append("type QName: " + type);
            out.append(NL);

            out.append(indent);
            out.append("isAnonymous:" + anonymous + " isNillable:" + nillable + " isWrapArray:" + wrapArray);
            out.append(NL);

            out.append(indent);

            out.append("itemName: " + itemName);
            out.append(NL);

            out.append(indent);
            out.append("itemType QName: " + itemType);
            out.append(NL);

            out.append(indent);
            out.append("itemMinOccurs:" + itemMinOccurs + " itemMaxOccurs:" + itemMaxOccurs);
            out.append(NL);

            out.append(indent);
            out.append("itemWildcard:" + itemWildcard + " itemNillable:" + itemNillable);
            out.append(NL);
            out.append(indent);
            out.append("-----End:XMLArrayDescriptor Identity: " + this);
            out.append(NL);


        } catch (Exception ex) {
            // Any exception raised while building the dump is added to the buffer instead of being
            // thrown to the caller.
            out.append("Exception during debug" + ex.toString());
        }

    }
}
