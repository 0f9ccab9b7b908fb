package com.alvilin.core;

public abstract class TWHttpClientBase {
}
