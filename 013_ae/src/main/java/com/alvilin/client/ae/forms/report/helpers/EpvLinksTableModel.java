package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportEpvLink;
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
 * Table of a report's EPV links, listening to the report and to each link.
 */
public class EpvLinksTableModel implements TWTableModel, PropertyChangeListener {

    private static final Logger logger = Logger.getLogger(EpvLinksTableModel.class);

    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    private static final String[] COLUMN_NAMES = new String[] {"Name"};

    private Report report = null;

    private List epvLinks = null;

    private PropertyChangeSupport beanSupport = new PropertyChangeSupport(this);



    public Object[] getTableItems() {
        return this.epvLinks==null ? EMPTY_OBJECT_ARRAY : this.epvLinks.toArray();
    }//end getTableItems

    public String [] getColumns() {
        return COLUMN_NAMES;
    }//end getColumns



    public Image getColumnIcon(int columnNumber) {
        return null;
    }//end getColumnIcon

    public Object getColumnWidth(int columnIndex) {        
        return new ColumnWeightData(100, 70, true);
    }//end getColumnWidth

    public CellEditor getColumnEditor(int columnNumber) {
        return null;
    }//end getColumnEditor


    /**
     * A link with no EPV reference shows an empty cell in every column, including unexpected ones.
     */
    public String getText(Object element, int columnNumber) {
        Reference<POType.Epv> epvRef = ((ReportEpvLink) element).getEpvRef();
        if (epvRef == null) {
            return "";
        }
        switch (columnNumber) {

            case 0:
                return getEpvName(((ReportEpvLink) element).getVersioningContext(), epvRef);

            case 1:
                // Column 1 (description) is reachable even though only "Name" is declared.
                return getEpvDescription(((ReportEpvLink) element).getVersioningContext(), epvRef);

            default:
                logger.warn("getText called for unexpected column number: " + columnNumber);
                return null;

        }//end switch (column)

    }//end getText


    private String getEpvName(VersioningContext versioningContext, Reference<POType.Epv> epvRef) {
        TWLibraryItem epvItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(versioningContext, epvRef);
        // Returns null rather than an empty string when the EPV cannot be found.
        return epvItem==null ? null : epvItem.getName();
    }//end getEpvName

    private String getEpvDescription(VersioningContext versioningContext, Reference<POType.Epv> epvRef) {
        TWLibraryItem epvItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(versioningContext, epvRef);
        return epvItem==null ? null : epvItem.getElement().getDescription();
    }//end getEpvDescription


    public Object getValue(Object element, int columnNumber) {
        return getText(element, columnNumber);
    }//end getValue

    public void setValue(int row, int columnNumber, Object value) {
    }//end setValue

    public Image getImage(Object element, int columnNumber) {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_EPV_16x16);
    }//end getImage




    public void setModelData(Object modelData) {

        if (logger.isDebugEnabled()) {
            logger.debug("setModelData(" + modelData + ")");
        }//end if

        //unregister from the old
        if (this.report != null) {
            this.report.removePropertyChangeListener(this);
        }//end if

        // The cast needs a Report or null; any other object throws ClassCastException after the
        // old report is already unregistered.
        this.report = (Report) modelData;

        if (this.report != null) {
            //register for property change events from the report
            this.report.addPropertyChangeListener(this);
            //set the local list of links (also registers for property change events)
            setEpvLinks(this.report.getReportEpvLinks());
        } else {
            //passed a null model object
            setEpvLinks(null);
        }//end if report not null

    }//end setModelData


    private void setEpvLinks(List newEpvLinks) {

        //unregister from the old list
        if (this.epvLinks != null) {

            Iterator linkIter = this.epvLinks.iterator();
            while (linkIter.hasNext()) {
                ((ReportEpvLink) linkIter.next()).removePropertyChangeListener(this);
            }//end while linkIter

        }//end if

        if (newEpvLinks != null) {
            //copy passed list into the local list
            this.epvLinks = new ArrayList(newEpvLinks);
            //register for property change events from the links
            Iterator linkIter = this.epvLinks.iterator();
            while (linkIter.hasNext()) {
                ((ReportEpvLink) linkIter.next()).addPropertyChangeListener(this);
            }//end while linkIter
        } else {
            this.epvLinks = null;
        }//end if

    }//end setEpvLinks



    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.beanSupport.addPropertyChangeListener(listener);
    }//end addPropertyChangeListener

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.beanSupport.removePropertyChangeListener(listener);
    }//end removePropertyChangeListener



    // Events from the report and its links
    public void propertyChange(PropertyChangeEvent evt) {

        String evtPropertyName = null;
        Object source;
        boolean rowChanged = false;

        evtPropertyName = evt.getPropertyName();
        source = evt.getSource();

        // Events are accepted only from the current report; events from the links themselves never
        // mark a row as changed.
        if (source==this.report) {

            // The property name must not be null here, or equals throws.
            if (evtPropertyName.equals("reportEpvLinks")) {

                setEpvLinks((List) evt.getNewValue());
                rowChanged = true;

            }//end if reportEpvLinks changed

        }//end if src is the report

        if(rowChanged) {
            //notify listeners that the rows have changed
            try
            {
                // A listener's exception is logged here rather than passed back into the report's
                // event firing.
                this.beanSupport.firePropertyChange(new PropertyChangeEvent(this, "ROW_CHANGED", null, null));
            }
            catch(Exception ex)
            {
                logger.error("Exception in propertyChange", ex); 
            }
        }//end if rowChanged

    }//end propertyChange



}//end class EpvLinksTableModel
