/*
 * Shows a diagram flow as a link and, when followed, selects the matching element in the active
 * process diagram editor.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDSimulationFlowsAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractLineLinkEditor;
import com.alvilin.client.persistence.common.TWModelObject;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;

public class BPDLineLinkEditor extends AbstractLineLinkEditor {

	protected void setDiagramSelection(TWModelObject modelObject) {
		IEditorPart part = AEPlugin.getAEPlugin().getActiveWorkbenchWindow()
				.getActivePage().getActiveEditor();
		BPDEditor editor = null;
		// A simulation adapter is unwrapped to its flow object first, because the edit part
		// registry is looked up by model object.
		if (modelObject instanceof BPDSimulationFlowsAdapter) {
			modelObject = ((BPDSimulationFlowsAdapter) modelObject)
					.getFlowObject();
		}
		if (part instanceof BPDEditor) {
			editor = (BPDEditor) part;
		}
		// A multi-page editor contributes its inner BPDEditor; if neither kind of editor is
		// active, nothing is selected.
		if (part instanceof MPBPDEditor) {
			editor = ((MPBPDEditor) part).getBPDEditor();
		}
		if (editor == null) {
			return;
		}
		EditPart editPart = (EditPart) editor.getViewer().getEditPartRegistry()
				.get(modelObject);
		editor.getViewer().setSelection(new StructuredSelection(editPart));
	}

	protected String getLinkText(TWModelObject modelObject) {
		BPDFlow flow = (BPDFlow) modelObject;
		// Example: a flow named Approve that leads into a task named Review gives "Approve
		// (Review)".
		return flow.getName() + " (" + flow.getTargetPort().getObject().getName() + ")";
	}

}
