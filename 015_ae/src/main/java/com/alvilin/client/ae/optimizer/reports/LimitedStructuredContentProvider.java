package com.alvilin.client.ae.optimizer.reports;

import com.gartaro.annotation.UIThread;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Structured content provider which returns a limited number of elements
 * to be displayed in a table.
 */
public abstract class LimitedStructuredContentProvider
  implements IStructuredContentProvider
{

  /**
   * Default cap is 1000 elements.
   */
  private int max;

  protected LimitedStructuredContentProvider()
  {
    this( 1000 );
  }

  protected LimitedStructuredContentProvider( int max )
  {
    this.max = max;
  }

  /**
   * Implementations return at most maxElements elements and are expected to run on the UI thread.
   */
  @UIThread
  abstract public Object[] getElements( Object inputElement, int maxElements );

  /**
   * Calls the overload version of 'getElements', with the 'max' value set in the constructor
   * (or the default value of 'max' if the other constructor was not used).
   *
   * @param inputElement the input element
   * @return array of resulting elements
   */
  public Object[] getElements( Object inputElement )
  {
    return getElements( inputElement, max );
  }
}
