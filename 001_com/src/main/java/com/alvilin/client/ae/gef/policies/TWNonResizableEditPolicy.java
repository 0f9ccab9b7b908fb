/*
 * Non-resizable selection policy whose empty override suppresses the ghost feedback while a part
 * is dragged.
 */
package com.alvilin.client.ae.gef.policies;

import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

public class TWNonResizableEditPolicy extends NonResizableEditPolicy {
    protected void showChangeBoundsFeedback(ChangeBoundsRequest changeBoundsRequest) {}
}
