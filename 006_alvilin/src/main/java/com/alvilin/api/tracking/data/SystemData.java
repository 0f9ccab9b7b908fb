package com.alvilin.api.tracking.data;

import java.io.Serializable;

/**
 * Concrete, member-less subclass that makes SystemDataType instantiable and storable in
 * TrackingData.
 */
public class SystemData extends SystemDataType implements Serializable
{
}
