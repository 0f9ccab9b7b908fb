/*
 * A read-only combo that lists the simulation scenario names of the BPD given by bpdId. The edited
 * value is the BpmnObjectId of the chosen scenario. setBpdId and setValue both rebuild the list
 * through updateDisplay, which also selects the entry whose id equals the current value. A user
 * selection is turned back into an id by matching its name.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SubProcessScenarioPropertyEditor extends LabelPropertyEditor {

    private Combo widget;

    /**
     * Until setBpdId is called this stays null and the combo stays empty.
     */
    private ResolvedID<POType.BPD> bpdId;

    /**
     * Maps BpmnObjectId keys to scenario names and is rebuilt on every updateDisplay.
     */
    private Map scenarioNames;

    public void setBpdId(ResolvedID<POType.BPD> bpdId) {
        this.bpdId = bpdId;
        updateDisplay();
    }

    protected void createEditorWidget(Composite parent, Map settings) {
        int style = SWT.READ_ONLY | SWT.BORDER;
        editorWidget = toolkit.createCombo(parent, style);
        widget = (Combo) editorWidget;
        widget.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                updateValue();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));
    }

    /**
     * Reverse lookup by name: the first key in iteration order whose name equals the combo text is
     * reported. If two scenarios share a name, the id reported depends on map order. No match, or
     * no map, reports nothing.
     */
    public void updateValue() {
        String text = widget.getText();
        if (scenarioNames != null) {
            Iterator it = scenarioNames.keySet().iterator();
            while (it.hasNext()) {
                BpmnObjectId id = (BpmnObjectId) it.next();
                String name = (String) scenarioNames.get(id);
                if (name.equals(text)) {
                    valueChanged(id);
                    break;
                }
            }
        }
    }

    protected void setObjectData(Object data) {
        super.setObjectData(data);
    }

    protected boolean disableEditorWidgetIfReadOnly() {
        return true;
    }

    public void setValue(Object value) {
        super.setValue(value);
        updateDisplay();
    }

    protected void updateDisplay() {
        scenarioNames = null;
        if (bpdId != null) {
            scenarioNames = getScenarioNames(bpdId);
        }
        if (scenarioNames != null) {
            // Items follow the map's key iteration order. selectedIndex stays -1 when no key
            // equals the current value, and SWT ignores that index, leaving nothing selected.
            String[] text = new String[scenarioNames.size()];
            Iterator it = scenarioNames.keySet().iterator();
            int index = 0;
            int selectedIndex = -1;
            while (it.hasNext()) {
                BpmnObjectId key = (BpmnObjectId) it.next();
                String name = (String) scenarioNames.get(key);
                if (key.equals(value)) {
                    selectedIndex = index;
                }
                text[index++] = name;
            }
            if (!widget.isDisposed()) {
                widget.setItems(text);
                widget.select(selectedIndex);
            }
        } else {
            // Without a BPD or its scenarios the combo is emptied and its text cleared.
            if (!widget.isDisposed()) {
                widget.setItems(new String[0]);
                widget.setText("");
            }
        }
    }

    /**
     * Resolves the BPD in the library through its own versioning context and id. The item's
     * element is cast to TWTreeBPDElement, and null is returned for a null id or an item that is
     * not found.
     */
    protected Map getScenarioNames(ResolvedID<POType.BPD> id) {
        if (id != null) {
            TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(id.getVersioningContext(), id.getId());
            if (item != null) {
                TWTreeBPDElement element = (TWTreeBPDElement) item.getElement();
                return element.getSimulationScenarioNames();
            }
        }
        return null;
    }
}
