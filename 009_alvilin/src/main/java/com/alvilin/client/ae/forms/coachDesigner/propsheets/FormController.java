/*
 * Drives the form (coach) tab of the coach designer property sheet. It binds the FormDocument.Form
 * model, records field edits as undoable commands, and treats the CSS override reference
 * separately, resolving it to a managed asset so that ChangeCssOverrideCommand can write the
 * asset's name and reference into the form. A mouse-up listener on the transform control converts
 * the selected coach's XML to HTML and marks the service editor dirty.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.FormControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.schema.coachdesigner.FormDocument;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FormController extends FormControllerAG {

    private final static Logger logger =
            Logger.getLogger(FormController.class);
    /**
     * Set by setModel and expected to be a FormDocument.Form; setModel and changeCssOverride cast
     * it to that type.
     */
    private XmlObject model;
    private FormView view;

    private XmlObject getModel() {
        return model;
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
                                      Object newValue) {
        if (logger.isDebugEnabled()) {
            logger.debug("propertyHasChanged(" + editor.getName()
                    + ", " + oldValue + ", " + newValue + ")");
        }

        // A CSS override reference change becomes a ChangeCssOverrideCommand, but only when the
        // model is a Form; otherwise the change is not applied.
        if ("CssOverrideReference".equals(editor.getName())) {
            if (model instanceof FormDocument.Form) {
                Reference<POType.ManagedAsset> newAssetRef = castToReference(newValue);
                Reference<POType.ManagedAsset> oldAssetRef = castToReference(oldValue);
                getEditor().executeCommand(new ChangeCssOverrideCommand(oldAssetRef, newAssetRef));
            }
        } else {
            getEditor().executeCommand(
                    new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(),
                            getModel(), editor.getData(), editor.getPropertyName(),
                            oldValue, newValue));
        }
    }

    /**
     * Converts a non-empty String or a Reference value into a managed asset
     * reference; any other value gives null.
     */
    private Reference<POType.ManagedAsset> castToReference(Object value) {

        // Unlike the file attachment controller, an empty string gives null here, so clearing the
        // field clears the override.
        if (value instanceof String && !"".equals(value)) {
            return POType.ManagedAsset.cast(Reference.fromExternalString((String)value));
        } else if (value instanceof Reference) {
            return POType.ManagedAsset.cast((Reference)value);
        }

        return null;
    }

    protected PropertyView getPropertyView() {
        return view;
    }

    public void setModel(Object model) {
        this.model = (XmlObject) model;
        setBeans((FormDocument.Form) getModel());
    }

    /**
     * Built once per controller; later calls return the existing control.
     */
    public Control getView(Composite parent, TWToolkit tk) {
        if (view == null) {
            view = new FormView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    protected void addViewListeners() {
        super.addViewListeners();
        // The conversion runs when the mouse button is released over the transform control.
        view.getTransformCoachXML().addMouseListener(new MouseAdapter() {

            public void mouseUp(MouseEvent mouseEvent) {
                transformCoachXml();
            }
        });
    }

    /**
     * The view is disposed before the inherited disposal, the reverse of the document attachment
     * controller's order.
     */
    public void doDispose() {
        if (view != null) {
            view.dispose();
        }
        super.doDispose();
    }

    protected VersioningContext getServiceVersioningContext() {
        return getCoachDesignerEditor().getMPServiceEditor().getServiceModel()
            .getService().getVersioningContext();
    }

    /**
     * Null clears only the reference and leaves the CSS override name as it is. Otherwise the
     * asset is looked up in the library under the service's versioning context, and both the name
     * and the root reference are written to the form.
     */
    protected void changeCssOverride(Reference<POType.ManagedAsset> newAssetRef) {
        FormDocument.Form form = (FormDocument.Form) getModel();
        if (newAssetRef == null) {
            form.setCssOverrideReference(null);
        } else {
            TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode()
                .findLibraryItem(getServiceVersioningContext(), newAssetRef);
            form.setCssOverride(item.getName());
            form.setCssOverrideReference(
                Reference.toExternalString(item.getReferenceFromRoot()));
        }

        getCoachDesignerEditor().refreshObject(model);
    }

    /**
     * Undo applies the old reference through the same method; a null old reference clears the
     * reference again.
     */
    protected class ChangeCssOverrideCommand extends Command {
        private Reference<POType.ManagedAsset> oldAssetRef;
        private Reference<POType.ManagedAsset> newAssetRef;

        public ChangeCssOverrideCommand(Reference<POType.ManagedAsset> oldAssetRef,
                                           Reference<POType.ManagedAsset> newAssetRef) {
            this.oldAssetRef = oldAssetRef;
            this.newAssetRef = newAssetRef;
        }

        public void execute() {
            changeCssOverride(newAssetRef);
        }

        public void undo() {
            changeCssOverride(oldAssetRef);
        }
    }

    /**
     * Marks the service editor dirty only after the conversion succeeds. Any exception goes to the
     * plugin's handler instead of reaching the mouse listener.
     */
    public void transformCoachXml() {
        try {
            getCoachDesignerEditor().getSelectedCoach().convertXmlToHtml();
            getCoachDesignerEditor().getMPServiceEditor().setDirty(true);
        } catch (Exception e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
        }
    }
}
