/*
 * Persistent registration record whose state all comes from PCRegistrationAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.PCRegistrationAutoGen;

public class PCRegistration extends PCRegistrationAutoGen{

	}
