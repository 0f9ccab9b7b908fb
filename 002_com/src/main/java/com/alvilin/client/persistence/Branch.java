/*
 * Branch persisted object; every member comes from BranchAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BranchAutoGen;

public class Branch extends BranchAutoGen {}
