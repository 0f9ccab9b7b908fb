/*
 * Concrete, member-less subclass that makes TaskType instantiable for callers.
 */
package com.alvilin.api.tracking.data;

import java.io.Serializable;

public class Task extends TaskType implements Serializable
{
}
