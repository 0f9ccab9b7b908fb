package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Table;

/**
 * A list editor for the drilldowns of a report's selected chart. Its value is kept in step with
 * the table model through ROW_CHANGED events.
 */
public class ChartDrilldownsEditor extends ObjectListEditor
{
    private static final Logger logger = Logger.getLogger(ChartDrilldownsEditor.class);

    @Override
    protected TWTableModel initTableModel(Map settings)
    {
        TWTableModel rc = super.initTableModel(settings);
        rc.addPropertyChangeListener(new PropertyChangeListener()
        {
			@Override
			public void propertyChange(PropertyChangeEvent evt)
            {
                // The table model fires ROW_CHANGED with null old and new values, so this sets
                // the editor value to the report's current list of selected chart drilldowns.
                if ("ROW_CHANGED".equals(evt.getPropertyName()))
                {
                    setValue(((ReportAEModel)getData()).getSelectedChartDrilldowns());
                }
            }
        });
        return rc;
    }

/**
     * {@inheritDoc}
     *
     * Sets the table model data to the report passed in as data, and the value
     * to be the report's list of selected chart drilldowns.
     */
    @Override
    public void setData(TWModelObject data)
    {
        logger.debug("setData(" + data + ")");
        // The superclass is updated first so that getData reflects the new report before the table
        // is repointed.
        super.setData(data);
        TWTable table = getTWTable();
        if (table != null)
        {
            TWTableModel model = table.getModel();
            if (model != null)
            {
                model.setModelData(data);
                // The cast assumes that data is a ReportAEModel whenever the table model exists.
                setValue(((ReportAEModel)data).getSelectedChartDrilldowns());
                // refresh because the model data will have changed
                getTWTable().getTableViewer().refresh();
            }
        }
    }

/**
     * {@inheritDoc}
     *
     * Logs the value returned by the supermethod.
     */
    @Override
    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        logger.debug("getPropertyValue()");
        Object value = super.getPropertyValue();
        logger.debug("getPropertyValue() returning " + value);
        return value;
    }

    @Override
    public Object getValue()
    {
        Object value = super.getValue();
        logger.debug("getValue() returning " + value);
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List convertToList(Object value)
    {
        // A chart yields its drilldown objects and a list is used as it is; anything else falls
        // back to the superclass.
        if (value instanceof ReportChart)
        {
            return ((ReportChart)value).getDrilldownObjects();
        }
        else if (value instanceof List)
        {
            return (List)value;
        }
        else
        {
            return super.convertToList(value);
        }
    }

    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
        String evtPropertyName = evt.getPropertyName();
        Object source = evt.getSource();
        // This also matches events from any chart or drilldown, not only the edited ones, so
        // unrelated charts can trigger a refresh.
        return "SelectedReportChart".equals(evtPropertyName) ||
               "SelectedChartDrilldowns".equals(evtPropertyName) ||
               source instanceof ReportChart ||
               source instanceof ReportChart.Drilldown;
    }

/**
     * {@inheritDoc}
     * Overridden to select the table row of the drilldown selected in the report.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        super.propertyChange(evt);
        // a change of the selected drilldown in the edited report selects the matching row
        if ("SelectedDrilldown".equals(evt.getPropertyName()) && (getData() == evt.getSource()))
        {
            setSelectedValue(evt.getNewValue());
        }
    }

    /**
     * Helper routine to set the row selection for a given value.
     * @param selectedValue
     */
    public void setSelectedValue(Object selectedValue)
    {
        final Table table = getTWTable().getTableViewer().getTable();
        // A null value clears the selection instead of being looked up in the list.
        if (selectedValue == null)
        {
            table.deselectAll();
        }
        else
        {
            try
            {
                List values = convertToList(getPropertyValue());
                if (values != null)
                {
                    // This uses equals lookup, so the first equal drilldown is selected. A value
                    // not in the list leaves the selection unchanged.
                    int index = values.indexOf(selectedValue);
                    if (index >= 0)
                    {
                        table.select(index);
                    }
                }
            }
            catch(Exception e)
            {
                logger.error("Exception in setSelectedValue", e);
            }
        }
    }
}
