/*
 * Combines several predicates with logical OR, checking them in list order and returning true at
 * the first that holds, so later ones are not evaluated.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CompoundOrPredicate implements ContentPredicate
{
	private List predicates = new ArrayList();
	
	public CompoundOrPredicate(ContentPredicate s1, ContentPredicate s2)
	{
		predicates.add(s1); predicates.add(s2);
	}

	public CompoundOrPredicate(ContentPredicate s1, ContentPredicate s2, ContentPredicate s3)
	{
		predicates.add(s1); predicates.add(s2); predicates.add(s3);
	}
	
	public CompoundOrPredicate(ContentPredicate s1, ContentPredicate s2, ContentPredicate s3, ContentPredicate s4)
	{
		predicates.add(s1); predicates.add(s2); predicates.add(s3);predicates.add(s4);
	}
	
	public CompoundOrPredicate(ContentPredicate[] s)
	{
		// Wraps the array as a fixed-size list.
		predicates = Arrays.asList(s);
	}
	
	public boolean evaluate()
	{
		// An empty list evaluates to false.
		if (predicates.size()==0)
			return false;
		for (Iterator i = predicates.iterator();i.hasNext();)
		{
			if (((ContentPredicate)i.next()).evaluate())
				return true;
		}
		// Reached only when every predicate returned false.
		return false;
	}
}
