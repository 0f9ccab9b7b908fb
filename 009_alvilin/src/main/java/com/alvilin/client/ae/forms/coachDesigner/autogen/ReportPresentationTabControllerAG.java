/*
 * Turns edits made in the report presentation property view into undoable property-change
 * operations on the report model. A subclass supplies the view through getPropertyView, and
 * addViewListeners registers this controller on it. propertyChange unpacks each event and hands it
 * to propertyHasChanged, which picks a per-editor convert hook by editor name, wraps old and new
 * values in a ChangePropertyOperation and runs it through performOperation. set_report keeps the
 * report here and pushes it into the view. List add, remove and move requests are only logged.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ReportDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

@SuppressWarnings({"unused", "PublicMethodNotExposedInInterface"})
public abstract class ReportPresentationTabControllerAG
        extends AbstractCoachDesignerTabController
        implements PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(ReportPresentationTabControllerAG.class);
    protected ReportDocument.Report report;

    protected final static String EDITOR_REPORTNAME = "ReportName";
    protected final static String EDITOR_DISPLAYPAGE = "DisplayPage";
    protected final static String EDITOR_FILTERPARAMETERSEDITOR = "filterParametersEditor";

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation command = null;
        // The debug guard keeps the string concatenation from running when debug logging is off.
        if (log.isDebugEnabled()) log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        try {
            // Editors are matched by getName(), not by property name. An editor with no property
            // name builds no operation even when its name matches. The three names are distinct,
            // so at most one branch sets the command.
            if (EDITOR_REPORTNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
            	oldValue = convertReportNameValue(oldValue);
            	newValue = convertReportNameValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DISPLAYPAGE.equals(editor.getName()) && editor.getPropertyName() != null) {
            	oldValue = convertDisplayPageValue(oldValue);
            	newValue = convertDisplayPageValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_FILTERPARAMETERSEDITOR.equals(editor.getName()) && editor.getPropertyName() != null) {
            	oldValue = convertfilterParametersEditorValue(oldValue);
            	newValue = convertfilterParametersEditorValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            // The command stays null for an unknown editor name or a missing property name, so
            // such changes are logged and dropped instead of reaching the model.
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            // Failures from the convert hooks, from building the operation or from
            // performOperation go to the plugin's exception handler and are not rethrown to the
            // view.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Converts a value retrieved from the editor to a value to be set in the data model.
     * The base implementation of this method does no conversion, i.e., it returns the
     * same object passed to it.
     *
     * @param value the value returned from the editor
     * @return the value to set in the model
     */
    protected Object convertReportNameValue(Object value) {
        return value;
    }

    // Hook for subclasses to map the display page editor's value to the model value. Here it
    // returns the value unchanged.
    protected Object convertDisplayPageValue(Object value) {
        return value;
    }

    // Hook for the filter parameter table editor's value. Here it returns the value unchanged.
    protected Object convertfilterParametersEditorValue(Object value) {
        return value;
    }

    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners() {
        // The controller listens on the view for three kinds of event: property changes, editor
        // events and list member requests.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(ReportDocument.Report report) {
        set_report(report);
    }

    @UIThread
    public void set_report(ReportDocument.Report report) {
        // The cast requires getPropertyView to return a ReportPresentationTabViewAG, or this
        // throws ClassCastException.
        this.report = report;
        ((ReportPresentationTabViewAG) getPropertyView()).set_report(report);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The cast assumes every property change event arriving here comes from a
        // TWPropertyEditor.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    // Add, remove and move requests are only logged here and change nothing.
    public void propertyMemberAddRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) log.debug("propertyMemberAddRequested("+event+")");
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested("+event+")");
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested("+event+")");
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested("+event+")");
    }

    /**
     * Gets the data model object associated with the specified property.
     * The base implementation of this method does no conversion, but simply returns
     * the object returned from <code>property.getData()</code>.
     *
     * @param property the property editor whose data model object this method should retrieve
     * @return the model object associated with the specified property
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        // Subclasses may override this to return a different model object for a given editor.
        return property.getData();
    }

    public ReportPresentationTabControllerAG() {
        super();
    }

}
