/*
 * Editor action delegate for the coach designer: setActiveEditor keeps the target editor as a
 * CoachDesignerEditor, and run checks whether the invoking action's id ends in "debug".
 */
package com.alvilin.client.ae.forms.coachDesigner.actions;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class ServicePlayback implements IEditorActionDelegate {
    
    
    private CoachDesignerEditor editor;

    
    public void setActiveEditor(IAction action, IEditorPart targetEditor) {
        // The cast throws ClassCastException for an editor of any other type; a null target is
        // stored as null.
        editor = (CoachDesignerEditor) targetEditor;
    }

    public void run(IAction action) {
        
        boolean doDebug = action.getId().endsWith("debug");
    }

    public void selectionChanged(IAction action, ISelection selection) {
        
    }
}
