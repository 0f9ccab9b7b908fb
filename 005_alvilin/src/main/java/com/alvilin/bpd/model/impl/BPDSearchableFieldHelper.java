/*
 * Manages the searchable fields of a BPD pool, where each field is identified by its expression
 * string. The overloads that take a variable build that expression as "tw.local." plus the
 * variable name, and find the variable's TWClass through the diagram's versioning context.
 * startSearching reuses an existing field with the same expression or creates one under a unique
 * name. hasSearching and updateSearching only look fields up, and the isAllowedToSearch checks
 * decide which classes qualify. resolvePropertyClassRef walks a dotted property path from one
 * class reference to the class of its last property.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.psapi.data.BusinessDataType;

import java.util.Iterator;
import java.util.List;

public class BPDSearchableFieldHelper
{
    /**
     * Maps a class's base type to a BusinessDataType ordinal, testing string, boolean, integer,
     * decimal, date and time in that order; any other base type, selection included, falls through
     * to the STRING ordinal.
     */
    public static Integer getFieldType(TWClass c)
    {
        if (c.isBaseTypeString())
            return BusinessDataType.STRING.ordinal();
        if (c.isBaseTypeBoolean())
            return BusinessDataType.BOOLEAN.ordinal();
        if (c.isBaseTypeInteger())
            return BusinessDataType.INTEGER.ordinal();
        if (c.isBaseTypeDecimal())
            return BusinessDataType.DECIMAL.ordinal();
        if (c.isBaseTypeDate())
            return BusinessDataType.DATE.ordinal();
        if (c.isBaseTypeTime())
            return BusinessDataType.TIME.ordinal();
        return BusinessDataType.STRING.ordinal();
    }

    public static boolean isAllowedToSearch(TWClass c)
    {
        // A null class is never searchable; selection classes qualify here even though
        // getFieldType reports them as STRING.
        if (c == null)
            return false;
        return c.isBaseTypeString() || c.isBaseTypeDate() || c.isBaseTypeTime() || c.isBaseTypeInteger() || c.isBaseTypeDecimal() || c.isBaseTypeBoolean() || c
            .isBaseTypeSelection();
    }

    public static boolean isAllowedToSearch(BPDViewLocalVariable variable)
    {
        // Array variables are rejected before any class lookup is made.
        if (variable.getArrayOf())
            return false;

        // The class is resolved in the versioning context of the diagram that owns the variable's
        // parent.
        TWClass c = BPDTrackedFieldHelper.getTWClass((((BPDBusinessProcessDiagram) variable.getParent().getDiagram()).getVersioningContext()), variable.getClassId());
        return isAllowedToSearch(c);
    }

    public static BPDSearchableFieldImpl hasSearching(BPDPoolImpl pool, String expression)
    {
        // Linear scan that returns the first field whose expression text exactly equals the given
        // string, or null when none matches.
        List fields = pool.getSearchableFields();
        for (Iterator iter1 = fields.iterator(); iter1.hasNext();)
        {
            BPDSearchableFieldImpl sf = (BPDSearchableFieldImpl) iter1.next();
            if (sf.getExpression().getExpression().equals(expression))
                return sf;
        }
        return null;
    }

    public static BPDSearchableFieldImpl hasSearching(BPDPoolImpl pool, BPDViewLocalVariable variable)
    {
        return hasSearching(pool, "tw.local." + variable.getName());
    }

    public static BPDSearchableFieldImpl startSearching(BPDPoolImpl pool, String name,
                                                        Integer type, String expression)
        throws BpmnException
    {
        // An existing field with the same expression is returned as it is, so calling this twice
        // for one variable still yields a single field.
        List fields = pool.getSearchableFields();
        for (Iterator iter1 = fields.iterator(); iter1.hasNext();)
        {
            BPDSearchableFieldImpl tf = (BPDSearchableFieldImpl) iter1.next();
            if (tf.getExpression().getExpression().equals(expression))
                return tf;
        }

        boolean created = false;
        int tries = -1;
        String tname = null;
        // tries starts at -1 and is incremented on each check, so the body runs with tries 0
        // through 1000, which is 1001 attempts, before null is returned.
        while (!created && (tries++ < 1000))
        {
            try
            {
                tname = name;
                if (tries > 0)
                {
                    // A retry appends "_" and the attempt number: a 40-character name on attempt 3
                    // becomes its first 26 characters plus "_3", 28 characters in all, while a
                    // name of up to 27 characters keeps its full length.
                    if (tname.length() > 27)
                        tname = tname.substring(0, 26);
                    tname = tname + "_" + tries;
                }
                else
                {
                    // The first attempt uses the name alone, cut to 29 characters.
                    if (tname.length() > 29)
                        tname = tname.substring(0, 29);
                }
                // Compares the candidate against every existing field name; continue skips
                // creation and goes back to the loop check, which moves to the next suffix.
                boolean unique = true;
                for (Iterator iter1 = fields.iterator(); iter1.hasNext();)
                {
                    BPDSearchableFieldImpl tf = (BPDSearchableFieldImpl) iter1.next();
                    if (tf.getName().equals(tname))
                        unique = false;
                }
                if (!unique)
                {
                    System.out.println("** Cannot create tracking with name " + tname + " (not unique) Trying again..");
                    continue;
                }
                // A BpmnException from creation is caught below and printed, and the loop tries
                // the next suffix instead of passing the exception on.
                return pool.createSearchableField(tname, type, expression);
            }
            catch (BpmnException be)
            {
                System.out.println("** Cannot create tracking with name " + tname + " (" + be + ") Trying again..");
            }
        }
        return null;
    }

    public static BPDSearchableFieldImpl startSearching(BPDPoolImpl pool, BPDViewLocalVariable var)
        throws BpmnException
    {
        VersioningContext vc = ((BPDBusinessProcessDiagram) pool.getDiagram()).getVersioningContext();
        TWClass klass = BPDTrackedFieldHelper.getTWClass(vc, var.getClassId());

        // The variable's TWClass decides the field type, and its name supplies both the base field
        // name and the tw.local expression.
        return startSearching(pool, var.getName(), getFieldType(klass), "tw.local." + var.getName());
    }

    public static BPDSearchableFieldImpl updateSearching(BPDPoolImpl pool, Integer type,
                                                         String expression)
        throws BpmnException
    {
        List fields = pool.getSearchableFields();
        BPDSearchableFieldImpl tf = null;
        // Scans the whole list, so if several fields share the expression the last one is
        // returned; null comes back when none matches, and no field is modified here.
        for (Iterator iter1 = fields.iterator(); iter1.hasNext();)
        {
            BPDSearchableFieldImpl field = (BPDSearchableFieldImpl) iter1.next();
            if (field.getExpression().getExpression().equals(expression))
                tf = field;
        }

        return tf;
    }

    public static BPDSearchableFieldImpl updateSearching(BPDPoolImpl pool, BPDViewLocalVariable var)
        throws BpmnException
    {
        VersioningContext vc = ((BPDBusinessProcessDiagram) pool.getDiagram()).getVersioningContext();
        TWClass klass = BPDTrackedFieldHelper.getTWClass(vc, var.getClassId());

        return updateSearching(pool, getFieldType(klass), "tw.local." + var.getName());
    }

    public static void removeSearchin(BPDSearchableFieldImpl tf)
        throws BpmnException
    {
        tf.remove();
    }

    public static Reference<POType.TWClass> resolvePropertyClassRef(VersioningContext context, Reference<POType.TWClass> classRef, String propertyPath) throws AlraNoException
    {
        // Each segment narrows classRef to the class of the named property; a trailing "[]" is
        // stripped so the name matches the definition, so "order.items[].price" looks up order,
        // then items, then price.
        for (String propertyName : propertyPath.split("\\.")) {
            if (propertyName.endsWith("[]")) {
                propertyName = propertyName.substring(0, propertyName.length() - 2);
            }

            TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(context, classRef);
            TWClassProperty property = twClass.getDefinition().getPropertyByName(propertyName);

            // An unknown property at any step makes the whole result null.
            if (property == null) {
                classRef = null;
                break;
            }

            // Combines the current reference's dependency path with the property's class
            // reference, so the next segment is looked up on the property's class.
            classRef = Reference.prepend(classRef.getDependencyPath(), property.getClassRef());
        }
        return classRef;
    }
}
