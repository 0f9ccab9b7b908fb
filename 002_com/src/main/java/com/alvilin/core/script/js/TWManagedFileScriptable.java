/*
 * Exposes a managed asset to Rhino scripts under the class name TWManagedFile, with read-only id,
 * name, path and url properties and functions that read the content as text or pass the data on
 * with a file name. Scripts cannot construct it; Java code builds it with an asset and its
 * resolved ID, or sets both later through the setters. Every property and data function except
 * getTypeName first checks that both are set and raises a script error otherwise. When the class
 * is defined, finishInit attaches a read-only Types object to the constructor.
 */
package com.alvilin.core.script.js;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;
import com.alvilin.utility.WLELoggerUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class TWManagedFileScriptable extends ScriptableObject {
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    
    private static final String CLASS_NAME = "TWManagedFile";
    
    private ManagedAsset asset = null;
    private ResolvedID<POType.ManagedAsset> resolvedAssetId = null;
    
    /**
     * Public no-argument constructor, which Rhino's defineClass needs to build the prototype; an
     * instance made this way fails validateInitialization until both setters have been called.
     */
    public TWManagedFileScriptable() {
    }

    public TWManagedFileScriptable(ManagedAsset asset, ResolvedID<POType.ManagedAsset> resolvedAssetId) {
        this.asset = asset;
        this.resolvedAssetId = resolvedAssetId;
    }

    /**
     * JavaScript constructor. Always throws an exception because scripts may not create new instances.
     * 
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        throw Context.reportRuntimeError(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.script.js.new_instance_disallowed", CLASS_NAME, new Object[0]));
    }

    /**
     * Rhino calls this static hook after defining the class, so scripts see Types as a read-only
     * property of the TWManagedFile constructor.
     */
    public static void finishInit(Scriptable scope, FunctionObject constructor, Scriptable prototype) {
        TWManagedFileTypesScriptable docTypes = new TWManagedFileTypesScriptable();
        JSHelper.initJSObject(docTypes, scope);
        constructor.defineProperty("Types", docTypes, ScriptableObject.READONLY);
    }

    public String getClassName() {
        return CLASS_NAME;
    }

    public String jsGet_id() {
        validateInitialization();
        return ID.toExternalString(asset.getId());
    }

    public String jsGet_name() {
        validateInitialization();
        return asset.getName();
    }
    
    public String jsGet_path() {
        validateInitialization();
        return asset.getName();
    }

    public String jsGet_url() throws AlraNoException {
        validateInitialization();
        
        // Only WEB assets get a URL; every other asset type yields an empty string rather than
        // undefined.
        if (asset.getAssetType() == ManagedAsset.AssetType.WEB) {
            return ManagedAssetsClientAPI.getAssetUrl(true, resolvedAssetId);
        }
        return "";
    }

    public String jsFunction_readText() throws AlraNoException {
        validateInitialization();
        // The asset data arrives as a File, and its whole content is buffered in memory before
        // being decoded.
        File file = ManagedAssetsClientAPI.getAssetData(resolvedAssetId, null);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // try-with-resources closes the stream even when the copy fails; a read failure is logged
        // with the asset name and rethrown as AlraNoException wrapping the cause.
        try (FileInputStream input = new FileInputStream(file)) {
            IOUtils.copy(input, output);
        } catch (IOException e) {
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXC_READ_DATA_MNGD_FILE", new Object[] { asset.getName(), e.getMessage() }, e);
            throw new AlraNoException("Caught exception trying to read data for managed file '" + asset.getName() + "'", e);
        }
        try {
            // Decodes with the asset's own encoding or the default; an unknown charset name raises
            // UnsupportedEncodingException, which is logged and wrapped like a read failure.
            return output.toString(asset.getCurrentOrDefaultEncoding());
        } catch (UnsupportedEncodingException e) {
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_EXC_DECODE_STRING_MNGD_FILE", new Object[] { asset.getName(), e.getMessage() }, e);
            throw new AlraNoException("Caught exception trying to decode string for managed file '" + asset.getName() + "'", e);
        }
    }
    
    public void jsFunction_writeDataToFile(String filename) throws AlraNoException {
        validateInitialization();
        // Makes the same data call as readText, here with the script's file name; the returned
        // File is not used.
        ManagedAssetsClientAPI.getAssetData(resolvedAssetId, filename);
    }
    
    public String jsFunction_getTypeName() {
        return getClassName();
    }

    public ManagedAsset getAsset() {
        return asset;
    }
    
    public void setAsset(ManagedAsset asset) {
        this.asset = asset;
    }

    public ResolvedID<POType.ManagedAsset> getResolvedAssetId() {
        return resolvedAssetId;
    }

    public void setResolvedAssetId(ResolvedID<POType.ManagedAsset> resolvedAssetId) {
        this.resolvedAssetId = resolvedAssetId;
    }
    
    /**
     * Every accessor that touches the asset calls this first; a missing asset or resolved ID
     * becomes a JavaScript runtime error in the current user's locale.
     */
    private void validateInitialization() {
        if (asset == null || resolvedAssetId == null) {
            throw Context.reportRuntimeError(Messages.getMessage("bpd.runtime.engine.js.TWManagedFile.uninitialized", LocaleUtils.getCurrentUserLocale(), new Object[0]));
        }
    }
}
