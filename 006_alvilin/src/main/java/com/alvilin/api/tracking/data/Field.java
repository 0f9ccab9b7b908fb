/*
 * Concrete serializable class that adds no members to its FieldType parent.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public class Field extends FieldType implements Serializable
{
}
