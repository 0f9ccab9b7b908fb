/*
 * Gives each VariableTool model a VariableEntryEditPart. Every other palette model is passed on to
 * the inherited palette factory together with its parent edit part.
 */
package com.alvilin.client.ae.sm.forms.service.palette;

import com.alvilin.client.ae.forms.bpd.palette.TWPaletteEditPartFactory;
import com.alvilin.client.ae.sm.forms.service.view.VariableTool;

import org.eclipse.gef.EditPart;

/** 
 * 
 * Customized PaletteEditPart factory for activities on the service palette 
 */ 
public class ServicePaletteEditPartFactory extends TWPaletteEditPartFactory 
{ 
	@Override
	public EditPart createEditPart( EditPart parentEditPart, Object model ) 
	{ 
		if(model instanceof VariableTool)
			return new VariableEntryEditPart((VariableTool)model);
		else
			return super.createEditPart( parentEditPart, model ); 
	} 
}
