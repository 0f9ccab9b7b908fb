/*
 * Supplies the rows and three text columns of a read-only table listing the drilldowns of the
 * report's selected chart. setModelData registers this object as a property change listener on the
 * report. Through setChart and setDrilldowns it also registers on the selected chart and on each
 * drilldown in its list, detaching from whatever it listened to before. propertyChange swaps the
 * chart or list when the report announces a new one. For those changes, or for an edit to a shown
 * drilldown field, it fires ROW_CHANGED to listeners added through addPropertyChangeListener,
 * which can then reread getTableItems.
 */
package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.ReportChart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class ChartDrilldownsTableModel implements TWTableModel, PropertyChangeListener
{
    private static final Logger logger = Logger.getLogger(ChartDrilldownsTableModel.class);

    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    private static final String[] EMPTY_STRING_ARRAY = new String[0];
    /**
     * The order fixes the column indexes used by getText: 0 is the drilldown source, 1 the target
     * page and 2 the filter.
     */
    private static final String[] COLUMN_NAMES = new String[] { "Drilldown from", "Go to page", "Filter settings" };

    /**
     * The current report, its selected chart and that chart's drilldown list are each objects this
     * listener is attached to, so they must be replaced through setModelData, setChart or
     * setDrilldowns to keep listener registration in step.
     */
    private ReportAEModel model = null;
    private ReportChart chart = null;
    private List drilldowns = null;

    private PropertyChangeSupport beanSupport = new PropertyChangeSupport(this);

    public ChartDrilldownsTableModel()
    {
    }

    // TWTableModel implementation

    public Object[] getTableItems()
    {
        if (drilldowns == null)
        {
            logger.debug("getTableItems(): returning empty array");
            return EMPTY_OBJECT_ARRAY;
        }
        else
        {
            logger.debug("getTableItems(): returning " + drilldowns.size() + " objects");
            // toArray gives a fresh array, so the viewer holds a snapshot of the list as it was at
            // this call.
            return drilldowns.toArray();
        }
    }

    public String[] getColumns()
    {
        return COLUMN_NAMES;
    }

    public Image getColumnIcon(int i)
    {
        return null;
    }

    public Object getColumnWidth(int i)
    {
        // Each column gets the same weight of 100, a minimum width of 50 and can be resized; the
        // index is not used.
        return new ColumnWeightData(100, 50, true);
    }

    public CellEditor getColumnEditor(int i)
    {
        return null;
    }

    public String getText(Object item, int column)
    {
        // Items are expected to be ReportChart.Drilldown objects as returned by getTableItems; any
        // other type throws ClassCastException.
        ReportChart.Drilldown drilldown = (ReportChart.Drilldown)item;
        switch (column)
        {
            case 1:
                return drilldown.getToPageName();
            case 0:
                // Code 1 shows "Any data", while 2 and 3 prefix the from value with "Label: " or
                // "Series: ", so code 3 with value Sales gives "Series: Sales"; any other code
                // breaks out of the switch.
                int code = drilldown.getFromCode();
                if (code == 1)
                {
                    return "Any data";
                }
                else if (code == 2)
                {
                    return "Label: " + drilldown.getFromValue();
                }
                else if (code == 3)
                {
                    return "Series: " + drilldown.getFromValue();
                }
                break;
            case 2:
                // Filter text appears only when useReportFilter is set and both name and value are
                // non-null, so name region and value north give "region = north"; otherwise the
                // cell is empty.
                if (drilldown.isUseReportFilter() && drilldown.getFilterName() != null && drilldown.getFilterValue() != null)
                {
                    return drilldown.getFilterName() + " = " + drilldown.getFilterValue();
                }
                else
                {
                    return "";
                }
            default:
                logger.warn("getText called for unexpected column number: " + column);
                return null;
        }
        // Reached only for column 0 with a from-code other than 1, 2 or 3, which then shows the
        // target page name.
        return drilldown.getToPageName();
    }

    public Object getValue(Object item, int column)
    {
        // Values are the same strings as the displayed text.
        return getText(item, column);
    }

    public void setValue(int row, int column, Object value)
    {
    }

    public Image getImage(Object item, int column)
    {
        return null;
    }
    
    /**
     * {@inheritDoc}
     * <p>
     * This implementation assumes that <code>modelData</code> is an instance of {@link ReportAEModel}.
     */
    @Override
    public void setModelData(Object modelData)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("setModelData(" + modelData + ")");
        }
        // Detach from the previous report first so its later events no longer drive this table.
        if (model != null)
        {
            model.removePropertyChangeListener(this);
        }
        // The cast throws ClassCastException for anything that is not a ReportAEModel, while null
        // clears both the chart and the list.
        model = (ReportAEModel)modelData;
        if (model != null)
        {
            model.addPropertyChangeListener(this);
            // Both the chart and the drilldown list come from the report's current selection.
            setChart(model.getSelectedChart());
            setDrilldowns(model.getSelectedChartDrilldowns());
        }
        else
        {
            setChart(null);
            setDrilldowns(null);
        }
    }

    /**
     * Sets the chart whose drilldowns we are displaying.  Adds or removes a property change listener as appropriate.
     *
     * @param newChart
     */
    private void setChart(ReportChart newChart)
    {
        // The same detach-then-attach pattern as setModelData, so at most one chart is observed at
        // a time.
        if (chart != null)
        {
            chart.removePropertyChangeListener(this);
        }
        chart = newChart;
        if (chart != null)
        {
            chart.addPropertyChangeListener(this);
        }
    }

/**
     * Sets the list of drilldowns being edited.  Removes the property change listener from the old
     * drilldowns and adds it to the new ones.
     *
     * @param newDrilldowns
     */
    @SuppressWarnings("unchecked")
    private void setDrilldowns(List newDrilldowns)
    {
        // Listeners are removed element by element from the old list; elements added to a list
        // after this call are not observed unless a SelectedChartDrilldowns event later replaces
        // the list.
        if (drilldowns != null)
        {
            for (Iterator it = drilldowns.iterator(); it.hasNext();)
            {
                ReportChart.Drilldown drilldown = (ReportChart.Drilldown)it.next();
                drilldown.removePropertyChangeListener(this);
            }
        }
        drilldowns = newDrilldowns;
        if (drilldowns != null)
        {
            for (Iterator it = drilldowns.iterator(); it.hasNext();)
            {
                ReportChart.Drilldown drilldown = (ReportChart.Drilldown)it.next();
                drilldown.addPropertyChangeListener(this);
            }
        }
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        beanSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        beanSupport.removePropertyChangeListener(listener);
    }

    /**
     * Observes property changes of the report, the chart, and the drilldowns themselves.
     *
     * If the report's selected chart or the selected chart's drilldowns are changed, then set the
     * relevant chart and drilldowns in this class.
     *
     * If one of these, the selected drilldown, or a displayed property of a drilldown changes, then fire
     * a row changed event.
     *
     * @param evt
     */
    @Override
    @SuppressWarnings("unchecked")
    public void propertyChange(PropertyChangeEvent evt)
    {
        boolean rowChanged = false;
        String evtPropertyName = evt.getPropertyName();
        Object source = evt.getSource();

        // Report events swap the observed chart or list, while SelectedDrilldown only needs the
        // rows redrawn.
        if ("SelectedReportChart".equals(evtPropertyName))
        {
            setChart((ReportChart)evt.getNewValue());
            rowChanged = true;
        }
        else if ("SelectedChartDrilldowns".equals(evtPropertyName))
        {
            setDrilldowns((List)evt.getNewValue());
            rowChanged = true;
        }
        else if ("SelectedDrilldown".equals(evtPropertyName))
        {
            rowChanged = true;
        }
        else if (source instanceof ReportChart.Drilldown &&
                ("filterName".equals(evtPropertyName) ||
                 "filterValue".equals(evtPropertyName) ||
                 "fromCode".equals(evtPropertyName) ||
                 "fromValue".equals(evtPropertyName) ||
                 "toPageName".equals(evtPropertyName) ||
                 "useReportFilter".equals(evtPropertyName)))
        {
            rowChanged = true;
        }

        if (rowChanged)
        {
            // Old and new values are both null, so PropertyChangeSupport always delivers the
            // event, because its equality check skips only equal non-null values.
            beanSupport.firePropertyChange(new PropertyChangeEvent(this, "ROW_CHANGED", null, null));
        }
    }
}
