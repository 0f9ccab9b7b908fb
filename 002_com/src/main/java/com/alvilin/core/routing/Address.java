package com.alvilin.core.routing;

public class Address implements java.io.Serializable {
}
