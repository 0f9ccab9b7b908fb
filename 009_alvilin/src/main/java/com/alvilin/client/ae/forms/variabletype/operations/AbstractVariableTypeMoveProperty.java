/*
 * Reorders the properties of a class definition by swapping one target property with its
 * neighbour, then repaints the editor; it is the shared base for the up and down move operations.
 * moveUp and moveDown each swap two slots in place and write the list back through setProperties.
 * Subclasses pair one move with the other for do and undo, and call refresh after each move.
 */
package com.alvilin.client.ae.forms.variabletype.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.variabletype.VariableTypeEditor;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.List;

/**
 * A Properties operation to move a Variable within the Variable editor with undo
 * support 
 *
 */
public abstract class AbstractVariableTypeMoveProperty extends TWEditorOperation {
	private TWClassDefinitionData definitionData;
	private TWClassProperty target;
	private VariableTypeEditor editor;
    
    /**
     * Creates the an operation for moving properties withing the Variable editor
     * 
     * @param name
     * @param editor
     * @param definitionModel
     */
    public AbstractVariableTypeMoveProperty(String name, 
    		VariableTypeEditor editor, TWClassDefinitionData definitionModel, TWClassProperty target) {
        super(name);
        this.editor = editor;
        this.definitionData = definitionModel;
        this.target = target;
    }
    protected void moveUp() {
        List properties = definitionData.getProperties();
        int targetPos = properties.indexOf(target);
        // For list [a, b, c] with target c at index 2, slot 2 takes b and slot 1 takes c, giving
        // [a, c, b]; moveDown mirrors this with the following slot.
        Object prevProperty = properties.get(targetPos - 1);
        properties.set(targetPos, prevProperty);
        properties.set(targetPos - 1, target);
        definitionData.setProperties(properties);
    }
    
    protected void moveDown() {
        List properties = definitionData.getProperties();
        int targetPos = properties.indexOf(target);
        Object prevProperty = properties.get(targetPos + 1);
        properties.set(targetPos, prevProperty);
        properties.set(targetPos + 1, target);
        definitionData.setProperties(properties);
    }
    
    protected void refresh() {
        // Drawing of the properties control is suspended across both the model refresh and the
        // selection refresh, and turned back on only at the end.
        editor.getEditorView().getProperties().getControl().setRedraw(false);
        editor.refreshModel();
        editor.getEditorView().refreshSelection();
        editor.getEditorView().getProperties().getControl().setRedraw(true);
    }
}
