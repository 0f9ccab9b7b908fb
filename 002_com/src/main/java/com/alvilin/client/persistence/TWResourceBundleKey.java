/*
 * Resource bundle key whose state lives in its generated base; the second constructor passes the
 * owning bundle to that base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWResourceBundleKeyAutoGen;

public class TWResourceBundleKey extends TWResourceBundleKeyAutoGen {
    public TWResourceBundleKey() {
    }

    public TWResourceBundleKey(TWResourceBundle parent) {
        super(parent);
    }
}
