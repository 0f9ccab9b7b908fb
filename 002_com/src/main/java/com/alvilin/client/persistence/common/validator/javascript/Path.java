/*
 * Records an access chain such as this.a.b as the ordered AST nodes pushed into it, and answers
 * questions about single segments by index: their text, or a message tied to the line where a
 * named segment appears. Name nodes yield their identifier and KeywordLiteral nodes are rendered
 * as "this".
 */
package com.alvilin.client.persistence.common.validator.javascript;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.KeywordLiteral;
import org.mozilla.javascript.ast.Name;

public class Path
{
	private List<AstNode> segments = new ArrayList<AstNode>();
	
	public String getSegmentName(int pos)
	{
		AstNode segment = null;
		// Out-of-range indexes, negative or past the end, give null rather than throwing.
		if ( pos >= 0 && pos < segments.size())
		{
			segment = segments.get(pos);
		}
		if ( segment != null )
		{
			if ( segment instanceof Name )
			{
				return ( (Name)segment).getIdentifier();
			}
			if ( segment instanceof KeywordLiteral )
			{
				return "this";
			}
		}
		return null;
	}
	
	public int getLength()
	{
		return segments.size();
	}
	
	public MessageObject createMessageForSegment(String resourceKey, JavascriptValidator.ValidatorContants severity, int segmentIndex)
	{
		MessageObject msg = null;
		AstNode segment = null;
		if ( segmentIndex >= 0 && segmentIndex < segments.size())
		{
			segment = segments.get(segmentIndex);
		}
		// Only Name segments supply the line number here, so any other segment kind, or a bad
		// index, yields null.
		if ( segment != null && segment instanceof Name )
		{
			Name name = (Name) segment;
			msg = new MessageObject(name.getLineno(), resourceKey, severity);
		}
		return msg;
	}

	public void pushSegment(AstNode node)
	{
		segments.add(node);
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		for ( AstNode segment : segments )
		{
			if ( buf.length() > 0 )
			{
				buf.append('.');
			}
			// Segments that are neither a Name nor a KeywordLiteral contribute no text of their
			// own.
			if ( segment instanceof Name )
			{
				buf.append( ( (Name)segment).getIdentifier());
			}
			else if ( segment instanceof KeywordLiteral )
			{	
				buf.append("this");
			}
		}
		return buf.toString();
	}

}
