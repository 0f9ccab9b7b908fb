/*
 * Inverts another predicate, evaluating it afresh on each call.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

public class NotPredicate implements ContentPredicate
{
	private ContentPredicate predicate;
	
	public NotPredicate(ContentPredicate predicate)
	{
		this.predicate = predicate;
	}

	public boolean evaluate()
	{
		return !predicate.evaluate();
	}
}
