package com.alvilin.client.ae.sm.forms.service.propertysheet.line.editors;

import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.EndState;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * Wrapper around an End State selected from a Component literal object.
 */
public class LineLinkSelection extends LabelPropertyEditor {

    /**
     * Shows the end state chosen for a process link as rich text, with a button that opens
     * LineLinkPopup to change it.
     */
    EndState currentEndState;
    TWProcessLink model;

    private FormText formText;
    private Button select;
    private Composite widget;

    private Image image;

    protected void createEditorWidget(Composite parent, Map settings) {

        // Create the container composite.
        editorWidget = widget = toolkit.createComposite(parent);
        editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));

        widget.setLayout(toolkit.createEditorGridLayout());

        // Contents are filled in by updateUI.
        formText = toolkit.createFormText(widget, false);
        
        // Fix the height
        GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1);
        // A fixed height of 16 pixels keeps the one-line text from resizing the row when its
        // content changes.
        gd.heightHint = 16;
        formText.setLayoutData(gd);

        // Sink events
        formText.addHyperlinkListener(new IHyperlinkListener() {
            public void linkEntered(final HyperlinkEvent e) {
            }

            public void linkExited(final HyperlinkEvent e) {
            }

            // Hyperlinks in the text are accepted but do nothing.
            public void linkActivated(final HyperlinkEvent e) {
                // todo, handle linking directly off of the Script.
            }
        });

        select = toolkit.createButton(widget, "Select...", SWT.NONE);
        select.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
        select.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Popup of possible values to select.
                LineLinkPopup popup = new LineLinkPopup(model, image, select.getShell());
                // Only the first selected end state is used; a cancelled or empty selection leaves
                // the value unchanged.
                List endstates = popup.openAndReturn();
                if (endstates != null && endstates.size() > 0) {
                    EndState st = (EndState) endstates.get(0);
                    // The id, not the EndState object, is stored as the property value; refresh
                    // maps it back by matching ids.
                    valueChanged(st.getId());
                }
            }
        });

        widget.layout();

        widget.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(final DisposeEvent e) {
            	// Nothing for us the clean up here.
            }
        });
    }

    public void updateValue() {
    }

    public void setData(TWModelObject data) {
        model = (TWProcessLink) data;
        super.setData(data);
    }

    /**
     * A null value skips refresh, so the previously displayed end state stays shown.
     */
    public void setValue(Object value) {
        super.setValue(value);
        if (!editorWidget.isDisposed()) {
            if (value != null) refresh();
        }
    }

    /**
     * Refresh as the model has changed.
     */
    public void refresh() {
        if (!editorWidget.isDisposed()) {
            // Find the end state matching the current value.
            currentEndState = null;
            try {
            	List endstates = model.getFromItem().getTWComponentEndStates();
            	Iterator iter = endstates.iterator();
            	while (iter.hasNext()) {
            		EndState es = (EndState) iter.next();
            		// No break: if several end states share the id, the last one wins.
            		if (es.getId().equals(value)) {
            			this.currentEndState = es;
            		}
            	}
            	TWProcessItem item = model.getFromItem();
            	image = ServiceEditor.getEndStateImageForComponent(item.getTWComponentName());
            } catch (AlraNoException e) {
            	// On failure the text is still updated, showing the last image and whatever end
            	// state was found before the error.
            	e.printStackTrace();
            }
            updateUI();
        }
    }

    private void updateUI() {
        TWProcessItem item = model.getFromItem();
    	if (currentEndState == null) {
            formText.setText("<form><p>&lt;none&gt;</p></form>", true, false);
        } else {
            // Get a rendering from the respective component.
            String label = item.getTWComponentPO().displayEndState(currentEndState);
            // The label goes through fixString because FormText parses the string as markup; an
            // end state name containing "<" or "&" would otherwise break the form.
            formText.setText("<form><p>" + (image != null ? "<img href=\"image\"/>" + "   " : "") + fixString(label) + "</p></form>", true, false);
            if (image != null) formText.setImage("image", image);
        }
    }

    private String fixString(String label) {
        // The ampersand must be escaped first, or the "&" inside the "&lt;" and "&gt;" added next
        // would be escaped a second time.
        label = StringUtilities.replaceString(label, "&", "&amp;", false);
        label = StringUtilities.replaceString(label, "<", "&lt;", false);
        label = StringUtilities.replaceString(label, ">", "&gt;", false);
        return label;
    }

    /**
     * Updates the control as appropriate base on the given flags.
     *
     * @param enabled   true if this editor is enabled
     * @param readOnly  true if this editor is read only
     */
    protected void updateControls(boolean enabled, boolean readOnly) {
        super.updateControls(enabled, readOnly);

        // The select button is usable only when the editor is both enabled and writable.
        select.setEnabled(enabled && !readOnly);
    }
}
