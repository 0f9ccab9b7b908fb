package com.alvilin.core;

public class TWHttpClientFactory {
}
