package com.alvilin.core.config.office;

public class SiteTemplateConfig implements java.io.Serializable {
}
