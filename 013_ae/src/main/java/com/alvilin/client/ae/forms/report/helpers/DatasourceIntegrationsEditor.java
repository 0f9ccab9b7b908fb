/*
 * Keeps a list editor's value matched to a report datasource. setData records the datasource,
 * gives it to the table model, sets the editor value to the datasource's removed IC links, and
 * refreshes the viewer. The listener added in initTableModel repeats that value update each time
 * the table model reports ROW_CHANGED. setValue copies any List before passing it on, so the
 * superclass receives a separate list rather than the datasource's own list.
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

public class DatasourceIntegrationsEditor extends ObjectListEditor {
    private static final Logger logger = Logger.getLogger(DatasourceIntegrationsEditor.class);
    /**
     * Set by setData and read by the ROW_CHANGED listener; null until setData runs or after it is
     * given null.
     */
    private ReportDatasource datasource;

    protected TWTableModel initTableModel(Map settings) {
        TWTableModel tableModel = super.initTableModel(settings);
        tableModel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String eventName;
                eventName = evt.getPropertyName();
                // The table model fires ROW_CHANGED with a null new value, so any row change sets
                // the editor value from the current datasource instead.
                if ("ROW_CHANGED".equals(eventName)) {
                    setValue(datasource == null ? null : datasource.getRemovedReportDatasourceICLinks());
                }
            }
        });
        return tableModel;
    }

    public void setData(TWModelObject data) {
        // A non-null argument that is not a ReportDatasource throws ClassCastException here,
        // before the superclass sees it.
        datasource = (ReportDatasource) data;
        super.setData(data);
        TWTable twTable;
        TWTableModel tableModel;
        twTable = getTWTable();
        // Without a built table or model, only the field and the superclass data change; the
        // editor value is not updated.
        if (twTable != null) {
            tableModel = twTable.getModel();
            if (tableModel != null) {
                tableModel.setModelData(data);
                setValue(data == null ? null : ((ReportDatasource) data).
                        getRemovedReportDatasourceICLinks());
                // Refresh makes the viewer read the rows again from the model that setModelData
                // just repointed.
                getTWTable().getTableViewer().refresh();
            }
        }
    }

    public void setValue(Object o) {
        // lists are passed on as a copy
        if (o instanceof List) {
            // The copy is shallow, so the same link objects are shared.
            super.setValue(new ArrayList((List) o));
        } else {
            super.setValue(o);
        }
    }

}
