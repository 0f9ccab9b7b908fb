/*
 * Backs a single-column, read-only table listing the variables of an exposed process value.
 * setModelData stores the caller's List, and getTableItems turns it into row items on each call.
 * getText labels each row with the variable's name plus, when it can be resolved through the
 * repository library, the name of its type, and getValue returns that same label. getImage chooses
 * the row icon from the variable's validation level. No cell has an editor, and setValue ignores
 * its input.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue.model;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;

import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class ExposedProcessValueVariableTableModel implements TWTableModel
{
    /** Logger. */
    private static final Logger logger = Logger.getLogger(ExposedProcessValueVariableTableModel.class);

    /** The column names. */
    private static final String[] columns = { "Name" };

    /** The variable image. */
    private static final Image EPV_PARAM_IMAGE = AEPlugin.getAEPlugin().getImage(
            AEConstants.IMAGE_BPD_OUTLINE_GLOBAL_VARIABLE_PARAM_16x16);

    /** The variable image descriptor. */
    private static final ImageDescriptor EPV_PARAM_IMAGE_DESC = AEPlugin.getAEPlugin().getImageDescriptor(
            AEConstants.IMAGE_BPD_OUTLINE_GLOBAL_VARIABLE_PARAM_16x16);

    /** The EPV Var list. */
    private List epvVars;

    /** Property change listeners. */
    private Set changeListeners = new HashSet();

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getTableItems()
     */
    public Object[] getTableItems()
    {
        // Before setModelData has been called, or after it was given null, the table gets an empty
        // row array instead of failing on a null list.
        if (epvVars == null)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("epvVars is null, returning empty item array");
            }
            return new Object[0];
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("epvVars = " + epvVars);
        }
        // List.toArray returns a new array in list order, so each call reflects the list's current
        // contents.
        return epvVars.toArray();
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumns()
     */
    public String[] getColumns()
    {
        return columns;
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnIcon(int)
     */
    public Image getColumnIcon(int column)
    {
        return null;
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnWidth(int)
     */
    public Object getColumnWidth(int column)
    {
        // getColumns exposes only column 0, so case 1 and the fallback cover indexes beyond the
        // visible column. ColumnWeightData takes (weight, minimum width, resizable), so column 0
        // gets weight 100 with a 70-pixel minimum.
        switch (column)
        {
            case 0:
                return new ColumnWeightData(100, 70, true);
            case 1:
                return new ColumnWeightData(150, 120, true);
        }

        return new ColumnWeightData(10, 10, true);
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnEditor(int)
     */
    public CellEditor getColumnEditor(int column)
    {
        return null;
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getText(java.lang.Object, int)
     */
    public String getText(Object item, int column)
    {
        // Every row item must be an EpvVar, or this cast throws ClassCastException.
        EpvVar epvVar = (EpvVar) item;
        Reference<POType.TWClass> typeRef;
        switch (column)
        {
            case 0:
                typeRef = epvVar.getVariableTypeRef();
                String ret = epvVar.getName();

                // The type suffix is added only when a type reference is set and the library
                // lookup finds an item. For example, a variable "orderId" whose type resolves to
                // "String" shows "orderId (String)", and an unresolved type shows just "orderId".
                if (typeRef != null)
                {
                    TWLibraryItem libraryItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                            epvVar.getVersioningContext(), typeRef);
                    if (libraryItem != null)
                    {
                        ret = ret + " (" + libraryItem.getName() + ")";
                    }
                }
                return ret;
        }
        // Any other column index yields a placeholder label, for example "Unknown column 2".
        return "Unknown column " + column;
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getValue(java.lang.Object, int)
     */
    public Object getValue(Object item, int column)
    {
        // The value is the display label itself, type suffix included.
        return getText(item, column);
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setValue(int,
     *      int, java.lang.Object)
     */
    public void setValue(int row, int column, Object value)
    {
        // Cells are not editable.
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getImage(java.lang.Object,
     *      int)
     */
    public Image getImage(Object item, int column)
    {
        EpvVar epvVar = (EpvVar) item;
        int errorLevel;

        errorLevel = ValidatorUtils.getErrorLevel(epvVar);
        switch (errorLevel)
        {
            // Any other level falls through to the plain variable icon.
            case ValidationError.WARNING:
                // A warning gets the warning overlay on the variable icon, and both standard and
                // fatal errors get the error overlay.
                return ValidatorUtils.getWarningDecorationImage(EPV_PARAM_IMAGE_DESC);
            case ValidationError.STANDARD_ERROR:
            case ValidationError.FATAL_ERROR:
                return ValidatorUtils.getErrorDecorationImage(EPV_PARAM_IMAGE_DESC);
        }
        return EPV_PARAM_IMAGE;
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setModelData(java.lang.Object)
     */
    @Override
    public void setModelData(Object modelData)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Setting epvVars to modelData = " + modelData);
        }
        // modelData must be a List or null, or this cast throws. The reference is kept rather than
        // copied, so later changes to that list show on the next getTableItems call.
        epvVars = (List) modelData;
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#addPropertyChangeListener(PropertyChangeListener)
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // The listeners are kept in a HashSet, so adding the same listener twice keeps a single
        // entry.
        changeListeners.add(listener);
    }

    /**
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#removePropertyChangeListener(PropertyChangeListener)
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeListeners.remove(listener);
    }
}
