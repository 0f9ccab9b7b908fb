/*
 * Resizable selection policy that draws the inherited ghost feedback only for requests of type
 * resize, so dragging to move shows none.
 */
package com.alvilin.client.ae.gef.policies;

import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class TWResizableEditPolicy extends ResizableEditPolicy {
    protected void showChangeBoundsFeedback(ChangeBoundsRequest changeBoundsRequest) {
        if ("resize".equals(changeBoundsRequest.getType()))
            super.showChangeBoundsFeedback(changeBoundsRequest);
    }
}
