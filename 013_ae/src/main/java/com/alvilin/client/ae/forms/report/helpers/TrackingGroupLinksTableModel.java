/*
 * Shows the tracking groups linked to a Report as a one-column, read-only table. setModelData
 * attaches this model as a property listener to the report and to each of its ReportTGLink
 * objects. Any previous report and links are detached first. When the report fires
 * "reportTGLinks", the row list is rebuilt from the event's new value. The model then fires
 * "ROW_CHANGED" to its own listeners, so the viewer can refresh. Names are resolved on each
 * getText call by looking the group up in the repository's library model.
 */
package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportTGLink;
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

/**
 * This class is a table model for a list of {@link ReportTGLink} objects.
 */
public class TrackingGroupLinksTableModel implements TWTableModel, PropertyChangeListener {

    private static final Logger logger = Logger.getLogger(TrackingGroupLinksTableModel.class);

    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    private static final String[] COLUMN_NAMES = {
        "Name", // Tracking group name
    };

    /**
     * report and tgLinks are either both null or both set by setModelData. tgLinks is this model's
     * own copy of the report's link list.
     */
    private Report report = null;
    private List tgLinks = null;

    private PropertyChangeSupport beanSupport = new PropertyChangeSupport(this);

    public Object[] getTableItems() {
        return tgLinks == null ? EMPTY_OBJECT_ARRAY : tgLinks.toArray();
    }

    public String[] getColumns() {
        return COLUMN_NAMES;
    }

    public Image getColumnIcon(int column) {
        return null;
    }

    public Object getColumnWidth(int column) {
        return new ColumnWeightData(100, 70, true);
    }

    public CellEditor getColumnEditor(int column) {
        return null;
    }

    /**
     * Returns "" when a link has no group reference. Returns null when the group cannot be found
     * in the library. Column 1 yields the description, even though COLUMN_NAMES declares only the
     * name column.
     */
    public String getText(Object item, int column) {
        Reference<POType.TrackingGroup> groupRef = ((ReportTGLink)item).getTrackingGroupRef();
        if (groupRef == null)
            return "";
        switch(column) {
            case 0: // name
                return getTrackingGroupName(((ReportTGLink)item).getVersioningContext(), groupRef);
            case 1: // description
                return getTrackingGroupDescription(((ReportTGLink)item).getVersioningContext(), groupRef);
            default:
                logger.warn("getText called for unexpected column number: " + column);
        }
        return null;
    }

    private String getTrackingGroupName(VersioningContext context, Reference<POType.TrackingGroup> groupRef) {
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, groupRef);
        
        if (item == null)
            return null;
       
        return item.getName();
    }
    
    private String getTrackingGroupDescription(VersioningContext context, Reference<POType.TrackingGroup> groupRef) {
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, groupRef);
        
        if (item == null)
            return null;
        
        return item.getElement().getDescription();
    }

    public Object getValue(Object item, int column) {
        return getText(item, column);
    }

    /**
     * Edits are ignored, which keeps the table read-only.
     */
    public void setValue(int row, int column, Object value) {
    }

    /**
     * Every row gets the same tracking-group icon, whatever the item or column.
     */
    public Image getImage(Object item, int column) {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_TRACKING_GROUP_16x16);
    }

    public void setModelData(Object modelData) {
        if(logger.isDebugEnabled())
            logger.debug("setModelData("+modelData+")");
        // The model detaches from the old report before switching, so an earlier report's events
        // no longer reach it.
        if(report != null)
            report.removePropertyChangeListener(this);

        report = (Report)modelData;

        if(report != null) {
            report.addPropertyChangeListener(this);
            setTgLinks(report.getReportTGLinks());
        }
        else {
            setTgLinks(null);
        }
    }

    /**
     * The model unsubscribes from the old links before subscribing to the new copy. A link that
     * appears in both lists therefore ends up registered exactly once.
     */
    private void setTgLinks(List newTgLinks) {
        if(tgLinks != null)
            for(Iterator it = tgLinks.iterator(); it.hasNext();)
                ((ReportTGLink)it.next()).removePropertyChangeListener(this);

        if(newTgLinks != null) {
            tgLinks = new ArrayList(newTgLinks);
            for(Iterator it = tgLinks.iterator(); it.hasNext();)
                ((ReportTGLink)it.next()).addPropertyChangeListener(this);
        }
        else {
            tgLinks = null;
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        beanSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        beanSupport.removePropertyChangeListener(listener);
    }

    /**
     * Events from the individual links arrive here too. Only a "reportTGLinks" change whose source
     * is the current report causes a rebuild and a ROW_CHANGED notification.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        boolean rowChanged = false;
        String evtPropertyName = evt.getPropertyName();
        Object source = evt.getSource();
        if(source == report) {
            if(evtPropertyName.equals("reportTGLinks")) {
                setTgLinks((List)evt.getNewValue());
                rowChanged = true;
            }
        }

        if(rowChanged) {
            // An exception thrown by a downstream listener is logged here, so it does not
            // propagate back into the report's own event firing.
            try {
                beanSupport.firePropertyChange(new PropertyChangeEvent(this, "ROW_CHANGED", null, null));
            }
            catch (Exception e) {
                logger.error("Exception in propertyChange", e);
            }
        }
    }

}
