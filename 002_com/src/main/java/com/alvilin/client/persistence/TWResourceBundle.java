package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWResourceBundleAutoGen;

public class TWResourceBundle extends TWResourceBundleAutoGen {
    public TWResourceBundle() {
    }

    public TWResourceBundle(TWResourceBundleGroup parent) {
        super(parent);
    }
}
