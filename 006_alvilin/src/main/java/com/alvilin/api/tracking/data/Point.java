/*
 * Concrete, member-less subclass that makes PointType instantiable and storable in groups.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public class Point extends PointType implements Serializable
{
}
