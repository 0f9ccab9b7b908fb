/*
 * Serializable callback through which a caller learns how a BPD instance, named by its
 * BPDInstanceId, ended: completed, terminated, never started or deleted.
 */
package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;

public interface BPDReplyHandler
    extends Serializable
{
    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2011.\n\n";
    
    void replyBpdCompleted(BPDInstanceId id);
    
    void replyBpdTerminated(BPDInstanceId id);
    
    void replyBpdDidNotStart(BPDInstanceId id);

	void replyBpdDeleted(BPDInstanceId id);
}
