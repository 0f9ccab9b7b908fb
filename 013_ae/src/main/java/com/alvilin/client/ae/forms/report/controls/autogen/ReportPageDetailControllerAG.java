package com.alvilin.client.ae.forms.report.controls.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.pages.ReportEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.ReportPage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Translates UI events based on this views properties into Operation instances which perform the actual
 * change in properties.
 */

public abstract class ReportPageDetailControllerAG extends ReportEditor implements PropertyChangeListener,
            PropertyListEventListener {
    /**
     * Shared by every instance; used for the per-change debug trace and for the warning when no
     * editor name matches.
     */
    private static final Logger log = Logger.getLogger(ReportPageDetailControllerAG.class);

    /**
     * Held so that subclasses and the view see the same report; it is written only through
     * set_report.
     */
    protected ReportAEModel report;
    
    /**
     * Held alongside the report and written only through set_reportPage, which also forwards it to
     * the view.
     */
    protected ReportPage reportPage;

    /**
     * Each EDITOR_ constant is matched against TWPropertyEditor.getName(), not the property name,
     * so it must equal the name the view gives the editor.
     */
    protected static final String EDITOR_NAME = "name";

    protected static final String EDITOR_DESCRIPTION = "description";

    protected static final String EDITOR_DEFAULTPAGE = "defaultPage";

    protected static final String EDITOR_WIDTH = "width";

    protected static final String EDITOR_HEIGHT = "height";

    protected static final String EDITOR_SELECTEDPAGESIMPLE = "selectedPageSimple";

    protected static final String EDITOR_TEST = "test";

    protected static final String EDITOR_SELECTEDPAGECHARTNAME = "selectedPageChartName";

    protected static final String EDITOR_SELECTEDPAGESHOWTABLE = "selectedPageShowTable";

    protected static final String EDITOR_DATA = "data";

	/**
    * This is where the values for the changed property are passed through the
    * matching convert~Value method to create a
    * {@link ChangePropertyOperation}, which is then executed.<br>
    * 
    * The convert~Value methods can be overriden in the controller
    * subclass.<br>
    * 
    * @param editor The property editor which sent the event .<br>
    * 
    * @param oldValue The oldValue from the propertyChangeEvent.
    * 
    * @param newValue The newValue from the propertyChangeEvent.
    * 
    * @see ChangePropertyOperation
    */
    protected void propertyHasChanged(TWPropertyEditor editor,
            Object oldValue, Object newValue) {
        // Stays null when no editor name matches or the editor has no property name; that case
        // only logs a warning.
        ChangePropertyOperation command = null;
        
        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue="
                    + oldValue + ", newValue=" + newValue);
        }
        
        try {
			// The checks are independent ifs, not else-ifs. Because the names are distinct, at
			// most one branch fires, and the last match would win if two ever shared a name.
			if(EDITOR_NAME.equals(editor.getName()) && (editor.getPropertyName() != null)){
				// Both the old and the new value go through the same converter, so the operation
				// records matching model types for undo and redo.
				oldValue = convertnameValue(oldValue);
				newValue = convertnameValue(newValue);
				// The target object comes from the editor's data, not from this.reportPage, so an
				// editor bound to another bean changes that bean.
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DESCRIPTION.equals(editor.getName()) && (editor.getPropertyName() != null)){
				oldValue = convertdescriptionValue(oldValue);
				newValue = convertdescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DEFAULTPAGE.equals(editor.getName()) && (editor.getPropertyName() != null)){
				oldValue = convertdefaultPageValue(oldValue);
				newValue = convertdefaultPageValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_WIDTH.equals(editor.getName()) && (editor.getPropertyName() != null)){
				oldValue = convertwidthValue(oldValue);
				newValue = convertwidthValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_HEIGHT.equals(editor.getName()) && (editor.getPropertyName() != null)){
				oldValue = convertheightValue(oldValue);
				newValue = convertheightValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_SELECTEDPAGESIMPLE.equals(editor.getName()) && (editor.getPropertyName() != null)){
				oldValue = convertselectedPageSimpleValue(oldValue);
				newValue = convertselectedPageSimpleValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_TEST.equals(editor.getName()) && (editor.getPropertyName() != null)){
				oldValue = converttestValue(oldValue);
				newValue = converttestValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_SELECTEDPAGECHARTNAME.equals(editor.getName()) && (editor.getPropertyName() != null)){
				oldValue = convertselectedPageChartNameValue(oldValue);
				newValue = convertselectedPageChartNameValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_SELECTEDPAGESHOWTABLE.equals(editor.getName()) && (editor.getPropertyName() != null)){
				oldValue = convertselectedPageShowTableValue(oldValue);
				newValue = convertselectedPageShowTableValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DATA.equals(editor.getName()) && (editor.getPropertyName() != null)){
				oldValue = convertdataValue(oldValue);
				newValue = convertdataValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			// Only one operation is performed per event. Converter results, including null, are
			// passed on as they are.
			if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor "
                        + editor.getName()
                        + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            // Any failure in conversion, construction or execution goes to the plugin's handler
            // instead of propagating back into the firing view.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Called to convert AE data type values to model data type values.<br>
     * Default implementation just returns the value; the
     * convert~Value methods can be overriden in a subclass
     * to perform the conversion.<br>
     * Called from the propertyHasChanged() method.
     * 
     * @param aeValue An AE data type value.<br>
     * 
     * @return A Model data type value.
     */
     protected Object convertnameValue(Object aeValue) {
        // This is the identity conversion. A subclass overrides it when the editor's type differs
        // from the model property's type.
        return aeValue;
     }

     protected Object convertdescriptionValue(Object aeValue) {
        return aeValue;
     }

     protected Object convertdefaultPageValue(Object aeValue) {
        return aeValue;
     }

     protected Object convertwidthValue(Object aeValue) {
        return aeValue;
     }

     protected Object convertheightValue(Object aeValue) {
        return aeValue;
     }

     protected Object convertselectedPageSimpleValue(Object aeValue) {
        return aeValue;
     }

     protected Object converttestValue(Object aeValue) {
        return aeValue;
     }

     protected Object convertselectedPageChartNameValue(Object aeValue) {
        return aeValue;
     }

     protected Object convertselectedPageShowTableValue(Object aeValue) {
        return aeValue;
     }

     protected Object convertdataValue(Object aeValue) {
        return aeValue;
     }

    /**
     * Returns the PropertyView object containing all the property editors
     * and other controls which are adapting this model object to the AE
     * property view interface.<br>
     * 
     * This is implemented by the sub-classes.
     * 
     * @return The PropertyView instance displayed in the view or dalog.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * This is where this controller is added as a listener to the property
     * view so that it receives property change, property editor and
     * property list events.<br>
     */
    @UIThread
    protected void addViewListeners() {
        // The view must already exist here, because each call fetches it again from the abstract
        // getPropertyView.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * This method stores the report and reportPage object as a class member
     * and passes them to the view.
     */
    protected void setBeans(ReportAEModel report, ReportPage reportPage) {
        // The report is set before the page, so the view holds the report by the time it receives
        // the page.
        set_report(report);
        set_reportPage(reportPage);
    }

    /**
     * This method sets the report property on model.
     * 
     * @param report
     */
    @UIThread
    public void set_report(ReportAEModel report) {
        // The field is assigned before the view is told, so callbacks the view triggers see the
        // new report. The cast requires getPropertyView to return a ReportPageDetailViewAG.
        this.report = report;
        ((ReportPageDetailViewAG)getPropertyView()).set_report(report);
    }

    /**
     * This method sets the reportPage property on model.
     * 
     * @param reportPage
     */
    @UIThread
    public void set_reportPage(ReportPage reportPage) {
        // The same ordering and cast requirement as set_report apply here.
        this.reportPage = reportPage;
        ((ReportPageDetailViewAG)getPropertyView()).set_reportPage(reportPage);
    }

    /**
     * As each editor reports a <code>propertyChanged</code> event we pass the editor and
     * the old and new values on to propertyHasChanged().<br>
     * 
     * @param evt
     *            the <code>PropertyChangeEvent</code>.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // This assumes every change event from the view comes from a TWPropertyEditor; any other
        // source throws ClassCastException.
        TWPropertyEditor src = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(src, oldValue, newValue);
    }

    /**
     * Handles an event when the user clicks the add button on the various
     * propertyListEditors used in AE.<br>
     * 
     * @param event
     *            - This is a PropertyListEvent events (from the
     *            PropertyListEventListener interface) that the
     *            propertyListEditors emit.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        // The list add, remove and move requests are only logged here; subclasses must override
        // them for any effect.
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    /**
     * Handles a remove event when the user clicks the remove button on the
     * various propertyListEditors used in AE.<br>
     * 
     * @param event
     *            - This is a PropertyListEvent event (from the
     *            PropertyListEventListener interface) that the
     *            propertyListEditors emit.
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    /**
     * Handles the Move Down event the user clicks the move down button in the
     * property list editors used in AE.<br>
     * 
     * @param event
     *            - This is PropertyListEvent object (from the
     *            PropertyListEventListener interface) that the ...ListEditors
     *            emit.
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    /**
     * Handles the Move Up event the user clicks the move Up button in the
     * property list editors used in AE.<br>
     * 
     * @param event
     *            - This is PropertyListEvent object (from the
     *            PropertyListEventListener interface) that the ...ListEditors
     *            emit.
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /**
     * This method gets the editors data object.
     * 
     * @param property
     *            The property editor whose data is returned.<br>
     * @return the data object of the editor.<br>
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }

}
