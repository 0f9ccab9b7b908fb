/*
 * Undercover agent parameter whose state lives in its generated base; the second constructor
 * passes the owning agent definition to that base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UnderCoverAgentParmAutoGen;

public class UnderCoverAgentParm extends UnderCoverAgentParmAutoGen {
    public UnderCoverAgentParm() {
    }

    public UnderCoverAgentParm(UnderCoverAgentDef parent) {
        super(parent);
    }
}
