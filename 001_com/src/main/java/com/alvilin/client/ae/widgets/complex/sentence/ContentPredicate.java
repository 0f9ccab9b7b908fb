/*
 * A yes-or-no condition that content can be made to depend on.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

public interface ContentPredicate
{
	public boolean evaluate();
}
