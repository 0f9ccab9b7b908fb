/*
 * Creates PerformanceServerMessage objects, passing the arguments of either constructor form
 * straight through.
 */
package com.alvilin.core.util;

public class PerformanceServerMessageFactory implements TWMessageFactory {

    public TWMessage newMessage(String key) {
        return new PerformanceServerMessage(key);
    }

    public TWMessage newMessage(String num, String key, String txt, String desc) {
        return new PerformanceServerMessage(num, key, txt, desc);
    }
}
