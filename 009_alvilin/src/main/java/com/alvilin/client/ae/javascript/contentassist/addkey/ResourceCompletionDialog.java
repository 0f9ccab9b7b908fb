/*
 * Modal dialog that edits a `ResourceCompletionModel` through three property editors: a free-text
 * key, a documentation-style text field and a library selector set to resource bundle groups. Each
 * editor is bound to the model with `setData` and reports changes to `propertyChange`, which
 * copies the new value into the model by property name. `startedEditing` and `endedEditing` track
 * the editor being edited and flush it with `updateValue` before another takes over. `getAdapter`
 * supplies the library versioning context to the selector.
 */
package com.alvilin.client.ae.javascript.contentassist.addkey;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ResourceCompletionDialog extends TitleAreaDialog implements PropertyChangeListener, PropertyEditorEventListener, IAdaptable {
    private ResourceCompletionModel model;
    private LibraryElementSelectorEditor resourceSelectorEditor;
    private FreeTextPropertyEditor keyName;
    private DocumentationPropertyEditor textName;

    /**
     * Editor currently being edited, or null; the editing callbacks keep at most one open at a
     * time.
     */
    private TWPropertyEditor currentOpenEditor;


    public ResourceCompletionDialog(Shell parentShell, ResourceCompletionModel model) {
        super(parentShell);
        // Application-modal and resizable; callers may pass a null parent shell.
        setShellStyle(SWT.TITLE | SWT.APPLICATION_MODAL | SWT.RESIZE);
        this.model = model;
    }

    protected Control createDialogArea(Composite parent) {
        Composite root = (Composite) super.createDialogArea(parent);

        Composite composite = new Composite(root, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_VERTICAL));
        // Three-column grid that the editors' controls share.
        composite.setLayout(new GridLayout(3, false));

        TWToolkit toolkit = new TWToolkit(composite.getDisplay());
        keyName = new FreeTextPropertyEditor();

        // Name and property name equal the model's constants, so change events can be routed back
        // to the right setter by name.
        Map settings = new HashMap();
        settings.put("name", ResourceCompletionModel.KEY);
        settings.put("propertyName", ResourceCompletionModel.KEY);
        settings.put("display", "Key");
        keyName.setName(ResourceCompletionModel.KEY);
        keyName.setPropertyName(ResourceCompletionModel.KEY);
        keyName.createControl(composite, toolkit, settings);
        keyName.setData(model);
        keyName.addPropertyChangeListener(this);
        keyName.addPropertyEditorEventListener(this);

        textName = new DocumentationPropertyEditor();
        settings = new HashMap();
        settings.put("name", ResourceCompletionModel.TEXT);
        settings.put("propertyName", ResourceCompletionModel.TEXT);
        settings.put("display", "Text");
        textName.setName(ResourceCompletionModel.TEXT);
        textName.setPropertyName(ResourceCompletionModel.TEXT);
        textName.createControl(composite, toolkit, settings);
        textName.setData(model);
        textName.addPropertyChangeListener(this);
        textName.addPropertyEditorEventListener(this);

        // Unlike the other two, the selector gets no editor-event listener, so it never becomes
        // `currentOpenEditor`.
        resourceSelectorEditor = new LibraryElementSelectorEditor();
        // Lets the selector ask this dialog, through `getAdapter`, for the versioning context it
        // browses.
        resourceSelectorEditor.setAdapter(this);
        settings = new HashMap();
        settings.put("name",  ResourceCompletionModel.RESOURCE);
        settings.put("propertyName",  ResourceCompletionModel.RESOURCE);
        settings.put("display", "Localization Resource");
        settings.put("hideNew", "true");
        // Restricts the selector to library elements of the resource bundle group type.
        settings.put("libraryType", POType.ResourceBundleGroup);
        resourceSelectorEditor.setName(ResourceCompletionModel.RESOURCE);
        resourceSelectorEditor.setPropertyName(ResourceCompletionModel.RESOURCE);
        resourceSelectorEditor.createControl(composite, toolkit, settings);
        resourceSelectorEditor.addPropertyChangeListener(this);
        resourceSelectorEditor.setData(model);

        getShell().setText("Create New Key in Localization Resources");
        setTitle("Create new Key in Localization Resources");
        setMessage("Pick the Localization Resources and Key Name to put the text into.");

        return root;
    }

    /**
     * Routes each event to the matching model setter by property name and ignores other names;
     * resource values are cast to `Reference` and key and text to `String`, so a value of another
     * type throws `ClassCastException`.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (ResourceCompletionModel.RESOURCE.equals(evt.getPropertyName())) {
            model.setResource((Reference) evt.getNewValue());
        }
        if (ResourceCompletionModel.TEXT.equals(evt.getPropertyName())) {
            model.setText((String) evt.getNewValue());
        }
        if (ResourceCompletionModel.KEY.equals(evt.getPropertyName())) {
            model.setKey((String) evt.getNewValue());
        }
    }

    public void startedEditing(PropertyEditorEvent event) {
        // When a different editor starts, the previous one is cleared before `updateValue`, so any
        // callback fired during the flush sees no open editor; restarting the same editor keeps it
        // current without a flush.
        if( currentOpenEditor != null ) {
            if( currentOpenEditor != event.getEditor() ) {
                TWPropertyEditor tmp = currentOpenEditor;
                currentOpenEditor = null;
                tmp.updateValue();
            }
        }
        currentOpenEditor = event.getEditor();
    }


    /**
     * Flushes whichever editor is open, regardless of which editor sent the event.
     */
    public void endedEditing(PropertyEditorEvent event) {
        if( currentOpenEditor != null ) {
            TWPropertyEditor tmp = currentOpenEditor;
            currentOpenEditor = null;
            tmp.updateValue();
        }
    }

    /**
     * Rejected input, focus loss and resizing need no action in this dialog.
     */
    public void inputRejected(InputRejectedPropertyEditorEvent event) {
    }

    public void propertyEditorFocusLost(PropertyEditorEvent event) {
    }

    public void propertyEditorResized(PropertyEditorEvent event) {
    }

    /**
     * Only `VersioningContext` is answered; every other adapter type gives null.
     */
    public Object getAdapter(Class adapter) {
        if (adapter == VersioningContext.class) {
            return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        }
        return null;
    }

}
