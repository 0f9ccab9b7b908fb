/*
 * Single-method callback, marked UIThread, that is handed a BranchActivitySummary describing user
 * status.
 */
package com.alvilin.client.ae.server;

import com.gartaro.annotation.UIThread;
import com.alvilin.server.ejb.userstatus.BranchActivitySummary;

@UIThread
public interface UserStatusListener
{

    public abstract void userStatusChanged(BranchActivitySummary summary);
}
