package com.alvilin.core.helpers;

public interface SymbolTableObjectHelper {
}
