/*
 * Accepts a library item only when it is a TWProcess whose process type TWProcess.isNestableType
 * allows under the parent type set through setArgument. Until setArgument is called, parentType is
 * null and is passed on as null.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

public class NestedServiceFilter implements ILibraryFilter 
{
	private static final Logger logger = Logger.getLogger( NestedServiceFilter.class );
    private BigDecimal parentType;
    
	public NestedServiceFilter() 
	{
		super();
	}

    @Override
    public boolean match(TWLibraryItem libraryItem) 
    {
    	logger.debug( "Checking library item: " + libraryItem.getName() );
    	if( POType.TWProcess.equals( libraryItem.getType() ) )
    	{
    		// Process items are expected to carry a TWTreeProcessElement; the cast throws
    		// otherwise.
    		TWTreeProcessElement processTreeElement = (TWTreeProcessElement) libraryItem.getElement();
	        
    		return TWProcess.isNestableType( processTreeElement.getProcessType(), parentType );
    	}
        else
        {
        	return false;
        }
    }

	@Override
	public void setArgument(String arg)
    {
        // The argument must be a numeric string, or new BigDecimal throws NumberFormatException.
        parentType = new BigDecimal(arg);
    }

}
