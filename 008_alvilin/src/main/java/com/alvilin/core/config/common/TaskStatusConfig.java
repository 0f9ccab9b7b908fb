package com.alvilin.core.config.common;

public class TaskStatusConfig implements java.io.Serializable {
}
