/*
 * Interface declaring nothing itself; all its members come from RegistryConstants.
 */
package com.alvilin.client;

public interface TsRegistryConstants extends RegistryConstants {
}
