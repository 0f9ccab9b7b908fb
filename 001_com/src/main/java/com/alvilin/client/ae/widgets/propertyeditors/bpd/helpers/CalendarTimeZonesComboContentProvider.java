package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
*
* This class detects the current time zones
* and provides that info (not in GMT aware nomenclature) to the time zones combo
*
*/ 
public class CalendarTimeZonesComboContentProvider implements ComboEditorContentProvider
{
	
	private static List<String> allTimeZoneIDs;
	private static List<String> keyList;
	private static List<String> nameList;

	static
	{ 
		// The ID list is sorted once per class load and shared by every instance.
		allTimeZoneIDs = Arrays.asList(TimeZone.getAvailableIDs());
		Collections.sort(allTimeZoneIDs);

		nameList = CollectionsFactory.newArrayList();
		keyList = CollectionsFactory.newArrayList();

		//we are not removing/overriding the default time zone
		String useDefaultTimeZone  = "(use default)";
		nameList.add(useDefaultTimeZone);
		keyList.add(useDefaultTimeZone);

		// Keys and names are the same time zone IDs, in the same order.
		keyList.addAll(allTimeZoneIDs);
		nameList.addAll(allTimeZoneIDs);		
		
	}
	

	public List getComboKeys()
	{
		return keyList;
	}

	public List getComboValues()
	{
		return nameList;
	}

	public int getDefaultValue() 
	{
		return 0;
	}
	
}
