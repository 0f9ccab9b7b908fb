package com.alvilin.core.script.js;

import com.alvilin.client.persistence.ManagedAsset;

import org.mozilla.javascript.ScriptableObject;

/**
 * The managed file types as read-only script properties (TWManagedFile.Types.WEB ...), each
 * holding its own name.
 */
public class TWManagedFileTypesScriptable extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    public TWManagedFileTypesScriptable() {
        for (ManagedAsset.AssetType type : ManagedAsset.AssetType.values()) {
            // Each property holds its constant's own name, for example WEB holds "WEB". READONLY
            // and PERMANENT stop scripts from changing or deleting these properties.
            defineProperty(type.name(), type.name(), READONLY | PERMANENT);
        }
    }

    @Override
    public String getClassName() {
        return "TWManagedFileTypes";
    }
}
