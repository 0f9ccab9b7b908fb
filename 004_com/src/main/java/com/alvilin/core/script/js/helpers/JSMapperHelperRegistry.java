package com.alvilin.core.script.js.helpers;

public class JSMapperHelperRegistry {
}
