/*
 * Drives the file attachment tab of the coach designer property sheet. It builds its view once,
 * binds the control's file attachment element as the editing bean, and turns field edits into
 * undoable editor commands. The "File" field is special: its old and new values become managed
 * asset references, and ChangeFileAttachmentCommand applies them through changeFileAttachment,
 * which looks up the library item and writes its name and reference into the attachment. Other
 * fields go through the generic XML property command.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.FileAttachmentPresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FileAttachmentDocument;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FileAttachmentPresentationTabController extends
        FileAttachmentPresentationTabControllerAG {
    
    private final static Logger logger =
            Logger.getLogger(FileAttachmentPresentationTabController.class);

    private FileAttachmentPresentationTabView view;

    /**
     * The file attachment element taken from the model in setModel; changeFileAttachment writes to
     * it, so setModel must run before any "File" change.
     */
    private FileAttachmentDocument.FileAttachment fileAttachment;
    private XmlObject model;

    /**
     * Namespace that qualifies the reference and filename attribute names removed when the file is
     * cleared.
     */
    private static final String TW_NAMESPACE_URI
        = "http://alvilin.com/schema/coachdesigner";

    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * Builds and wires the view only on the first call; later calls return the existing control.
     */
    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new FileAttachmentPresentationTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * The model must be a ControlDocument.Control, because its file attachment is what gets bound
     * and later edited.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        fileAttachment = ((ControlDocument.Control) model).getFileAttachment();
        setBeans(fileAttachment);
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
                                      Object newValue) {
        if (logger.isDebugEnabled()) {
            logger.debug("propertyHasChanged(" + editor.getName()
                    + ", " + oldValue + ", " + newValue + ")");
        }

        // A "File" change is applied only when the model is a ControlDocument.Control; otherwise
        // nothing is run.
        if ("File".equals(editor.getName())) {
            if (model instanceof ControlDocument.Control) {
                Reference<POType.ManagedAsset> newAssetRef = castToReference(newValue);
                Reference<POType.ManagedAsset> oldAssetRef = castToReference(oldValue);
                // The old reference is kept so that undo can restore the earlier file.
                getEditor().executeCommand(
                    new ChangeFileAttachmentCommand(oldAssetRef, newAssetRef));
            }
        } else {
            getEditor().executeCommand(
                    new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(),
                            model, editor.getData(), editor.getPropertyName(),
                            oldValue, newValue));
        }
    }
    
    /**
     * Converts a String or Reference value into a managed asset reference;
     * any other value gives null.
     */
    private Reference<POType.ManagedAsset> castToReference(Object value) {
        
        if (value instanceof String) {
            return POType.ManagedAsset.cast(Reference.fromExternalString((String)value));
        } else if (value instanceof Reference) {
            return POType.ManagedAsset.cast((Reference)value);
        }
        
        return null;
    }

    /**
     * Versioning context of the service being edited; it is used to find the selected asset in the
     * library.
     */
    protected VersioningContext getServiceVersioningContext() {
        return getCoachDesignerEditor().getMPServiceEditor().getServiceModel()
            .getService().getVersioningContext();
    }

    /**
     * A non-null reference is resolved to a library item whose name becomes the filename and whose
     * root reference becomes the stored reference string. Null removes both attributes through an
     * XML cursor. Either way, the designer redraws the model afterwards.
     */
    protected void changeFileAttachment(Reference<POType.ManagedAsset> newAssetRef) {
        if (newAssetRef != null) {
            TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode()
                .findLibraryItem(getServiceVersioningContext(), newAssetRef);
            fileAttachment.setFilename(item.getName());
            fileAttachment.setReference(
                Reference.toExternalString(item.getReferenceFromRoot()));
            
            // Anchor text is filled from the item name only when it is null or empty, so text the
            // user typed is kept.
            if (fileAttachment.getAnchorText() == null || "".equals(fileAttachment.getAnchorText()) ) {
                fileAttachment.setAnchorText(item.getName());
            }
        } else {
            // go into the underlying xml object and remove reference and filename attributes
            XmlCursor cursor = fileAttachment.newCursor();
            cursor.removeAttribute(new QName(TW_NAMESPACE_URI, "reference"));
            cursor.removeAttribute(new QName(TW_NAMESPACE_URI, "filename"));
        }

        getCoachDesignerEditor().refreshObject(model);
    }

    protected class ChangeFileAttachmentCommand extends Command {
        private Reference<POType.ManagedAsset> oldAssetRef;
        private Reference<POType.ManagedAsset> newAssetRef;

        public ChangeFileAttachmentCommand(Reference<POType.ManagedAsset> oldAssetRef,
                                           Reference<POType.ManagedAsset> newAssetRef) {
            this.oldAssetRef = oldAssetRef;
            this.newAssetRef = newAssetRef;
        }

        /**
         * Undo calls the same method with the old reference. A null old reference removes the
         * filename and reference attributes again but leaves the anchor text.
         */
        public void execute() {
            changeFileAttachment(newAssetRef);
        }

        public void undo() {
            changeFileAttachment(oldAssetRef);

        }
    }

}
