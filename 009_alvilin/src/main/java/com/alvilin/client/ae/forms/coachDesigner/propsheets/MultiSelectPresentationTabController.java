/*
 * Backs the presentation property tab of a multiple-select coach control, keeping the tab's
 * widgets and the control's MultipleSelect XML element in step. setModel binds the tab to a
 * Control element, and getView must already have built the view, because setModel fills its table
 * and then syncs the widget type, dynamic binding and orientation widgets from the XML. Edits flow
 * the other way through the button listeners and propertyHasChanged. These write straight into the
 * MultipleSelect bean and then call refreshObjectModel so the coach designer editor redraws the
 * control. Changes made elsewhere come back through xmlHasChanged, which re-syncs the widgets
 * unless the element has been orphaned.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.MultiSelectPresentationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;
import com.alvilin.schema.coachdesigner.StaticOptionDocument;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigInteger;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class MultiSelectPresentationTabController
        extends MultiSelectPresentationTabControllerAG {
    // Object model
    private static final Logger logger = Logger.getLogger(SingleSelectPresentationTabController.class);
    /**
     * Built lazily by getView; it stays null until then, so setModel and the listeners depend on
     * getView having run first.
     */
    private MultiSelectPresentationTabView view;
    /**
     * The Control element passed to setModel; this is the object handed to refreshObject and to
     * property change commands.
     */
    private XmlObject model;
    /**
     * The Control's MultipleSelect child; the option table, widget type and dynamic options are
     * all read from and written to this element.
     */
    private MultipleSelectDocument.MultipleSelect multiSelect;

    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * Precondition: getView must already have created the view, since this dereferences it
     * directly; the model must be a ControlDocument.Control or the casts fail.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        this.multiSelect = ((ControlDocument.Control) model).getMultipleSelect();

        ThunderdomeMarker.todo("THU-2384");
        // Hands the MultipleSelect bean to the generated base so its property editors read and
        // write this element.
        setBeans(multiSelect, null);

        // Binds the manual-options table to the MultipleSelect, whose static options are its rows.
        view.getManualData().setValue(multiSelect);

        // Widget type goes first because it may repair a MultipleSelect that has no visual element
        // before the orientation sync inspects it.
        syncWidgetType();
        syncHasDynBinding();
        syncOrientation();

        //set dyn binding sec expanded only if dyn binding is not empty.
        if (this.dynBinding == null) {
            // syncHasDynBinding has just set dynBinding, so a null here means there is no dynamic
            // option; the section stays collapsed in that case.
            view.getWSDataSection().setExpanded(false);
        }

    }

    private XmlObject getModel() {
        return this.model;
    }


    /**
     * Creates the view only on the first call and wires the listeners once; later calls reuse the
     * same control.
     */
    public Control getView(Composite parent, TWToolkit tk) {
        if (view == null) {
            view = new MultiSelectPresentationTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
            // 16: move up, 32: move down
            Button b1 = ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_UP);
            // The up and down buttons of the table editor are made visible here, and the layout
            // call below re-lays out the buttons' grandparent composite so they take up space.
            b1.setVisible(true);
            Button b2 = ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_DOWN);
            b2.setVisible(true);
            Composite parentParentComp = b2.getParent().getParent();
            parentParentComp.layout();

            // to get variable autocomplete
            ((CoachVariableBindingEditor) view.getDyn_Binding()).
                    setExtraData(getCoachDesignerEditor().getMPServiceEditor(), null);
            ((CoachVariableBindingEditor) view.getValueBinding()).
                    setExtraData(getCoachDesignerEditor().getMPServiceEditor(), null);
            ((CoachVariableBindingEditor) view.getDisplayBinding()).
                    setExtraData(getCoachDesignerEditor().getMPServiceEditor(), null);
        }
        // Returns the same control on every call after the first.
        return view.getControl();
    }


    /**
     * Every listener added here ends by calling refreshObjectModel, so any edit to the option
     * table reaches the coach designer editor.
     */
    protected void addViewListeners() {
        super.addViewListeners();

        // to refresh object model whenever the table data model is modified:
        ((TableEditor) view.getManualData()).getTableModel().
                addPropertyChangeListener(new PropertyChangeListener() {
                    // Fires on any change to the table's data model, such as a cell edit, and only
                    // refreshes the editor; the XML has already been changed by the table.
                    public void propertyChange(PropertyChangeEvent evt) {
                        refreshObjectModel(); }
                });

        // Add button
        ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_ADD).
                addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        TableViewer viewer =
                                ((TableEditor) view.getManualData()).getTableViewer();
                        // The new StaticOption is appended at the end of the list and gets
                        // placeholder value and text so the row is not blank.
                        StaticOptionDocument.StaticOption newItem = multiSelect.addNewStaticOption();
                        // needs default values
                        newItem.setValue("Click to edit");
                        newItem.setStringValue("Click to edit");
                        viewer.refresh();

                        refreshObjectModel();
                    }
                });

        // Delete button
        ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_REMOVE).
                addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
                        // Indices refer to table rows, which match the static option positions
                        // because the table is bound to the MultipleSelect.
                        int[] selected = viewer.getTable().getSelectionIndices();

                        // Removes the options one at a time. Each removal shifts the elements
                        // behind it, so the remaining indices have to be adjusted as the loop
                        // goes.
                        for (int i = 0; i < selected.length; i++) {
                            int selectedIndex = selected[i];

                            // remove the option from the static options list
                            multiSelect.removeStaticOption(selectedIndex);

                            // each deletion shifts the indexes of the later entries in the 'selected' array
                            for (int j = i + 1; j < selected.length; j++) {
                                int stillSelecting = selected[j];
                                // Example: selection {1, 3}; removing index 1 turns the old 3 into
                                // 2, so selected[1] becomes 2 and the right option is removed
                                // next. A lower index is left unchanged.
                                if (stillSelecting > selectedIndex) {
                                    selected[j] = stillSelecting - 1;
                                }
                            }
                        }

                        // The editor is refreshed before the viewer, and the viewer redraws from
                        // the shortened option list.
                        refreshObjectModel();
                        viewer.refresh();
                    }
                });

        // Move up button
        ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_UP).
                addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
                        // getSelectionIndex returns only the first selected row, so only one
                        // option moves per click.
                        int idx = viewer.getTable().getSelectionIndex();

                        // Swaps the two options' contents in place rather than moving elements, so
                        // the option count never changes.
                        swapOptions(idx, idx - 1);

                        // move the selection up along with the label
                        viewer.getTable().setSelection(idx - 1);
                        refreshObjectModel();
                        viewer.refresh();
                        // Sends a Selection event so listeners on the table react to the selection
                        // set in code, as they would for a user click.
                        viewer.getControl().notifyListeners(SWT.Selection, new Event());
                    }
                });

        // Move down button
        ((TableEditor) view.getManualData()).getStandardButton(TWTable.BUTTON_DOWN).
                addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        TableViewer viewer = ((TableEditor) view.getManualData()).getTableViewer();
                        int idx = viewer.getTable().getSelectionIndex();

                        swapOptions(idx, idx + 1);

                        // move the selection down along with the label
                        viewer.getTable().setSelection(idx + 1);
                        refreshObjectModel();
                        viewer.refresh();
                        viewer.getControl().notifyListeners(SWT.Selection, new Event());
                    }
                });
    }

    // Helper method for moving a list selection up or down
    private void swapOptions(int from, int to) {
        // Exchanges the value and the text of the two StaticOptions. The element nodes stay where
        // they are and only their contents change, so moving a row means swapping it with its
        // neighbour, e.g. swapOptions(2, 1) for a move up from row 2.
        StaticOptionDocument.StaticOption src = multiSelect.getStaticOptionArray(from);
        String val = src.getValue();
        String txt = src.getStringValue();

        StaticOptionDocument.StaticOption dst = multiSelect.getStaticOptionArray(to);
        src.setValue(dst.getValue());
        src.setStringValue(dst.getStringValue());

        dst.setValue(val);
        dst.setStringValue(txt);
    }

    // TODO: Not sure this is needed?

    private TWProcess getService() {
        // Casts the owning editor to ServiceEditor and returns the service it edits.
        return ((ServiceEditor) getEditor()).getModel().getService();
    }


    /**
     * Disposes the view first, if one was created, and then lets the base class clean up.
     */
    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
        super.doDispose();
    }


    // This method is called when the model has been modified by other views,
    // so we need to update the UI accordingly (rather than the model).
    public void xmlHasChanged() {
        // An orphaned MultipleSelect has been detached from the document, so it is no longer
        // synced into the widgets.
        super.xmlHasChanged();

        if (view != null && !XmlObjectHelper.isOrphaned(multiSelect)) {
            syncWidgetType();
            syncHasDynBinding();
            syncOrientation();
        }
    }


    /**
     * Tells the coach designer editor that the model object has changed.
     */
    private void refreshObjectModel() {
        // Passes the whole Control element, not just the MultipleSelect, to the coach designer
        // editor.
        getCoachDesignerEditor().refreshObject(getModel());
    }

    private void syncWidgetType() {
        // Runs only when none of the three visual elements is present; the editor is refreshed
        // before the view reads the widget type.
        if (multiSelect.getVisualCheckboxes() == null && multiSelect.getVisualList() == null &&
                multiSelect.getVisualTwoLists() == null) {
            // this shouldn't happen - once we add a mandatory 'type' attribute to
            // MultipleSelect, then it will always have one of the above elements.
            multiSelect.getVisualList();
            refreshObjectModel();
        }

        view.syncWidgetType();
    }

    private void syncOrientation() {
        // Orientation only applies to the checkboxes presentation; for the other types the
        // orientation widget is left as syncWidgetType set it.
        if (multiSelect.isSetVisualCheckboxes()){
            view.syncOrientation();
        }
    }


    // Syncs the dyn binding fields in the GUI with the first dynamic option of the object model, if any.
    private void syncHasDynBinding() {
        // Only the first DynamicOption is bound to the GUI, even if there are more.
        if (multiSelect.getDynamicOptionArray().length > 0) {
            set_dynBinding(multiSelect.getDynamicOptionArray(0));
            view.syncHasDynBinding(getCoachDesignerEditor().getMPServiceEditor(), multiSelect.getDynamicOptionArray(0));
        }
        else {
            set_dynBinding(null);
            view.syncHasDynBinding(getCoachDesignerEditor().getMPServiceEditor(), null);
        }
    }


    /**
     * Three property names are handled here by editing the XML directly and returning early. Every
     * other property goes through a ChangeXmlObjectPropertyCommand run by the editor.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {

        // Clears any existing visual element first, so that at most one of checkboxes, list or
        // two-lists remains afterwards.
        if ("WidgetType".equals(editor.getName())) {
            if (multiSelect.getVisualCheckboxes() != null) {
                multiSelect.unsetVisualCheckboxes();
            }
            if (multiSelect.getVisualList() != null) {
                multiSelect.unsetVisualList();
            }
            if (multiSelect.getVisualTwoLists() != null) {
                multiSelect.unsetVisualTwoLists();
            }
            // The number chosen maps 0 to checkboxes, 1 to list and 2 to two lists, the same
            // mapping syncWidgetType uses to set the widget. Any other value leaves no visual
            // element at all.
            switch (((Integer) newValue).intValue()) {
                case 0:
                    multiSelect.addNewVisualCheckboxes();
                    break;
                case 1:
                    multiSelect.addNewVisualList();
                    // A new list starts with size 6, the same default the view applies when the
                    // size is missing.
                    multiSelect.getVisualList().setSize(new BigInteger("6"));
                    break;
                case 2:
                    multiSelect.addNewVisualTwoLists();
                    multiSelect.getVisualTwoLists().setSize(new BigInteger("6"));
                    break;
            }
            refreshObjectModel();
            return;
        }
        if ("HasDynBinding".equals(editor.getName())) {
            if (((Boolean) newValue).booleanValue()) {
                // Checking the box adds a DynamicOption only when there is none, so toggling it on
                // twice does not create duplicates.
                if (multiSelect.getDynamicOptionArray().length == 0) {
                    multiSelect.addNewDynamicOption();
                }
            } else {
                // Unchecking removes every DynamicOption, always taking index 0 until the array is
                // empty.
                while (multiSelect.getDynamicOptionArray().length != 0) {
                    multiSelect.removeDynamicOption(0);
                }
            }
            refreshObjectModel();
            return;
        }
        if ("WidgetOrientation".equals(editor.getName())) {
            // Ignored unless the checkboxes presentation is set. A value of 0 removes the
            // orientation attribute, 1 sets it to 1, and other values change nothing but still
            // refresh the editor.
            if (multiSelect.isSetVisualCheckboxes()) {
                switch (((Integer) newValue).intValue()) {
                    case 0:
                        multiSelect.getVisualCheckboxes().unsetOrientation();
                        break;
                    case 1:
                        multiSelect.getVisualCheckboxes().setOrientation(new BigInteger("1"));
                        break;
                }
                refreshObjectModel();
            }
            return;
        }
        // Generic path: the command changes the named property on the editor's data object with
        // the old and new values.
        getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(), editor.getPropertyName(), oldValue, newValue));
    }
}
