/*
 * Builds new, empty SavedSearchTeam objects and reports the SavedSearchTeam persistent type to the
 * parent factory. getInstance returns the single instance created when the class loads, since the
 * constructor is private.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

public class SavedSearchTeamFactory extends AbstractUnversionedPOFactory<POType.SavedSearchTeam, SavedSearchTeam>
{
	public static final String COPYRIGHT = "Copyright Example Vendor 2015.";
	static SavedSearchTeamFactory factory = new SavedSearchTeamFactory();

	public static SavedSearchTeamFactory getInstance()
	{
		return factory;
	}

	private SavedSearchTeamFactory()
	{
	}

	@Override
	protected POType.SavedSearchTeam getPOType()
	{
		return POType.SavedSearchTeam;
	}

	/**
	 * Alias for create; the object it returns is new and not saved.
	 */
	public SavedSearchTeam createSavedSearchTeam()
	{
		return create();
	}

	@Override
	public SavedSearchTeam create()
	{
		return new SavedSearchTeam();
	}
}
