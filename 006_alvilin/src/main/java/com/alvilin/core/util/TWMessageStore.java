package com.alvilin.core.util;

public abstract class TWMessageStore {
}
