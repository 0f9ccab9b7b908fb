package com.alvilin.core.config.common;

public class TaskStatusesConfig implements java.io.Serializable {
}
