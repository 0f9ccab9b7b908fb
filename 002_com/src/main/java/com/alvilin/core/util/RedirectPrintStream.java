package com.alvilin.core.util;

public class RedirectPrintStream extends java.io.PrintStream {
}
