/*
 * Adds nothing to SapConnectionAutoGen; it inherits all of its behaviour.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SapConnectionAutoGen;

public class SapConnection extends SapConnectionAutoGen {

}
