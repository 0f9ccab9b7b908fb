package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ContributionDependencyAutoGen;

public class ContributionDependency extends ContributionDependencyAutoGen {
    public ContributionDependency() {
    }

    public ContributionDependency(Contribution parent) {
        super(parent);
    }
}
