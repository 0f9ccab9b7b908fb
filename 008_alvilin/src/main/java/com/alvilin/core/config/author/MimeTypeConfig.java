package com.alvilin.core.config.author;

public class MimeTypeConfig implements java.io.Serializable {
}
