/*
 * Launcher record type; all its state and behavior come from LauncherAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.LauncherAutoGen;

public class Launcher extends LauncherAutoGen {}
