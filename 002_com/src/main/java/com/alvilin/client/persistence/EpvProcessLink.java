/*
 * Adds only constructors to its generated base class; one of them takes the parent
 * TWProcessDetails.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EpvProcessLinkAutoGen;

public class EpvProcessLink extends EpvProcessLinkAutoGen {
    public EpvProcessLink() {
    }

    public EpvProcessLink(TWProcessDetails parent) {
        super(parent);
    }
}
