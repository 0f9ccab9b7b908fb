package com.alvilin.core.config.office;

public class OfficeConfig implements java.io.Serializable {
}
