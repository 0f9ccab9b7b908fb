/*
 * Emits the output of several content sources one after another into the same builder, in the
 * order given to the constructor.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CompoundContent implements ContentSource
{
	private List content = new ArrayList();
	
	public CompoundContent(ContentSource s1, ContentSource s2)
	{
		content.add(s1); content.add(s2);
	}

	public CompoundContent(ContentSource s1, ContentSource s2, ContentSource s3)
	{
		content.add(s1); content.add(s2); content.add(s3);
	}
	
	public CompoundContent(ContentSource s1, ContentSource s2, ContentSource s3, ContentSource s4)
	{
		content.add(s1); content.add(s2); content.add(s3);content.add(s4);
	}
	
	public CompoundContent(ContentSource s1, ContentSource s2, ContentSource s3, ContentSource s4, ContentSource s5)
	{
		content.add(s1); content.add(s2); content.add(s3);content.add(s4);content.add(s5);
	}

	public CompoundContent(ContentSource[] s)
	{
		// The array is wrapped as a fixed-size list, not copied; an empty array produces no
		// content.
		content = Arrays.asList(s);
	}

	
	public void generateContent(ContentBuilder ctx)
	{
		// Each source writes straight into ctx, so its text and objects appear in list order.
		for (Iterator i = content.iterator();i.hasNext();)
			((ContentSource)i.next()).generateContent(ctx);
	}
}
