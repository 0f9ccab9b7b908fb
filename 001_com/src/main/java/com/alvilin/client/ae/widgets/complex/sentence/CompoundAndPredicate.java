/*
 * Combines several predicates with logical AND, checking them in list order and stopping at the
 * first one that returns false.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CompoundAndPredicate implements ContentPredicate
{
	private List predicates = new ArrayList();
	
	public CompoundAndPredicate(ContentPredicate s1, ContentPredicate s2)
	{
		predicates.add(s1); predicates.add(s2);
	}

	public CompoundAndPredicate(ContentPredicate s1, ContentPredicate s2, ContentPredicate s3)
	{
		predicates.add(s1); predicates.add(s2); predicates.add(s3);
	}
	
	public CompoundAndPredicate(ContentPredicate s1, ContentPredicate s2, ContentPredicate s3, ContentPredicate s4)
	{
		predicates.add(s1); predicates.add(s2); predicates.add(s3);predicates.add(s4);
	}
	
	public CompoundAndPredicate(ContentPredicate[] s)
	{
		// Arrays.asList gives a fixed-size list backed by the given array.
		predicates = Arrays.asList(s);
	}
	
	public boolean evaluate()
	{
		// An empty list evaluates to false, not to the vacuous true.
		if (predicates.size()==0)
			return false;
		for (Iterator i = predicates.iterator();i.hasNext();)
		{
			if (!((ContentPredicate)i.next()).evaluate())
				return false;
		}
		return true;
	}
}
