/*
 * Task object; all its fields and behavior come from the generated TaskAutoGen base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TaskAutoGen;

public class Task extends TaskAutoGen {}
