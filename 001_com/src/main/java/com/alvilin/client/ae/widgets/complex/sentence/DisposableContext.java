/*
 * Collects Disposable objects so their owner can release them later.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import org.eclipse.gef.Disposable;

public interface DisposableContext
{

	void addDisposable(Disposable disposable);

}
