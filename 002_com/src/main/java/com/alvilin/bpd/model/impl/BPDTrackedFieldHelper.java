package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that keep the tracked fields of a pool in step with its variables, keyed by the
 * expression "tw.local." plus the variable name.
 */
public class BPDTrackedFieldHelper
{
    private static final Logger logger = Logger.getLogger(BPDTrackedFieldHelper.class.getName());

    /**
     * The class of the reference in the context, or null when it cannot be found.
     */
    public static TWClass getTWClass(VersioningContext context, Reference<POType.TWClass> classRef)
    {
        if (classRef == null)
            return null;
        try
        {
            // A class that is not found is logged at FINE and gives null. Callers then treat it as
            // not trackable, or as the string type.
            return TWClassFactory.getInstance().findByPrimaryKey(context, classRef);
        }
        catch (AlraNoException e)
        {
            logger.log(Level.FINE, "Class " + classRef + " not found", e);
            return null;
        }
    }

    /**
     * Strings, numbers and dates can be tracked.
     */
    public static boolean isAllowedToTrack(TWClass c)
    {
        if (c == null)
            return false;
        return c.isBaseTypeString() || c.isBaseTypeInteger() || c.isBaseTypeDecimal() || c.isBaseTypeDate();
    }

    /**
     * List variables are never tracked, whatever their element type.
     */
    public static boolean isAllowedToTrack(BPDViewLocalVariable variable)
    {
        // A null arrayOf flag counts as not a list.
        if (variable.getArrayOf() != null && variable.getArrayOf().booleanValue())
            return false;
        // The diagram must be a runtime BPDBusinessProcessDiagram, or this cast throws.
        TWClass c = getTWClass(((BPDBusinessProcessDiagram) variable.getParent().getDiagram()).getVersioningContext(),
            variable.getClassId());
        return isAllowedToTrack(c);
    }

    /**
     * The tracked field type of a class: a number for integers and decimals, a date for dates, a
     * string otherwise.
     */
    public static Integer getTrackingFieldType(TWClass c)
    {
        // A null class falls through to STRING_TYPE.
        if (c != null && (c.isBaseTypeInteger() || c.isBaseTypeDecimal()))
            return BPDTrackedField.NUMBER_TYPE;
        if (c != null && c.isBaseTypeDate())
            return BPDTrackedField.DATETIME_TYPE;
        return BPDTrackedField.STRING_TYPE;
    }

    /**
     * The first field of the pool whose expression is the given one, or null.
     */
    public static BPDTrackedFieldImpl hasTracking(BPDPoolImpl pool, String expression)
    {
        List fields = pool.getTrackedFields();
        for (Iterator iter = fields.iterator(); iter.hasNext();)
        {
            BPDTrackedFieldImpl tf = (BPDTrackedFieldImpl) iter.next();
            // Fields with no expression are skipped. The expression argument must not be null, as
            // equals is called on it.
            if (tf.getExpression() != null && expression.equals(tf.getExpression().getExpression()))
                return tf;
        }
        return null;
    }

    public static BPDTrackedFieldImpl hasTracking(BPDPoolImpl pool, BPDViewLocalVariable variable)
    {
        return hasTracking(pool, "tw.local." + variable.getName());
    }

    /**
     * Returns the field already tracking the expression, or creates one under a name that is
     * unique within the pool (the name, then the name with "_1", "_2", ... appended).
     */
    public static BPDTrackedFieldImpl startTracking(BPDPoolImpl pool, String name, Integer type, String expression)
        throws BpmnException
    {
        // A field already tracking the expression is returned as it is, even if its name or type
        // differ from the arguments.
        BPDTrackedFieldImpl existing = hasTracking(pool, expression);
        if (existing != null)
            return existing;

        List fields = pool.getTrackedFields();
        // Tries 0 to 1000, so there are 1001 candidate names. null is returned when all of them
        // are taken.
        for (int tries = 0; tries <= 1000; tries++)
        {
            String tname = name;
            if (tries > 0)
            {
                // For example, a 40-character name becomes its first 29 characters on the first
                // try and its first 26 plus "_1" (28 characters) on the second.
                if (tname.length() > 27)
                    tname = tname.substring(0, 26);
                tname = tname + "_" + tries;
            }
            else if (tname.length() > 29)
            {
                tname = tname.substring(0, 29);
            }
            boolean unique = true;
            for (Iterator iter = fields.iterator(); iter.hasNext() && unique;)
            {
                // Names are compared exactly, so case matters.
                if (tname.equals(((BPDTrackedFieldImpl) iter.next()).getName()))
                    unique = false;
            }
            if (unique)
                return (BPDTrackedFieldImpl) pool.createTrackedField(tname, type, expression);
        }
        return null;
    }

    public static BPDTrackedFieldImpl startTracking(BPDPoolImpl pool, BPDViewLocalVariable variable)
        throws BpmnException
    {
        VersioningContext vc = ((BPDBusinessProcessDiagram) pool.getDiagram()).getVersioningContext();
        TWClass klass = getTWClass(vc, variable.getClassId());
        // The expression must match the one built by hasTracking(pool, variable), so that a second
        // call finds this field instead of creating another.
        return startTracking(pool, variable.getName(), getTrackingFieldType(klass), "tw.local." + variable.getName());
    }

    public static void removeTracking(BPDTrackedFieldImpl tf)
    {
        tf.remove();
    }
}
