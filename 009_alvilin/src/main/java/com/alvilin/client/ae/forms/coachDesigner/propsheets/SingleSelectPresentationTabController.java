/*
 * Keeps a property tab in step with the SingleSelect child of a coach designer Control XML bean.
 * getView must build the view before setModel runs, because setModel and populateControlIdList
 * both dereference it. setModel binds the element and runs the sync methods, which fill in missing
 * XML (a default drop-down visual, a BasedOn element, dynamic options) and push state into the
 * view. User edits come in through propertyHasChanged and the option table's button listeners.
 * They either change the XML directly and call refreshObjectModel, or go through a
 * ChangeXmlObjectPropertyCommand run by the editor. xmlHasChanged repeats the syncs after outside
 * edits unless the element has been detached from its document.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.SingleSelectPresentationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ControlIdComboContentProvider;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.StaticOptionDocument;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigInteger;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Controller of the presentation tab for single select controls; it edits the
 * SingleSelect portion of the control.
 */
public class SingleSelectPresentationTabController extends SingleSelectPresentationTabControllerAG {
    private static final Logger logger = Logger.getLogger(SingleSelectPresentationTabController.class);

    /**
     * These strings are both the values stored in the BasedOn type and the names of the radio
     * buttons in the WidgetBasedOn editor. updateSectionsVisibility compares against them with
     * equals, so they must match exactly.
     */
    private static final String BASED_ON_NONE_VALUE = "None";
    private static final String BASED_ON_AJAX_SERVICE_VALUE = "Ajax Service";
    private static final String BASED_ON_LIST_VARIABLE_VALUE = "List Variable";

    private SingleSelectPresentationTabView view;
    /**
     * setModel casts the same object to ControlDocument.Control, so any other type fails there.
     * Here it is kept as an XmlObject so it can be passed to refreshObject, to the command and to
     * newCursor.
     */
    private XmlObject model; // should always be a ControlDocument.Control
    /**
     * Every listener and sync method reads and changes this element in place, so it must be
     * replaced whenever model changes.
     */
    private SingleSelectDocument.SingleSelect singleSelect;

    protected PropertyView getPropertyView() {
        return view;
    }

    public void setModel(Object o) {
        model = (XmlObject) o;
        singleSelect = ((ControlDocument.Control) o).getSingleSelect();

        ThunderdomeMarker.todo("THU-2384");
        populateControlIdList();

        setBeans(singleSelect, null);

        // Hands the SingleSelect element to the manual data table editor, whose table viewer the
        // add, remove, up and down listeners refresh.
        view.getManualData().setValue(singleSelect);

        // Ajax Service is offered only while the visual is a drop-down, the same rule
        // propertyHasChanged applies when the widget type changes.
        Button ajaxServiceRadio = ((RadioButtonPropertyEditor) view.getWidgetBasedOn()).getRadionButtonByName(BASED_ON_AJAX_SERVICE_VALUE);
        if (singleSelect.getVisualDropDown() != null) {
            ajaxServiceRadio.setVisible(true);
        }
        else {
            ajaxServiceRadio.setVisible(false);
        }
        // syncWidgetType may add a drop-down visual and syncWidgetBasedOn may add a BasedOn
        // element, each followed by a refresh. Only after these syncs does updatePresentationTabUI
        // run.
        syncWidgetType();
        syncOrientation();
        syncHasDynBinding();
        syncWidgetBasedOn();
        view.updatePresentationTabUI();
    }

    private XmlObject getModel() {
        return model;
    }

    public Control getView(Composite parent, TWToolkit tk) {
        // The view is built once and later calls return the same control. The up and down buttons
        // are shown, and their grandparent composite is laid out again so the buttons take up
        // space.
        if (view == null) {
            view = new SingleSelectPresentationTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
            Button upButton = ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_UP);
            upButton.setVisible(true);
            upButton.getParent().getParent().layout();
            Button downButton = ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_DOWN);
            downButton.setVisible(true);
            downButton.getParent().getParent().layout();
            ((CoachVariableBindingEditor) view.getDyn_Binding()).setExtraData(getCoachDesignerEditor().getMPServiceEditor(), null);
            ((CoachVariableBindingEditor) view.getValueBinding()).setExtraData(getCoachDesignerEditor().getMPServiceEditor(), null);
            ((CoachVariableBindingEditor) view.getDisplayBinding()).setExtraData(getCoachDesignerEditor().getMPServiceEditor(), null);
        }
        return view.getControl();
    }

    protected void addViewListeners() {
        super.addViewListeners();
        initCreationCallback();
        ((TableEditor) view.getManualData()).getTableModel().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                refreshObjectModel();
            }
        });
        // add option
        ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_ADD).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
                // The new option goes at the end of the static option list, with the same
                // placeholder in both its value and its display text.
                StaticOptionDocument.StaticOption newOption = singleSelect.addNewStaticOption();

                newOption.setValue("Click to edit");
                newOption.setStringValue("Click to edit");
                viewer.refresh();
                refreshObjectModel();
            }
        });

        // remove option
        ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
                // Options are removed one at a time, so every later index above a removed one
                // shifts down by one. For example, with selection [1, 3], index 1 is removed, 3
                // becomes 2, and then index 2 is removed. Indices below a removed one stay the
                // same.
                int selected[] = viewer.getTable().getSelectionIndices();
                for (int i = 0; i < selected.length; i++) {
                    int selectedIndex = selected[i];
                    singleSelect.removeStaticOption(selectedIndex);
                    // Adjust future options to new index
                    for (int j = i+1;j<selected.length;j++) {
                        int stillSelecting = selected[j];
                        if (stillSelecting > selectedIndex) {
                            selected[j] = selected[j] - 1;
                        }
                    }
                }
                viewer.refresh();
                refreshObjectModel();
            }
        });

        // order up
        ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_UP).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
                int idx = viewer.getTable().getSelectionIndex();
                // Moving means swapping the contents of two options, so the selection is moved to
                // follow the row. setSelection sends no event in SWT, so a Selection event is
                // fired by hand for the table's listeners.
                swapOptions(idx, idx - 1);
                viewer.getTable().setSelection(idx - 1);
                refreshObjectModel();
                viewer.refresh();
                viewer.getControl().notifyListeners(SWT.Selection, new Event());
            }
        });

        // order down
        ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_DOWN).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
                int idx = viewer.getTable().getSelectionIndex();
                // Same as moving up, toward the end of the list.
                swapOptions(idx, idx + 1);
                viewer.getTable().setSelection(idx + 1);
                refreshObjectModel();
                viewer.refresh();
                viewer.getControl().notifyListeners(SWT.Selection, new Event());
            }
        });
    }

    /*
     * Installs the callback that prepares services newly created from the service selector.
     */
    private void initCreationCallback() {
        ((LibraryElementSelectorEditor) view.getSrcServiceRef()).setCreationCallback(new AjaxServiceCreationCallback());
    }

    /**
     * 
     * When creating a new process from the property sheet, we give it a String
     * input variable and an output variable that is a list of NameValuePair.
     * 
     */
    private class AjaxServiceCreationCallback implements LibraryElementSelectorEditor.ICreationCallback {

        /**
         * Loads the newly created process and adds a String input parameter and a list output
         * parameter. Each parameter takes the next sequence number over the process's current
         * parameters, so the output comes after the input. The process is saved only if every step
         * succeeds; any AlraNoException goes to the plugin's handler and nothing is saved.
         */
        public void elementCreated(VersioningContext context, ID serviceId) {

            try {
                TWProcessFactory twProcessFactory = TWProcessFactory.getInstance();
                TWProcess twProcess = twProcessFactory.findByPrimaryKey(context, POType.TWProcess.cast(serviceId));

                TWProcessParameter inputParam = twProcess.addProcessParameter();
                inputParam.setParameterType(TWProcessParameter.PARAMETER_TYPE_INPUT);
                inputParam.setName("inputVar");
                inputParam.setClassId(AlraNoLibraryModel.getRepositoryServerNode().findStringClass().getReferenceFromRoot());
                inputParam.setHasDefault(false);
                inputParam.setSeq(SequenceComparator.getNextSequenceNumber(twProcess.getProcessParameters()));

                TWProcessParameter outputParam = twProcess.addProcessParameter();
                outputParam.setParameterType(TWProcessParameter.PARAMETER_TYPE_OUTPUT);
                outputParam.setName("outputVar");
                TWLibraryItem<POType.TWClass> nameValuePair = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.TWClass, "NameValuePair");
                // If the NameValuePair system type is not found, the output parameter is still
                // saved as a list but with no class id.
                if (nameValuePair != null) {
                    outputParam.setClassId(nameValuePair.getReferenceFromRoot());
                }
                outputParam.setIsArrayOf(true);
                outputParam.setHasDefault(false);
                outputParam.setSeq(SequenceComparator.getNextSequenceNumber(twProcess.getProcessParameters()));
                twProcessFactory.save(context, twProcess);
            } catch (AlraNoException e) {
                AEPlugin.getAEPlugin().handleException(e);
            }

        }

    }

    /*
     * Swaps the value and text of two static options
     * @param from
     * @param to
     */
    protected void swapOptions(int from, int to) {
        // Only the value and the display text move, not the XML nodes. Both indices must be valid
        // positions in the static option array.
        StaticOptionDocument.StaticOption src = singleSelect.getStaticOptionArray(from);
        String val = src.getValue();
        String txt = src.getStringValue();

        StaticOptionDocument.StaticOption dst = singleSelect.getStaticOptionArray(to);
        src.setValue(dst.getValue());
        src.setStringValue(dst.getStringValue());

        dst.setValue(val);
        dst.setStringValue(txt);
    }

    private TWProcess getService() {
        ServiceEditor editor = (ServiceEditor) getEditor();
        return editor.getModel().getService();
    }

    /**
     * The view is disposed before the superclass clean-up runs.
     */
    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
        super.doDispose();
    }

    public void xmlHasChanged() {
        if (view == null) {
            return;
        }

        // the model can become orphaned primarily through an undo action
        if (XmlObjectHelper.isOrphaned(singleSelect)) {
            return;
        }

        // Unlike setModel, this does not call updatePresentationTabUI or reset the Ajax radio's
        // visibility.
        super.xmlHasChanged();
        syncWidgetType();
        syncHasDynBinding();
        syncWidgetBasedOn();
        syncOrientation();
    }

    private void refreshObjectModel() {
        // Refreshes the whole Control, not just its SingleSelect child.
        getCoachDesignerEditor().refreshObject(getModel());
    }

    private void syncWidgetType() {
        if (view == null || singleSelect == null) {
            return;
        }
        // A list visual with no size counts as missing, so a drop-down is added as the default.
        // The view checks for a drop-down first, so it will then show the drop-down.
        if (singleSelect.getVisualDropDown() == null && singleSelect.getVisualRadioButtons() == null
                && (singleSelect.getVisualList() == null || singleSelect.getVisualList().getSize() == null)) {
            singleSelect.addNewVisualDropDown();
            refreshObjectModel();
        }
        view.syncWidgetType();
    }

    private void syncOrientation() {
        // Only radio buttons carry an orientation, so other visuals leave the orientation editor
        // as it is.
        if (singleSelect.isSetVisualRadioButtons()) {
            view.syncOrientation();
        }
    }

    private void syncHasDynBinding() {
        // Only the first dynamic option is used as the binding. When there is none, the binding is
        // cleared and the view disables the value and display bindings.
        if (singleSelect.getDynamicOptionArray().length > 0) {
            set_dynBinding(singleSelect.getDynamicOptionArray(0));
            view.syncHasDynBinding(getCoachDesignerEditor().getMPServiceEditor(), singleSelect.getDynamicOptionArray(0));
        }
        else {
            set_dynBinding(null);
            view.syncHasDynBinding(getCoachDesignerEditor().getMPServiceEditor(), null);
        }
    }

    private void syncWidgetBasedOn() {
        if (view == null || singleSelect == null) {
            return;
        }
        // A newly created BasedOn gets List Variable only if dynamic options already exist.
        // Otherwise its type stays null, which updateSectionsVisibility treats as None, and so
        // removes all dynamic options.
        if (singleSelect.getBasedOn() == null) {
            singleSelect.addNewBasedOn();
            if (singleSelect.getDynamicOptionArray().length > 0) {
                singleSelect.getBasedOn().setType(BASED_ON_LIST_VARIABLE_VALUE);
            }
            refreshObjectModel();
        }
        updateSectionsVisibility(singleSelect.getBasedOn().getType());
        view.syncWidgetBasedOn();
    }

    private void updateSectionsVisibility(String basedOnValue) {
        // A null type acts like None. Any value other than the three constants leaves visibility
        // and dynamic options unchanged.
        if (basedOnValue == null || basedOnValue.equals(BASED_ON_NONE_VALUE)) {
            view.getCoachAutoCompleteSection().setVisible(false);
            view.getWSDataSection().setVisible(false);
            usingDynamicOption(false);
        }
        else if (basedOnValue.equals(BASED_ON_AJAX_SERVICE_VALUE)) {
            view.getCoachAutoCompleteSection().setVisible(true);
            view.getWSDataSection().setVisible(false);
            usingDynamicOption(false);
        }
        else if (basedOnValue.equals(BASED_ON_LIST_VARIABLE_VALUE)) {
            view.getCoachAutoCompleteSection().setVisible(false);
            view.getWSDataSection().setVisible(true);
            usingDynamicOption(true);
        }
    }

    /**
     * Enabling makes sure at least one dynamic option exists. Disabling removes all of them, so
     * switching away from List Variable throws away the list binding.
     */
    private void usingDynamicOption(boolean enable) {
        if (enable) {
            if (singleSelect.getDynamicOptionArray().length == 0) {
                singleSelect.addNewDynamicOption();
            }
        }
        else {
            while (singleSelect.getDynamicOptionArray().length != 0) {
                singleSelect.removeDynamicOption(0);
            }
        }

    }

    /**
     * This method is called whenever a PropertyEditor GUI has changed we will
     * take the new value and set into the corresponding xml property
     * @param editor The PropertyEditor GUI that has changed
     * @param oldValue The old value of the type that the propertyEditor GUI returns
     * @param newValue The new value of the type that the propertyEditor GUI returns
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // Every visual element is removed first, so exactly one remains afterward. The index
        // selects 0 drop-down, 1 radio buttons, or 2 list with a starting size of 6. Any other
        // index leaves no visual, which syncWidgetType later replaces with a drop-down.
        if ("WidgetType".equals(editor.getName())) {
            Button ajaxServiceRadio = ((RadioButtonPropertyEditor) view.getWidgetBasedOn()).getRadionButtonByName(BASED_ON_AJAX_SERVICE_VALUE);

            if (singleSelect.getVisualDropDown() != null) {
                singleSelect.unsetVisualDropDown();
            }
            if (singleSelect.getVisualRadioButtons() != null) {
                singleSelect.unsetVisualRadioButtons();
            }
            if (singleSelect.getVisualList() != null) {
                singleSelect.unsetVisualList();
            }
            switch ((Integer) newValue) {
                case 0:
                    // Ajax Service is only available for DropDownList
                    singleSelect.addNewVisualDropDown();
                    if (ajaxServiceRadio != null) {
                        ajaxServiceRadio.setVisible(true);
                    }
                    break;
                case 1:
                    singleSelect.addNewVisualRadioButtons();
                    if (ajaxServiceRadio != null) {
                        // Ajax Service cannot stay selected for radio buttons, so None is selected
                        // through its listeners before the Ajax button is hidden.
                        if (ajaxServiceRadio.getSelection()) {
                            selectBasedOnNoneRadio();
                        }
                        ajaxServiceRadio.setVisible(false);
                    }
                    break;
                case 2:
                    singleSelect.addNewVisualList();
                    singleSelect.getVisualList().setSize(new BigInteger("6"));
                    if (ajaxServiceRadio != null) {
                        if (ajaxServiceRadio.getSelection()) {
                            selectBasedOnNoneRadio();
                        }
                        ajaxServiceRadio.setVisible(false);
                    }
                    break;
            }
            refreshObjectModel();
            view.getWidgetBasedOn().getControl().getParent().layout();
            view.updatePresentationTabUI();
            return;
        }
        else if ("WidgetBasedOn".equals(editor.getName())) {
            // Relies on syncWidgetBasedOn having already created the BasedOn element.
            singleSelect.getBasedOn().setType((String) newValue);
            updateSectionsVisibility((String) newValue);
            refreshObjectModel();
            view.updatePresentationTabUI();
            return;
        }
        else if ("ControlId".equals(editor.getName()) || "srcServiceRef".equals(editor.getName())) {
            // The ContentDependency element is created if missing before the command below runs. A
            // Reference chosen in the service selector is stored as its external string.
            if (singleSelect.getContentDependency() == null) {
                singleSelect.addNewContentDependency();
            }
            if ("srcServiceRef".equals(editor.getName()) && newValue instanceof Reference) {
                newValue = Reference.toExternalString((Reference) newValue);
            }
        }
        // Special sync for Orientation changes
        else if ("WidgetOrientation".equals(editor.getName())) {
            // Orientation is written straight into the XML, with no command. 0 removes the
            // attribute, which the next sync writes back as 0, and 1 stores 1.
            if (singleSelect.isSetVisualRadioButtons()) {
                switch ((Integer) newValue) {
                    case 0:
                        // Horizontal Value is no longer needed
                        singleSelect.getVisualRadioButtons().unsetOrientation();
                        break;
                    case 1:
                        singleSelect.getVisualRadioButtons().setOrientation(new BigInteger("1"));
                        break;
                }
                refreshObjectModel();
            }
            return;
        }
        // Every other editor ends up here. The change is applied to the editor's data object under
        // its property name through a command run by the editor.
        getEditor().executeCommand(
                new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(), editor.getPropertyName(),
                        oldValue, newValue));
        refreshObjectModel();
    }

    /**
     * Will select the None radio button of the "Widget is based on" property editor
     */
    private void selectBasedOnNoneRadio() {
        // Only dispatches a Selection event to the None button's listeners; it does not itself
        // change which radio is checked.
        Button basedOnNoneButton = ((RadioButtonPropertyEditor) view.getWidgetBasedOn()).getRadionButtonByName(BASED_ON_NONE_VALUE);
        Event selectEvent = new Event();
        selectEvent.type = SWT.Selection;
        selectEvent.widget = basedOnNoneButton;
        basedOnNoneButton.notifyListeners(SWT.Selection, selectEvent);
    }

    /**
     * The controlId property is a dynamic ComboBox which requires the form
     * that contains the edited control, so that it can walk through all the
     * controls of that form. The form is found by moving an xml cursor up
     * from the control.
     */
    private void populateControlIdList() {
        // Find the Form that contains our currently edited control
        XmlCursor cur = getModel().newCursor();
        // The loop body is empty because the condition does the walking. toParent returns false at
        // the document root, so if there is no Form ancestor the cursor stops there and the cast
        // passed to setForm requires that a Form was found.
        while (cur.toParent() && !(cur.isStart() && "Form".equals(cur.getName().getLocalPart()))) {
        }
        if (logger.isDebugEnabled()) {
            logger.debug("cur.getObject() is " + cur.getObject());
        }
        // Gives the ControlId combo's provider the edited control's own id together with its form.
        ControlIdComboContentProvider provider = ((ControlIdComboContentProvider) ((ComboPropertyEditor) getPropertyView()
                .getPropertyEditor("ControlId")).getContentProvider());
        String id = ((ControlDocument.Control) getModel()).getId();
        provider.setControlId(id);
        provider.setForm((FormDocument.Form) cur.getObject());
    }
}
