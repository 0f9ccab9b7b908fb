package com.alvilin.core.config.author;

public class FormattingTemplateConfig implements java.io.Serializable {
}
