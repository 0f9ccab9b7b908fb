package com.alvilin.core.security;

public class TWPrincipal implements java.io.Serializable {
}
