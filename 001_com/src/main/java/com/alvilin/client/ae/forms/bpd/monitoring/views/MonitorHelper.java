/*
 * Finds the BPD model behind the active workbench editor, reaching through the multi-page editor
 * to its embedded BPD editor, and returns null for any other editor.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.internal.Workbench;

public class MonitorHelper
{

	public static TWBPDAEModel getCurrentEditorModel()
	{
        IEditorPart activeEditor = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        
        if ( activeEditor instanceof BPDEditor )
        {
        	BPDEditor editor = (BPDEditor)activeEditor;
        	return editor.getModel();
        }
        else if ( activeEditor instanceof MPBPDEditor )
        {
        	MPBPDEditor editor = (MPBPDEditor)activeEditor;
        	return editor.getBPDEditor().getModel();
        }
        // Also reached when no editor is active, since instanceof is false for null.
        return null;
    }

}
