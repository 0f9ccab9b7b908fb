/*
 * Callbacks that property editors fire when editing starts or ends, input is rejected, focus is
 * lost or the editor is resized. The interface carries the UIThread annotation.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.gartaro.annotation.UIThread;

@UIThread
public interface PropertyEditorEventListener {

    public void startedEditing(final PropertyEditorEvent event);

    public void endedEditing(final PropertyEditorEvent event);

    public void inputRejected(final InputRejectedPropertyEditorEvent event);
    
    public void propertyEditorFocusLost(final PropertyEditorEvent event);
    
    public void propertyEditorResized(final PropertyEditorEvent event);
}
