/*
 * Filters a viewer down to library items that are processes of one process type, REGULAR unless
 * setProcessType sets another. select passes each element to checkLibraryItem. That method accepts
 * the item only when its type is TWProcess and its element's process type equals the stored
 * BigDecimal.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * The filter to limit the items returned to processes (or subprocesses)
 */
public class LibraryElementProcessSelectorFilter extends ViewerFilter {

    private static final Category logger = Category.getInstance(LibraryElementProcessSelectorFilter.class);

    private BigDecimal processType = TWProcess.ServiceType.REGULAR.getType();

    public boolean select(Viewer viewer, Object parentElement, Object element) {
        // Every element is assumed to be a TWLibraryItem; other element types throw
        // ClassCastException.
        return checkLibraryItem((TWLibraryItem) element);
    }

    private boolean checkLibraryItem(TWLibraryItem libraryItem) {
        logger.debug("Checking library item: " + libraryItem.getName());
        if (POType.TWProcess.equals(libraryItem.getType())) {
            TWTreeProcessElement processTreeElement =
                    (TWTreeProcessElement) (Object) libraryItem.getElement();
            // BigDecimal.equals also compares scale, so a type set from "1.0" does not match one
            // equal to 1.
            return processType.equals(processTreeElement.getProcessType());
        }
        return false;
    }

    /**
     * A null or unparsable string falls back to REGULAR; the exception from the BigDecimal
     * constructor is caught and dropped.
     */
    public void setProcessType(String processType) {
        try {
            this.processType = new BigDecimal(processType);
        } catch (Exception e) {
            this.processType = TWProcess.ServiceType.REGULAR.getType();
        }
    }

}
