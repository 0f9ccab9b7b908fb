package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ManagedAssetAutoGen;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A file kept in a process app: a web file, a server (Java) archive, a script, a library or a
 * design file. Its kind is stored as a one-letter code.
 */
public class ManagedAsset extends ManagedAssetAutoGen {

    /** Encoding of assets that do not name one. */
    public static final String DEFAULT_ENCODING = "UTF-8";

    public enum AssetType {
        WEB("W", "web"), JAR("J", "server"), JAVASCRIPT("S", "script"), LIB("L", "lib"), DESIGN("D", "design");

        private final String code;
        private final String displayString;

        private AssetType(String code, String displayString) {
            this.code = code;
            this.displayString = displayString;
        }
    }

    /**
     * The content of an asset as the server hands it out.
     */
    public static class AssetData implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String name;
        private final byte[] data;

        public AssetData(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }

        public String getName() {
            return name;
        }

        public byte[] getData() {
            return data;
        }

        public long getLength() {
            return data == null ? 0 : data.length;
        }

        public InputStream getStream() {
            return new ByteArrayInputStream(data == null ? new byte[0] : data);
        }
    }

    /**
     * @param value the code of a type ("W"), its name ("WEB") or its display string ("web"), in any case
     * @return the type, or null if the value names none
     */
    public static AssetType getAssetTypeForString(String value) {
        if (value == null)
            return null;
        for (AssetType type : AssetType.values()) {
            if (type.code.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value) || type.displayString.equalsIgnoreCase(value))
                return type;
        }
        return null;
    }

    /** @return the string under which assets of the type are addressed, e.g. in URLs */
    public static String getStringForAssetType(AssetType type) {
        return type == null ? null : type.displayString;
    }

    public AssetType getAssetType() {
        return getAssetTypeForString(getAssetTypeCode());
    }

    public void setAssetType(AssetType type) {
        setAssetTypeCode(type == null ? null : type.code);
    }

    public String getCurrentOrDefaultEncoding() {
        String encoding = getCharEncoding();
        return encoding == null || encoding.length() == 0 ? DEFAULT_ENCODING : encoding;
    }
}
