/*
 * Governance assignment entity; all state and behaviour come from the generated base class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.GovernanceAssignmentAutoGen;

public class GovernanceAssignment extends GovernanceAssignmentAutoGen {
}
