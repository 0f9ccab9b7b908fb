/*
 * Adds only constructors to ResourceProcessLinkAutoGen; the parent form takes the owning
 * TWProcessDetails.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ResourceProcessLinkAutoGen;

public class ResourceProcessLink extends ResourceProcessLinkAutoGen {
    public ResourceProcessLink() {
    }

    public ResourceProcessLink(TWProcessDetails parent) {
        super(parent);
    }
}
