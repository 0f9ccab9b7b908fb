/*
 * Read-only table model that shows one row per report link of a scoreboard, labelled with the
 * linked report's name. setModelData swaps which scoreboard it listens to and copies that
 * scoreboard's link list. When the scoreboard reports a new "scoreboardReportLinks" value,
 * propertyChange copies the list again and fires "ROW_CHANGED" to this model's own listeners. It
 * also registers on every link it holds and removes those registrations whenever the list is
 * replaced.
 */
package com.alvilin.client.ae.forms.scoreboard.helpers;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class ReportLinksTableModel implements PropertyChangeListener, TWTableModel
{
    private static final Logger   logger           = Logger.getLogger(ReportLinksTableModel.class);

    /**
     * Shared empty result, so getTableItems never returns null, even before any model data is set.
     */
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    /**
     * A single column, so the viewer requests text only for column 0.
     */
    private static final String[] COLUMN_NAMES = new String[]
    {
        "Name",
    };

    private Scoreboard             scoreboard        = null;

    /**
     * Private copy of the scoreboard's links; this model is registered as a listener on each
     * element.
     */
    private List                  reportLinks		= null;

    /**
     * Holds the listeners that receive the "ROW_CHANGED" event fired from propertyChange.
     */
    private PropertyChangeSupport beanSupport      = new PropertyChangeSupport(this);


    public Object[] getTableItems()
    {
        // toArray returns a snapshot, so items already handed to the viewer do not change when the
        // list is later replaced.
        return reportLinks == null ? EMPTY_OBJECT_ARRAY : reportLinks.toArray();
    }

    public String[] getColumns()
    {
        return COLUMN_NAMES;
    }

    public Image getColumnIcon(int column)
    {
        return null;
    }

    public Object getColumnWidth(int column)
    {
        // Column weight of 100, a 70-pixel minimum width, and resizable.
        return new ColumnWeightData(100, 70, true);
    }

    public CellEditor getColumnEditor(int column)
    {
        return null;
    }

    public String getText(Object item, int column)
    {
    	ScoreboardReportLink link = (ScoreboardReportLink)item;
        Reference<POType.Report> reportRef = link.getReportRef();
        // A link without a report reference shows an empty string in every column.
        if (reportRef == null)
        {
            return "";
        }
    	switch (column)
    	{
    		case 0:
    			// The name is looked up in the repository library on each call, using the link's
    			// own versioning context; an unresolved reference yields null.
    			return getReportName(link.getVersioningContext(), reportRef);
    		case 1:
    			return getReportDescription(link.getVersioningContext(), reportRef);
    		default:
    			logger.warn("getText called for unexpected column number: " + column);
    			return null;
    	}
    	
    }


    private String getReportName(VersioningContext context, Reference<POType.Report> reportRef)
    {
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, reportRef);
    	return item == null ? null : item.getName();
    }

    private String getReportDescription(VersioningContext context, Reference<POType.Report> reportRef)
    {
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, reportRef);
        return item == null ? null : item.getElement().getDescription();
	}

	public Object getValue(Object item, int column)
    {
        return getText(item, column);
    }

    /**
     * Empty because no column has a cell editor, so edits never reach the model.
     */
    public void setValue(int row, int column, Object value)
    {
    }

    public Image getImage(Object item, int column)
    {
    	// Every row shows the same 16-pixel report icon, whatever the item or column.
    	return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_REPORT_16);
    }

    public void setModelData(Object modelData)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("setModelData(" + modelData + ")");
        }
        
        // Detaches from the previous scoreboard first, so its later changes no longer reach this
        // model.
        if (scoreboard != null)
        {
            scoreboard.removePropertyChangeListener(this);
        }

        // The argument must be a Scoreboard or null, or the cast throws.
        scoreboard = (Scoreboard)modelData;

        if (scoreboard != null)
        {
            scoreboard.addPropertyChangeListener(this);
            setReportLinks(scoreboard.getScoreboardReportLinks());
        }
        else
        {
            // Null data still goes through setReportLinks, so listeners on the old links are
            // removed and the rows become empty.
            setReportLinks(null);
        }
    }

	private void setReportLinks(List reportLinks)
    {
		// Removes listeners from the old links before the list is swapped, so only current links
		// notify this model.
		if (this.reportLinks != null)
		{
			for (Iterator it = this.reportLinks.iterator(); it.hasNext();)
			{
				ScoreboardReportLink link = (ScoreboardReportLink)it.next();
				link.removePropertyChangeListener(this);
			}
		}
		// Copying keeps later in-place changes to the scoreboard's own list out of the table until
		// a new value is reported; null becomes an empty list.
		this.reportLinks = reportLinks == null ? new ArrayList() : new ArrayList(reportLinks);
		for (Iterator it = this.reportLinks.iterator(); it.hasNext();)
		{
			ScoreboardReportLink link = (ScoreboardReportLink)it.next();
			link.addPropertyChangeListener(this);
		}
    }

	public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        beanSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        beanSupport.removePropertyChangeListener(listener);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        boolean rowChanged = false;
        String evtPropertyName = evt.getPropertyName();

        Object source = evt.getSource();
        // Only events from the bound scoreboard trigger a refresh; events from individual links
        // arrive here but change nothing.
        if (source == scoreboard)
        {
            if (evtPropertyName.equals("scoreboardReportLinks"))
            {
            	setReportLinks((List)evt.getNewValue());
                rowChanged = true;
            }
        } 

        if (rowChanged)
        {
            try
            {
                // Old and new values are both null, so PropertyChangeSupport always delivers the
                // event; it skips delivery only when old and new are equal and non-null.
                beanSupport.firePropertyChange(new PropertyChangeEvent(this, "ROW_CHANGED", null, null));
            }
            catch(Exception e)
            {
                // An exception from a listener is logged so it does not propagate back into the
                // scoreboard's notification.
                logger.error("Exception in propertyChange", e);
            }
        }
    }

}
