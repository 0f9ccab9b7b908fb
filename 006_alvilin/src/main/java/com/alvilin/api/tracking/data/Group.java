/*
 * Concrete, member-less subclass that makes GroupType instantiable and storable in tasks.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public class Group extends GroupType implements Serializable
{
}
