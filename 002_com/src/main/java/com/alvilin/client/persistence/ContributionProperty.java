package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ContributionPropertyAutoGen;

public class ContributionProperty extends ContributionPropertyAutoGen {
    public ContributionProperty() {
    }

    public ContributionProperty(Contribution parent) {
        super(parent);
    }
}
