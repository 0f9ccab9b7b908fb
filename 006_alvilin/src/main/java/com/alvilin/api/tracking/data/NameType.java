/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public class NameType implements Serializable
{
}
