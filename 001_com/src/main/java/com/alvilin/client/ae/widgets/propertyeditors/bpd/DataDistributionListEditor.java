/*
 * Edits a BPDDataDistributionList with a combo that lists each distribution by its object id,
 * labelled by its kind of distribution, and a DataDistributionEditor that shows the selected one.
 * setValue moves the property-change listener from the old list to the new one and reloads the
 * combo entries. updateUI then pushes the selected id into the combo and the selected distribution
 * into the child editor. Picking a combo entry never changes the list directly: it runs a
 * ChangePropertyCommand through the diagram editor, and the list's resulting property change
 * returns through propertyChange to refresh the display. createControl must run before
 * setDiagramEditor or setValue, since both use the child widgets it creates.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDDataDistribution;
import com.alvilin.bpd.model.runtime.BPDDataDistributionList;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorResizedEvent;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.data.analysis.Distribution;
import com.alvilin.data.analysis.Histogram;
import com.alvilin.data.analysis.NormalDistribution;
import com.alvilin.data.analysis.SingleValue;
import com.alvilin.data.analysis.UniformDistribution;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DataDistributionListEditor extends AbstractPropertyEditor {

    /**
     * Loaded from this package's "messages" resources; getDisplayName takes its combo labels from
     * it.
     */
    private static final I18nMessages messages = I18nMessages.getI18nMessages(DataDistributionListEditor.class.getPackage().getName() + ".messages");

    private ComboStringPropertyEditor2 distributionSelector;
    private DataDistributionEditor distributionEditor;
    private TWDiagramEditor diagramEditor;

    /**
     * Only the combo's control is returned, although the child distribution editor is created in
     * the same parent.
     */
    public Control getControl() {
        return distributionSelector.getControl();
    }

    /**
     * Also hands the diagram editor to the child editor, and executeCommand needs it set before
     * the user changes the combo.
     */
    public void setDiagramEditor(TWDiagramEditor diagramEditor) {
        this.diagramEditor = diagramEditor;
        distributionEditor.setDiagramEditor(diagramEditor);
    }

    protected void updateControls(boolean enabled, boolean readOnly) {
        distributionSelector.setEnabledAndReadOnly(enabled, readOnly);
        distributionEditor.setEnabledAndReadOnly(enabled, readOnly);
    }

    /**
     * Left empty because a combo choice leaves this editor at once as a command rather than on
     * updateValue.
     */
    public void updateValue() {
    }

    protected void executeCommand(Command command) {
        diagramEditor.executeCommand(command);
    }

    public void setValue(Object value) {
        // The listener comes off the previous list before super.setValue replaces it, otherwise
        // the old list would keep refreshing this editor.
        if (getValue() != null)
            ((TWModelObject) getValue()).removePropertyChangeListener(this);

        super.setValue(value);

        // Keys and labels are filled in the list's order, so combo entry i pairs id i with label
        // i; when value is null the combo keeps its previous entries and only its selection is
        // cleared by updateUI.
        List keys = new ArrayList();
        List values = new ArrayList();

        if (value != null) {
            ((TWModelObject) getValue()).addPropertyChangeListener(this);
            BPDDataDistributionList list = (BPDDataDistributionList) value;
            for (Iterator it = list.getDistributions().iterator(); it.hasNext();) {
                BPDDataDistribution distribution = (BPDDataDistribution) it.next();
                keys.add(distribution.getBpmnId().getObjectId());
                values.add(getDisplayName(distribution));
            }
            distributionSelector.updateDisplayValues(keys, values);
        }

        updateUI();
    }

    public void createControl(Composite parent, TWToolkit toolkit, Map settings) {
        super.createControl(parent, toolkit, settings);

        distributionSelector = new ComboStringPropertyEditor2();
        Map s = new HashMap();
        // The key and value settings get placeholders because the real entries are set later by
        // updateDisplayValues in setValue; only "display" comes from this editor's own settings.
        s.put("comboDisplayKeys", "dummy");
        s.put("comboDisplayValues", "dummy");
        s.put("display", settings.get("display"));
        distributionSelector.createControl(parent, toolkit, s);
        distributionSelector.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Reads the current value field when the event fires, not when the listener is
                // created. This assumes a non-null list, whose selected id may be null.
                BPDDataDistributionList list = (BPDDataDistributionList) value;
                BpmnObjectId oldValue = list.getSelectedDistributionId();
                BpmnObjectId newValue = new BPDObjectIdImpl((String) evt.getNewValue());

                // A command is issued only when the chosen id differs from the list's current one,
                // so picking the already selected entry adds no command.
                if (!newValue.equals(oldValue))
                    executeCommand(new ChangePropertyCommand(list, "selectedDistributionId", oldValue, newValue));
            }
        });

        distributionEditor = new DataDistributionEditor();
        s = new HashMap();
        // The child editor gets an empty settings map.
        distributionEditor.createControl(parent, toolkit, s);
        // Resize events from the child editor are fired again with this editor as source, so
        // containers relayout when the distribution form changes size.
        distributionEditor.addPropertyEditorEventListener(new PropertyEditorEventAdapter() {
            public void propertyEditorResized(PropertyEditorEvent event) {
                fireResized(new PropertyEditorResizedEvent(DataDistributionListEditor.this));
            }
        });
    }

    /**
     * The label follows the runtime class of the wrapped Distribution, checked in this order; any
     * other class, and null, falls to the "unknown" label.
     */
    protected String getDisplayName(BPDDataDistribution dist) {
        Distribution distribution = dist.getDistribution();
        if (distribution instanceof SingleValue)
            return messages.getString("DataDistributionListEditor.fixed");
        else if (distribution instanceof UniformDistribution)
            return messages.getString("DataDistributionListEditor.uniform");
        else if (distribution instanceof NormalDistribution)
            return messages.getString("DataDistributionListEditor.normal");
        else if (distribution instanceof Histogram)
            return messages.getString("DataDistributionListEditor.histogram");

        else
            return messages.getString("DataDistributionListEditor.unknown");

    }

    /**
     * Reached through the listener registered on the list in setValue, e.g. after the selection
     * command runs, and refreshes the whole display.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        updateUI();
    }

    /**
     * With no list or no selected distribution, the combo is set to null and the child editor
     * receives null.
     */
    protected void updateUI() {
        BPDDataDistributionList list = (BPDDataDistributionList) value;

        BPDDataDistribution selected = null;
        if (list != null)
            selected = list.getSelectedDataDistribution();

        distributionSelector.setValue(selected == null ? null : selected.getBpmnId().getObjectId());
        distributionEditor.setValue(selected);
    }

}
