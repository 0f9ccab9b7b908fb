/*
 * Adds nothing to its generated base class; every member comes from ContributionAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ContributionAutoGen;

public class Contribution extends ContributionAutoGen {}
