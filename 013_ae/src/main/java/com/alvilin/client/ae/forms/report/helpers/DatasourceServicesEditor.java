/*
 * Keeps a list editor's value matched to a report datasource's removed service links. setData
 * passes the datasource to the table model, sets the value from
 * getRemovedReportDatasourceServiceLinks, and refreshes the viewer. The listener added in
 * initTableModel repeats that value update whenever the table model fires ROW_CHANGED. setValue
 * hands the superclass a copy of any List, not the datasource's own list.
 */
package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DatasourceServicesEditor extends ObjectListEditor {
    private static final Logger logger = Logger.getLogger(DatasourceServicesEditor.class);

    /**
     * Read by the ROW_CHANGED listener; null before setData or after setData with anything other
     * than a ReportDatasource.
     */
    private ReportDatasource datasource;

    protected TWTableModel initTableModel(Map settings) {
        TWTableModel tableModel = super.initTableModel(settings);
        tableModel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String eventName;
                eventName = evt.getPropertyName();
                // The table model fires ROW_CHANGED with a null new value, so any row change sets
                // the editor value from the datasource's removed-links list.
                if ("ROW_CHANGED".equals(eventName)) {
                    setValue(datasource == null ? null : datasource.getRemovedReportDatasourceServiceLinks());
                }
            }
        });
        return tableModel;
    }//end initTableModel

    public void setData(TWModelObject data) {
        super.setData(data);
        // Any object that is not a ReportDatasource leaves the field null, so later row changes
        // set a null value.
        datasource = data instanceof ReportDatasource ? (ReportDatasource) data : null;
        TWTable twTable;
        TWTableModel tableModel;
        twTable = getTWTable();
        // With no built table or model, the value is not updated and the viewer is not refreshed.
        if (twTable != null) {
            tableModel = twTable.getModel();
            if (tableModel != null) {
                tableModel.setModelData(data);
                setValue(data == null ? null : ((ReportDatasource) data).getRemovedReportDatasourceServiceLinks());
                // The viewer refreshes after the model is repointed, so it shows the new
                // datasource's rows.
                getTWTable().getTableViewer().refresh();
            }//end if
        }//end if
    }//end setData

    public void setValue(Object o) {

        // lists are passed on as a copy
        if (o instanceof List) {
            // The copy is shallow, so the service link objects are shared with the datasource.
            super.setValue(new ArrayList((List) o));
        } else {
            super.setValue(o);
        }

    }//end setValue

}//end class DatasourceServicesEditor
