/*
 * Empty abstract class with no members, usable only through subclasses.
 */
package com.alvilin.client.ae.forms;

public abstract class TWModel
{
}
