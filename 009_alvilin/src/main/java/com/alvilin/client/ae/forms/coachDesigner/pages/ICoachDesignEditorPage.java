/*
 * Contract for a coach designer page: the editor creates its control under a parent, hands it form
 * data, routes edit actions through supportAction and doAction, and finally disposes it.
 */
package com.alvilin.client.ae.forms.coachDesigner.pages;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;

import org.eclipse.swt.widgets.Composite;

public interface ICoachDesignEditorPage {

	public abstract boolean supportAction(String textAction);
	
	public abstract void doAction(String action);
	
	public abstract void dispose();

	public abstract void createControl(Composite parent, CoachDesignerEditor editor);

	public abstract void setCoachFormData(CoachFormData defaultCoachFormData);

	public abstract Composite getRootControl();
}
