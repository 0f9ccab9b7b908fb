package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

/**
 * One-column table of a datasource's service links, kept current by listening to the datasource
 * and to each link.
 */
public class DatasourceServicesTableModel implements TWTableModel, PropertyChangeListener {

    private static final Logger logger = Logger.getLogger(DatasourceServicesTableModel.class);

    /**
     * Shared empty result for a null link list, so the viewer never gets null rows.
     */
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    /**
     * The header reads "Integration Definitions" even though the rows are service links.
     */
    private static final String[] COLUMN_NAMES = new String[] {"Integration Definitions"};

    private ReportDatasource datasource = null;

    private List<ReportDatasourceServiceLink> integrations = null;

    private PropertyChangeSupport beanSupport = new PropertyChangeSupport(this);

    public Object[] getTableItems() {
        if (integrations == null) {
            logger.debug("getTableItems(): returning empty array");
            return EMPTY_OBJECT_ARRAY;
        } else {
            logger.debug("getTableItems(): returning " + integrations.size() + " objects");
            return integrations.toArray();
        }
    }

    public String[] getColumns() {
        return COLUMN_NAMES;
    }

    public Image getColumnIcon(int columnNumber) {
        return null;
    }

    public Object getColumnWidth(int columnIndex) {
        return new ColumnWeightData(100, 70, true);
    }//end getColumnWidth

    public CellEditor getColumnEditor(int columnNumber) {
        return null;
    }

    /**
     * Columns 0 and 1 give the same service name; only column 0 is declared in COLUMN_NAMES.
     */
    public String getText(Object element, int columnNumber) {
        ReportDatasourceServiceLink link = (ReportDatasourceServiceLink) element;
        Reference<POType.TWProcess> serviceRef = link.getServiceRef();
        TWLibraryItem<POType.TWProcess> serviceItem;
        switch (columnNumber) {

            case 0:
                if (serviceRef != null) {
                    // An unresolved service reference shows as an empty cell, not null.
                    serviceItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(link.getVersioningContext(), serviceRef);
                    if (serviceItem != null) {
                        return serviceItem.getName();
                    }
                }
                return "";

            case 1:
                if (serviceRef != null) {
                    serviceItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(link.getVersioningContext(), serviceRef);
                    if (serviceItem != null) {
                        return serviceItem.getName();
                    }
                }
                return "";

            default:
                logger.warn("getText called for unexpected column number: " + columnNumber);
                // Any other column logs a warning and returns null, unlike the empty string used
                // for an unset reference.
                return null;

        }// end switch (column)
    }//end getText

    public Object getValue(Object element, int columnNumber) {
        return getText(element, columnNumber);
    }

    public void setValue(int row, int columnNumber, Object value) {
        //not editable
    }

    public Image getImage(Object element, int columnNumber) {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_SERVICE_16x16);
    }//end getImage

    /**
     * The old datasource must be unregistered before the field is replaced, or its events would
     * keep reaching this model.
     */
    public void setModelData(Object modelData) {

        if (logger.isDebugEnabled()) {
            logger.debug("setModelData(" + modelData + ")");
        }//end if

        //unregister from the old
        if (datasource != null) {
            datasource.removePropertyChangeListener(this);
        }//end if

        datasource = (ReportDatasource) modelData;

        if (datasource != null) {
            //register for property change events from the datasource
            datasource.addPropertyChangeListener(this);
            //set the local list of links (also registers for property change events)
            setIntegrations(datasource.getReportDatasourceServiceLinks());
        } else {
            //passed a null model object
            setIntegrations(null);
        }//end if datasource not null

    }//end setModelData

    /**
     * Keeps a copy of the list, so later changes to the datasource's list only show up through its
     * change event.
     */
    private void setIntegrations(List<ReportDatasourceServiceLink> serviceLinks) {

        //unregister from the old list
        if (integrations != null) {
            // Links are unregistered from the old copy first, so a link dropped from the new list
            // stops sending events here.
            for (ReportDatasourceServiceLink link : integrations) {
                link.removePropertyChangeListener(this);
            }//end for
        }//end if

        integrations = (serviceLinks == null) ? null : new ArrayList<ReportDatasourceServiceLink>(serviceLinks);

        //register for property change events from the links
        if (integrations != null) {
            for (ReportDatasourceServiceLink link : integrations) {
                link.addPropertyChangeListener(this);
            }//end for
        }//end if

    }//end setIntegrations

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        beanSupport.addPropertyChangeListener(listener);
    }//end addPropertyChangeListener

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        beanSupport.removePropertyChangeListener(listener);
    }//end removePropertyChangeListener


    // Events from the links, the datasource and the report model
    public void propertyChange(PropertyChangeEvent evt) {

        String evtPropertyName = null;
        Object source;
        boolean rowChanged = false;

        evtPropertyName = evt.getPropertyName();
        source = evt.getSource();

        if (source instanceof ReportDatasourceServiceLink) {

            // Only a change of the service reference alters the shown name; other link properties
            // are ignored.
            if ("serviceRef".equals(evtPropertyName)) {
                rowChanged = true;
            }//end if

        } else if (source instanceof ReportDatasource) {

            if ("reportDatasourceServiceLinks".equals(evtPropertyName)) {

                //the event's new value is the datasource's list of links
                setIntegrations((List<ReportDatasourceServiceLink>) evt.getNewValue());
                rowChanged = true;

            }//end if

        } else if (source instanceof ReportAEModel) {

            if ("SelectedReportDatasource".equals(evtPropertyName)) {

                //the selected report datasource has changed; update the model data
                setModelData(evt.getNewValue());
                rowChanged = true;

            }//end if

        }//end if on source

        if (rowChanged) {
            //notify listeners that the rows have changed
            beanSupport.firePropertyChange(new PropertyChangeEvent(this, "ROW_CHANGED", null, null));
        }//end if rowChanged

    }//end propertyChange

}//end class DatasourceServicesTableModel
