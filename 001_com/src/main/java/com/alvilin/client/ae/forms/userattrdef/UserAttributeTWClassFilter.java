package com.alvilin.client.ae.forms.userattrdef;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.ThunderdomeMarker;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * TWClass filter to choose TWClass type for user attribute definition.
 * The 'Library Chooser' bases on TWTreeElement objects, but we have
 * TWMetaModelObject, so we have to apply a filter with TWLibraryItem element.
 */
public class UserAttributeTWClassFilter extends ViewerFilter {

    /**
     * Items that are not library items, and library items that are not classes, always pass.
     * Classes pass only with a boolean, decimal, integer or string base type.
     */
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if (element instanceof TWLibraryItem) {
            TWLibraryItem item = (TWLibraryItem) element;
            TWTreeElement treeElement = item.getElement();

            if (treeElement.getElementType().equals(POType.TWClass)) {
                ThunderdomeMarker.todo("THU-2347"); 
                //TWTreeElement doesn't have class.isBaseType...() methods and
                //we have to get the POType.TWClass to apply the filter
                TWClass cl;
                try {
                    // The tree element has no base-type methods, so the full class is loaded. A
                    // lookup failure is rethrown as a runtime exception rather than hiding the
                    // item.
                    cl = (TWClass) (Object) TWClassFactory.getInstance().findByPrimaryKey(treeElement.getVersioningContext(), treeElement.getId());
                } catch (AlraNoException ex) {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
                }
                                
                return cl != null && (
                       cl.isBaseTypeBoolean() ||
                       cl.isBaseTypeDecimal() ||
                       cl.isBaseTypeInteger() ||
                       cl.isBaseTypeString());
            }
        }
        return true;
    }
}
