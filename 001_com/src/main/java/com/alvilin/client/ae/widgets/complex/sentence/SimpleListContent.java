/*
 * Writes a list of content sources, with optional content before the list, after it, between
 * items, and in place of the separator before the last item.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleListContent implements ContentSource
{
	private List items = new ArrayList();
	private ContentSource preListContent;
	private ContentSource postListContent;
	private ContentSource intraElementContent;
	private ContentSource beforeLastElementContent;
	
	public SimpleListContent()
	{
	}
	
	public void add(ContentSource source)
	{
		items.add(source);
	}

	public void generateContent(ContentBuilder ctx)
	{
		if (preListContent != null)
			preListContent.generateContent(ctx);
		Iterator i = items.iterator();
		// For items A, B, C with separator ", " and before-last " and ", A gets remaining 2 and
		// emits the separator, B gets 1 and emits " and ", and C gets 0 and emits nothing, giving
		// "A, B and C". With no before-last source the plain separator is used, and an empty list
		// runs no pass but still writes the pre- and post-list content.
		for (int remaining = items.size() - 1; remaining >= 0; remaining--)
		{
			((ContentSource)i.next()).generateContent(ctx);
			// remaining counts the elements still to come after this one
			if (remaining == 1 && beforeLastElementContent != null)
				beforeLastElementContent.generateContent(ctx);
			else
				if (remaining != 0 && intraElementContent != null)
					intraElementContent.generateContent(ctx);
		}
		if (postListContent != null)
			postListContent.generateContent(ctx);
	}
	
	public void setPreListContent(ContentSource preListContent)
	{
		this.preListContent = preListContent;
	}
	
	public void setPostListContent(ContentSource postListContent)
	{
		this.postListContent = postListContent;
	}
	
	public void setIntraElementContent(ContentSource intraElementContent)
	{
		this.intraElementContent = intraElementContent;
	}
	
	public void setBeforeLastElementContent(ContentSource beforeLastElementContent)
	{
		this.beforeLastElementContent = beforeLastElementContent;
	}
}
