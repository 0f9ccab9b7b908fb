package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.ui.IEditorInput;

/**
 * Editor input of a multi-page editor whose pages edit several library items. It stands for the
 * input it was made from and keeps one TWEditorInput per library item id, so every page that edits
 * an item shares one input.
 */
public class TWEditorMultiInput extends TWEditorInput {

    /**
     * Inputs are keyed by library item id, in the order they were added. The first entry is the
     * input this one was made from.
     */
    private final Map inputs = new LinkedHashMap();

    public TWEditorMultiInput(TWEditorInput input) {
        // This input takes the model and item of the given one, and the given one is kept in the
        // map as well.
        super(input.getModel(), input.getLibraryItem());
        inputs.put(input.getLibraryItem().getId(), input);
    }

    /**
     * With an item, the input kept under the item's id gets the model, or a new input is kept for
     * it. Without an item, every input (this one included) whose model has the same id as the given
     * model gets it.
     */
    public void createOrUpdateEditorInput(AEEditorModel model, TWLibraryItem item) {
        if (item != null) {
            TWEditorInput input = (TWEditorInput) inputs.get(item.getId());
            if (input == null) {
                inputs.put(item.getId(), new TWEditorInput(model, item));
            } else {
                input.setModel(model);
            }
            // When the item is this input's own item, this input is kept in step too.
            if (item.getId().equals(getLibraryItem().getId())) {
                setModel(model);
            }
            return;
        }
        // Without an item, inputs are matched by model id. Inputs with no model, and a model with
        // no id, are left unchanged.
        Object modelId = model.getId();
        for (Iterator i = inputs.values().iterator(); i.hasNext();) {
            TWEditorInput input = (TWEditorInput) i.next();
            if (input.getModel() != null && modelId != null && modelId.equals(input.getModel().getId())) {
                input.setModel(model);
            }
        }
        // This input is not in the map, which holds the input it was made from, so it is checked
        // on its own.
        if (getModel() != null && modelId != null && modelId.equals(getModel().getId())) {
            setModel(model);
        }
    }

    /**
     * The input kept for the library item with this id, or null.
     */
    public IEditorInput getEditorInput(Object itemId) {
        return (IEditorInput) inputs.get(itemId);
    }
}
