/*
 * Prepares a library element selector's creation wizard by forcing a fixed type on it.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca;

import com.alvilin.client.ae.forms.undercoveragent.wizard.CreateNewUnderCoverAgentWizard;
import com.alvilin.client.ae.widgets.propertyeditors.common.ILibraryElementSelectorWizardInitializer;
import com.alvilin.client.ae.wizards.ITWNewWizard;

import java.math.BigDecimal;

public class EventScheduleTypeWizardInitializer
    implements ILibraryElementSelectorWizardInitializer
{
	/**
	 * The wizard must be a CreateNewUnderCoverAgentWizard; any other ITWNewWizard fails the cast
	 * with ClassCastException.
	 */
	@SuppressWarnings( "unchecked" )
	public void initializeWizard(ITWNewWizard wizard)
	{
		((CreateNewUnderCoverAgentWizard) wizard).forceType(BigDecimal.valueOf(2));
	}
}
