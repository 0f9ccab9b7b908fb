package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.forms.editor.IEditorExtFilter;
import com.alvilin.client.ae.library.ILibraryExtFilter;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;

import java.math.BigDecimal;

import org.apache.log4j.Category;

/**
 *
 *         This is the library/editor extension filter for Forms-based Services.
 *         AbstractServiceFilter is the base class which provides the
 *         functionality for all of the Service filters.
 */
public class AbstractServiceFilter implements ILibraryExtFilter,
        IEditorExtFilter {
    /**
     * the logger instance for this class
     */
    private static final Category logger = Category
            .getInstance(AbstractServiceFilter.class);
    /**
     * the BigDecimal value for the service type for this abstract filter
     */
    private BigDecimal serviceType;

	/**
	 * The constructor for this AbstractServiceFilter
	 * 
	 * @param serviceType
	 *            the BigDecimal value for the service type for this abstract
	 *            filter
	 */
    public AbstractServiceFilter(BigDecimal serviceType) {
        // The type is stored as given and never checked; a null here makes every later match throw
        // a NullPointerException instead of returning false.
        this.serviceType = serviceType;
    }

	/**
	 * Checks to see if the service type of this TWTreeElement is the same
	 * the service type of this abstract filter
	 * 
	 * @param element TWTreeElement
	 * @return boolean
	 *         true - the service type of the element is the same as the
	 *                service type of this abstract filter
	 *         false - the service type of the element is not the same as
	 *                 the service type of this abstract filter
	 */
    public boolean doesServiceTypeMatch(TWTreeElement element) {
        // A null element or any element that is not a process element fails this test, so the
        // result is false rather than an exception.
        if (element instanceof TWTreeProcessElement) {
            TWTreeProcessElement processElement = (TWTreeProcessElement) element;
            // BigDecimal.equals also compares scale, so 1 and 1.0 do not match; the process type
            // must carry the same scale as the stored type.
            return serviceType.equals(processElement.getProcessType());
        }
        return false;
    }

	/**
	 *  Checks to see if this TWTreeElement is a library element for this abstract filter
	 * 
	 * @param element the TWTreeElement to check
	 * @return boolean
	 *        true - the TWTreeElement is a library element for this abstract filter
	 *        false - the TWTreeElement is not a library element for this abstract filter
	 *                 
	 * @see com.alvilin.client.ae.library.ILibraryExtFilter#isLibraryElementForThisTWTreeElement(com.alvilin.client.delegate.common.TWTreeElement)
	 */
    public boolean isLibraryElementForThisTWTreeElement(TWTreeElement element) {
        // The library side and the editor side share the same rule, so a filter that shows an
        // element in the library also opens it in the editor.
        return doesServiceTypeMatch(element);
    }

	/**
	 * Checks to see if this TWTreeElement is the editor extension for this abstract filter
	 * 
	 * @param element the TWTreeElement to check
	 * @return boolean
	 *         true - the TWTreeElement is the editor extension for this abstract filter
	 *         false - the TWTreeElement is not the editor extension for this abstract filter
	 * @see com.alvilin.client.ae.forms.editor.IEditorExtFilter#isEditorForThisTWTreeElement(com.alvilin.client.delegate.common.TWTreeElement)
	 */
    public boolean isEditorForThisTWTreeElement(TWTreeElement element) {
        // Any change to the matching rule belongs in doesServiceTypeMatch so the library and
        // editor answers stay the same.
        return doesServiceTypeMatch(element);
    }
}
