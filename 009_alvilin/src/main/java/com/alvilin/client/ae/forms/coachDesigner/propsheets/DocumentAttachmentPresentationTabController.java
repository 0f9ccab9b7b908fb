/*
 * Drives the document attachment tab of the coach designer property sheet. It builds its view on
 * first request, binds the control's display and upload property lists to two table editors, and
 * keeps each widget's enabled state in step with the settings it depends on. setModel reads and
 * writes the view's editors, so getView must have run first. Ordinary field edits go through
 * propertyHasChanged as undoable commands, while the tables' add and remove buttons change the
 * property lists directly and then ask the designer to refresh the model. An enabled setting
 * switches the default name, user-editable, add-properties and attached-properties editors on and
 * off as a group.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DocumentAttachmentPresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DocumentAttachmentPresentationTabController extends DocumentAttachmentPresentationTabControllerAG {

    private final static Logger logger =
            Logger.getLogger(DocumentAttachmentPresentationTabController.class);

    private DocumentAttachmentPresentationTabView view;

    /**
     * The object passed to setModel; every command, refresh and property list here works on it.
     */
    private XmlObject model;

    /**
     * The model must be a ControlDocument.Control, or the cast on the next line fails. Missing
     * display or upload property elements are created first, so both tables always have a list to
     * bind to and the add buttons can append to it.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        DocumentAttachmentDocument.DocumentAttachment documentAttachment =
                ((ControlDocument.Control) model).getDocumentAttachment();
        if (documentAttachment.getDisplayProperties() == null) {
            documentAttachment.addNewDisplayProperties();
        }
        if (documentAttachment.getUploadProperties() == null) {
            documentAttachment.addNewUploadProperties();
        }
        displayProperties = documentAttachment.getDisplayProperties();
        uploadProperties = documentAttachment.getUploadProperties();
        setBeans(displayProperties, uploadProperties);
        view.getAttachedProperties().setValue(uploadProperties);
        // When add-properties is still unset it counts as true here, so the attached table starts
        // enabled.
        view.getAttachedProperties().setEnabled(getBooleanValue(view.getAddProperties().getValue(), true));
        view.getMatchingProperties().setValue(displayProperties);
        Object matchingMode = view.getMatchingMode().getValue();
        // An unset matching mode counts as "None". For example, a mode of "None" or null disables
        // the matching table, and any other mode enables it.
        view.getMatchingProperties().setEnabled(!"None".equals(matchingMode != null ? matchingMode.toString() : "None"));
        PointyHashPropertyEditor defaultNameEditor = (PointyHashPropertyEditor)view.getDefaultName();
        String current = defaultNameEditor.getSourceWidget().getTextWidget().getText();
        // User-editable can only be changed once a default name has been typed.
        view.getUserEditable().setEnabled(!"".equals(current));
        setDocumentUploadEnabled(getBooleanValue(view.getEnabled().getValue()));
    }

    /**
     * Each field edit becomes a ChangeXmlObjectPropertyCommand run through the editor. The command
     * names the editor's data and property name and keeps the old value, so the editor can undo
     * it.
     */
    protected void propertyHasChanged(TWPropertyEditor editor,
            Object oldValue, Object newValue) {
        if (logger.isDebugEnabled()) {
            logger.debug("propertyHasChanged(" + editor.getName()
                + ", " + oldValue + ", " + newValue + ")");
        }
        getEditor().executeCommand(
                new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(),
                        model, editor.getData(), editor.getPropertyName(),
                        oldValue, newValue));
    }

    /**
     * Called once, from getView, after the view is built. It adds the tab's own listeners after
     * the inherited ones.
     */
    protected void addViewListeners() {
        super.addViewListeners();
        ((TableEditor) view.getMatchingProperties()).getTableModel().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Any edit inside the matching table's model redraws the control in the designer.
                getCoachDesignerEditor().refreshObject(model);
            }
        });
        ((TableEditor) view.getMatchingProperties()).getStandardButton(
            2).addSelectionListener(new SelectionAdapter() {
            // Appends a placeholder property, with both name and value set to "Click to edit", to
            // the display list. It then refreshes the table from the list and redraws the
            // designer.
            public void widgetSelected(SelectionEvent e) {
                TableViewer viewer = ((TableEditor) view.getMatchingProperties()).getTableViewer();
                Property pr = displayProperties.addNewProperty();
                pr.setName("Click to edit");
                pr.setValue("Click to edit");
                // TODO Select new item in table
                viewer.refresh();
                getCoachDesignerEditor().refreshObject(model);
            }
        });
        ((TableEditor) view.getMatchingProperties()).getStandardButton(
                8).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                TableViewer viewer = ((TableEditor) view.getMatchingProperties()).getTableViewer();
                // Indices come from the table before any removal. Each removal shifts later rows
                // up by one, so the loop below lowers every remaining index that lies above the
                // removed one.
                int[] selected = viewer.getTable().getSelectionIndices();
                for(int i=0;i<selected.length;i++) {
                    int selectedIndex = selected[i];
                    displayProperties.removeProperty(selectedIndex);
                    // Example: selection [1,3] removes row 1, turns 3 into 2, then removes row 2,
                    // which was row 3 before. An index below the removed row is left as is.
                    for(int j=i+1;j<selected.length;j++) {
                        int stillSelecting = selected[j];
                        if (stillSelecting > selectedIndex) {
                            selected[j] = selected[j] -1;
                        }
                    }

                }
                // The designer is refreshed before the viewer here, which is the reverse of the
                // add handler's order.
                getCoachDesignerEditor().refreshObject(model);
                viewer.refresh();
            }
        });

        ((TableEditor) view.getAttachedProperties()).getTableModel().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The same refresh as for the matching table, for edits to the attached (upload)
                // table.
                getCoachDesignerEditor().refreshObject(model);
            }
        });
        ((TableEditor) view.getAttachedProperties()).getStandardButton(
            2).addSelectionListener(new SelectionAdapter() {
            // Same as the matching add handler, but it appends to the upload property list.
            public void widgetSelected(SelectionEvent e) {
                TableViewer viewer = ((TableEditor) view.getAttachedProperties()).getTableViewer();
                Property pr = uploadProperties.addNewProperty();
                pr.setName("Click to edit");
                pr.setValue("Click to edit");
                // TODO Select new item in table
                viewer.refresh();
                getCoachDesignerEditor().refreshObject(model);
            }
        });
        ((TableEditor) view.getAttachedProperties()).getStandardButton(
                8).addSelectionListener(new SelectionAdapter() {

            // Same index-adjusting removal as the matching table, applied to the upload property
            // list.
            public void widgetSelected(SelectionEvent e) {
                TableViewer viewer = ((TableEditor) view.getAttachedProperties()).getTableViewer();
                int[] selected = viewer.getTable().getSelectionIndices();
                for(int i=0;i<selected.length;i++) {
                    int selectedIndex = selected[i];
                    uploadProperties.removeProperty(selectedIndex);
                    for(int j=i+1;j<selected.length;j++) {
                        int stillSelecting = selected[j];
                        if (stillSelecting > selectedIndex) {
                            selected[j] = selected[j] -1;
                        }
                    }

                }
                getCoachDesignerEditor().refreshObject(model);
                viewer.refresh();
            }
        });
        view.getMatchingMode().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Compares the event's new value directly with "None"; any other value, including
                // null, enables the matching table.
                view.getMatchingProperties().setEnabled(!"None".equals(evt.getNewValue()));
            }
        });
        view.getAddProperties().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // The new add-properties value is cast to Boolean and switches the attached table
                // directly, whatever the enabled setting is.
                view.getAttachedProperties().setEnabled((Boolean) evt.getNewValue());
            }
        });
        final PointyHashPropertyEditor defaultNameEditor = (PointyHashPropertyEditor)view.getDefaultName();
        defaultNameEditor.getSourceWidget().getTextWidget().addModifyListener(new ModifyListener(){
            // Runs on every keystroke in the default name text. An empty name disables
            // user-editable and forces it back to true, so a control without a default name stays
            // user-editable.
            public void modifyText(ModifyEvent arg0) {
                String current = defaultNameEditor.getSourceWidget().getTextWidget().getText();
                view.getUserEditable().setEnabled(!"".equals(current));
                if ("".equals(current)) {
                    view.getUserEditable().setValue(true);
                }
            }
        });
        view.getEnabled().addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Changing the enabled setting re-applies the group's states through
                // setDocumentUploadEnabled.
                setDocumentUploadEnabled((Boolean)evt.getNewValue());
            }
        });
    }


    /**
     * The view is created, linked to this controller and given its listeners only once. Later
     * calls return the same control, so listeners are never registered twice.
     */
    public Control getView(Composite parent, TWToolkit tk) {
        if (view == null) {
            view = new DocumentAttachmentPresentationTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * Default name and add-properties simply follow val. User-editable also needs non-empty
     * default name text, and the attached table also needs add-properties to be true, with null
     * counting as false.
     */
    private void setDocumentUploadEnabled(Boolean val ) {
        PointyHashPropertyEditor defaultNameEditor = (PointyHashPropertyEditor)view.getDefaultName();
        view.getDefaultName().setEnabled(val);
        view.getUserEditable().setEnabled(val && (defaultNameEditor.getSourceWidget().getTextWidget().getText().length()!= 0));
        view.getAddProperties().setEnabled(val);
        view.getAttachedProperties().setEnabled(val && getBooleanValue(view.getAddProperties().getValue()));

    }
    private Boolean getBooleanValue(Object value) {
        return getBooleanValue(value,false);
    }
    /**
     * A null value gives the default; any other value is cast to Boolean.
     */
    private Boolean getBooleanValue(Object value, Boolean defaultValue) {
        return value != null ? (Boolean)value : defaultValue;
    }
    /**
     * Runs the inherited disposal first, then disposes the view if getView ever created it.
     */
    public void doDispose() {
        super.doDispose();
        if (view != null) {
            view.dispose();
        }
    }

    @Override
    protected PropertyView getPropertyView() {
        // Null until getView has built the view.
        return view;
    }
}
