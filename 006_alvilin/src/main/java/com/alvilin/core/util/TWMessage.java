package com.alvilin.core.util;

public class TWMessage implements java.io.Serializable {
}
