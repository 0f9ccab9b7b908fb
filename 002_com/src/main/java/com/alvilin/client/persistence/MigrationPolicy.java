/*
 * Migration policy object; it adds only constants and a no-argument constructor to its generated
 * base class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.MigrationPolicyAutoGen;

public class MigrationPolicy extends MigrationPolicyAutoGen
{
    /**
     * The COPYRIGHT string.
     */
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2014.";

	private static final long serialVersionUID = 1L;

	public MigrationPolicy()
    {
   		super();
    }
}
