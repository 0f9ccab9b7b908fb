package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.annotation.UIThread;

/**
 * Each ComboEditorDynamicContentProvider also needs to provide for notification of addition of items that may affect the
 * contents of the combo box (i.e. new additions to the project explorer that may be added)
 */
@UIThread
public interface ComboEditorDynamicContentProvider extends ComboEditorContentProvider {

    /**
     * Dispose all listeners, then dispose self
     */
    void dispose();

    /**
     * add a content change listener. This means if new content is added, the thing calling this
     * listener can be notified.
     * 
     * @param ccl
     *            - listener to notify of content changes
     */
    public void addContentChangeListener(ContentChangeListener ccl);

    /**
     * Remove the content listener
     * 
     * @param ccl
     *            - listener to stop notifying
     */
    public void removeContentChangeListener(ContentChangeListener ccl);
}
