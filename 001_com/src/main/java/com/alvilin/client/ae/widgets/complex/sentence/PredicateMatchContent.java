package com.alvilin.client.ae.widgets.complex.sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * Predicates and sources are matched by index; each source whose predicate is true adds its
 * content, in the order they were added.
 */
public class PredicateMatchContent implements ContentSource
{
	private List predicates = new ArrayList();
	private List contentSources = new ArrayList();
	
	public PredicateMatchContent()
	{
	}
	
	public void generateContent(ContentBuilder context)
	{
		// a bit weird, in a case of multiple predicates matching, 
		// we allow all matching predicates to generate their content
		for (int i=0;i<predicates.size();i++)
		{
			if (((ContentPredicate)predicates.get(i)).evaluate())
			{
				((ContentSource)contentSources.get(i)).generateContent(context);
			}
		}
	}

	public void addContentSource(ContentPredicate predicate, ContentSource source)
	{
		predicates.add(predicate);
		contentSources.add(source);
	}
}
