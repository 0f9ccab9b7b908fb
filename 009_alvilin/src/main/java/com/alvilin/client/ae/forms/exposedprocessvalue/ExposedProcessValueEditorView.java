/*
 * Builds the Epv editor form and keeps its variable table in step with the model. One shared
 * listener stays attached to the current Epv and the current EpvVar, so any property change on
 * either refreshes the table. The listener is detached whenever either object is replaced and
 * again when the control is disposed. Structure events also move the selection: an added variable
 * is selected and its name field focused, and a removal selects the first remaining row.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ExposedProcessValueEditorViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.exposedprocessvalue.model.ExposedProcessValueVariableTableModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ExposedProcessValueEditorView extends ExposedProcessValueEditorViewAG implements PropertyView
{
	private static final Logger logger = Logger.getLogger(ExposedProcessValueEditorView.class);

	/**
	 * Cached in postInitGUI and read in objectRemoved, so postInitGUI must have run before any
	 * removal event arrives.
	 */
	private ExposedProcessValueVariableTableModel varTableModel;

    /**
     * A single instance is used so that removePropertyChangeListener can match the exact object
     * that was added.
     */
    private PropertyChangeListener epvPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent evt) {
            refreshTables();
        }
    };
	
    public ExposedProcessValueEditorView(TWToolkit tw)
    {
        super(tw);
    }

	protected String getEditorName() {
		return AEPlugin.getAEPlugin().getAEResources().getDisplayName(
				(POType) POType.Epv);
	}

	protected Image getEditorImage() {
		return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_EPV_32x32);
    }

    @Override
	public void postInitGUI(final Composite parent) {
		varTableModel = (ExposedProcessValueVariableTableModel) ((TableEditor)getEpvVars()).getTWTable().getModel();
        // On dispose the shared listener is detached from the Epv and the variable that are still
        // bound.
        getControl().addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {
                if (epv != null) {
                    epv.removePropertyChangeListener(epvPropertyChangeListener);
                }
                if (epvVar != null) {
                    epvVar.removePropertyChangeListener(epvPropertyChangeListener);
                }
            }
        });
	}
    
    /**
     * The listener is detached from the old Epv before super replaces it, and attached to the new
     * one afterwards. Without the first step the old object would keep refreshing this view.
     */
    protected void set_epv(final Epv epv) {
        if (this.epv != null) {
            this.epv.removePropertyChangeListener(epvPropertyChangeListener);
        }

        super.set_epv(epv);
        if (this.epv != null) {
            this.epv.addPropertyChangeListener(epvPropertyChangeListener);
        }
    }

    /**
     * Follows the same detach, replace, attach order as set_epv, but for the current variable.
     */
    protected void set_epvVar(final EpvVar epvVar) {
        if (this.epvVar != null) {
            this.epvVar.removePropertyChangeListener(epvPropertyChangeListener);
        }

        super.set_epvVar(epvVar);
        if (this.epvVar != null) {
            this.epvVar.addPropertyChangeListener(epvPropertyChangeListener);
        }
    }

    @Override
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (logger.isDebugEnabled()) {
            logger.debug("objectAdded() modelObject = " + evt.getModelObject());
        }
        // For a new variable the table is refreshed first. Selecting the row and focusing the name
        // editor is queued with asyncExec, so it runs later on the UI thread after the current
        // event has finished.
        if (evt.getModelObject() instanceof EpvVar) {
            refreshTables();
            
            Display.getDefault().asyncExec(new Runnable(){
                @UIThread
                public void run(){
                    ((TableEditor) getEpvVars()).setSelectedValue(evt.getModelObject());
                                       
                    // Give the ability to assign a name to the var immediately
                    ((FreeTextPropertyEditor) getVarName()).forceFocus();
                }
            });
        } else if (evt.getModelObject() instanceof EpvVarValue) {
            refreshTables();
        }
        
        super.objectAdded(evt);
    }

    @Override
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (logger.isDebugEnabled()) {
            logger.debug("objectRemoved() modelObject = " + evt.getModelObject());
        }
        if (evt.getModelObject() instanceof EpvVar) {
            refreshTables();
            // After a variable is removed, the first remaining row is selected. For example,
            // removing one of three variables selects row 0 of the two left. If none remain,
            // nothing is selected.
            if (varTableModel.getTableItems().length > 0) {
                ((TableEditor) getEpvVars()).setSelectedValue(varTableModel.getTableItems()[0]);
            }
        } else if (evt.getModelObject() instanceof EpvVarValue) {
            refreshTables();
        }
        
        // The subclass handling runs before the inherited handling.
        super.objectRemoved(evt);
    }
    
    /**
     * Only the variable table's viewer is refreshed.
     */
    private void refreshTables() {
        ((TableEditor) getEpvVars()).getTableViewer().refresh();
    }
}
