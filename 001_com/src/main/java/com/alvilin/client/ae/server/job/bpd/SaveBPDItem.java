/*
 * Saves a BPD through SaveItem, taking the persistent object either from a diagram or from the
 * model of an open MPBPDEditor. After the save, postSave copies the stored last-modified time onto
 * the diagram and, when getEditor() returns one, lets its BPD editor finish its save.
 */
package com.alvilin.client.ae.server.job.bpd;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

public class SaveBPDItem extends SaveItem<POType.BPD>
{
	private final BPDBusinessProcessDiagramImpl diagram;

	public SaveBPDItem(BPDBusinessProcessDiagramImpl diagram)
	{
		super((AbstractLibraryPO) diagram.getBusinessProcessDiagramPo());
		this.diagram = diagram;
	}

	public SaveBPDItem(MPBPDEditor editor)
	{
		super((AbstractLibraryPO) ((BPDBusinessProcessDiagramImpl) editor.getAEEditorModel().getModelObject())
				.getBusinessProcessDiagramPo(), editor);
		// The cast is repeated here because the super call must come first and cannot store the
		// diagram.
		diagram = (BPDBusinessProcessDiagramImpl) editor.getAEEditorModel().getModelObject();
	}

	protected void postSave(TWLibraryItem<POType.BPD> bpdtwLibraryItem)
	{
		super.postSave(bpdtwLibraryItem);
		diagram.setModificationDate(getPO().getLastModified());
		if (getEditor() != null)
		{
			((MPBPDEditor) getEditor()).getBPDEditor().doSaveAfter(null);
		}
	}


}
