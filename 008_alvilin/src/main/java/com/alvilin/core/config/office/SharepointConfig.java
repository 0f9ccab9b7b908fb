package com.alvilin.core.config.office;

public class SharepointConfig implements java.io.Serializable {
}
