/*
 * Loads the key aliases once from the client services delegate. The same read-only list serves as
 * both the keys and the displayed values, and it is empty if loading fails.
 */
package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class KeyAliasModel implements ComboEditorContentProvider
{
	private static final Logger logger = Logger.getLogger(KeyAliasModel.class);
	/**
	 * Null if the constructor's call failed.
	 */
	private List keys;

	public KeyAliasModel()
	{
		try
		{
			keys = Collections.unmodifiableList(
					ClientServicesDelegateFactory.getInstance().newInstance().getKnownKeyAliases());
		}
		catch (AlraNoException twe)
		{
			// Logged rather than rethrown, so the model still works, with no entries.
			logger.error("Exception getting key aliases", twe);
		}
	}

	public List getComboKeys()
	{
		if (keys == null)
			return Collections.EMPTY_LIST;
		return keys;
	}

	public List getComboValues()
	{
		if (keys == null)
			return Collections.EMPTY_LIST;
		return keys;
	}

	public int getDefaultValue()
	{
		return 0;
	}

}
