package com.alvilin.client.ae.forms.coachDesigner.actions;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class DesignStyleActionDelegate implements IEditorActionDelegate {

    private static final Logger log = Logger.getLogger(DesignStyleActionDelegate.class);
    
    // The editor and its style actions are shared by all instances of this delegate
    private static CoachDesignerEditor editor;
    
    private static ArrayList actions = new ArrayList();

    // Track the current active editor and the actions registered for it.
    @Override
    public void setActiveEditor(IAction action, IEditorPart targetEditor) {
        
        // Do nothing if we're called before an editor has been activated.
        if (targetEditor == null) {
            return;
        }
        

        // A different coach designer editor means the tracked actions belong to the old one, so
        // the list starts over before this action is added.
        if (editor != ((MPServiceEditor) targetEditor).getCoachDesignerEditor()) {
            actions = new ArrayList();
        }
        
        editor = ((MPServiceEditor) targetEditor).getCoachDesignerEditor();
        
        // Duplicates are not filtered; the same action added twice is simply updated twice in run.
        actions.add(action);
        
        // Do an initial sync of the button with the editor's current style
        this.updateButton(action);
    }

    /**
     * Maps the id suffix to a design style: "designView" is STYLE_DESIGNONLY, "splitView" is
     * STYLE_SPLIT, "codeView" is STYLE_CODEONLY. Any other id throws, so every action wired to this
     * delegate must end in one of these suffixes.
     */
    private int getStyleForActionId(IAction action) {
        String id = action.getId();

        if (id.endsWith("codeView")) {
            return CoachDesignerEditor.STYLE_CODEONLY;
        }

        if (id.endsWith("splitView")) {
            return CoachDesignerEditor.STYLE_SPLIT;
        }

        if (id.endsWith("designView")) {
            return CoachDesignerEditor.STYLE_DESIGNONLY;
        }

        throw new RuntimeException("Illegal id of DesignStyleActionDelegate action (" + id + ")");
    }
    
    private void updateButton(IAction action) {
        if (log.isDebugEnabled()) {
            log.debug("Updating button for " + editor + " ,  " + action);
        }
        // Nothing can be synced before an editor has been activated, so the button keeps its
        // current state.
        if (editor == null) {
            return;
        }
        int type = getStyleForActionId(action);
        int ctype = editor.getDesignStyle();
        
    	if (log.isDebugEnabled()) {
            log.debug("Updating button for " + action.getId() + " to " + (type == ctype));
        }
        // Checked only when this button's style equals the editor's current style, so at most one
        // of the three buttons ends up checked.
        action.setChecked(type == ctype);
    }

    @Override
    public void run(IAction action) {
        int type = getStyleForActionId(action);
        // Assumes setActiveEditor has already run; with no editor this throws a
        // NullPointerException.
        editor.changeDesignStyle(type);
        action.setChecked(true);
        
        // Update all tracked actions
        for (Iterator iter = actions .iterator(); iter.hasNext(); ) {
        	IAction act = (IAction) iter.next();
        	if (log.isDebugEnabled()) {
                log.debug("Also updating " + act.getId());
        	}
        	updateButton(act);
        }
        
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection) {
    	if (log.isDebugEnabled()) {
            log.debug("SELECTION CHANGED IN " + action);
    	}
        updateButton(action);
    }

}
