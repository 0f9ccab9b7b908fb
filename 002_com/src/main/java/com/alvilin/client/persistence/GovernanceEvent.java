/*
 * Governance event entity; everything is inherited from the generated base class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.GovernanceEventAutoGen;

public class GovernanceEvent extends GovernanceEventAutoGen {
}
