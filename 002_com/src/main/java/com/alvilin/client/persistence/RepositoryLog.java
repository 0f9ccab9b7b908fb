/*
 * Reads and writes a repository log entry whose details are stored as a Properties XML string in
 * the inherited properties field. getLogProperties and most getters parse that string into the
 * logProperties cache on first use, and later reads use the cache. setLogProperties replaces the
 * cache, serializes it back into the string and fires a change event. The string getters return
 * null for absent keys. getActionResult and getBackgroundProcess turn the stored text into
 * booleans.
 */
package com.alvilin.client.persistence;

import com.ibm.ffdc.Manager;
import com.alvilin.client.persistence.autogen.RepositoryLogAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class RepositoryLog extends RepositoryLogAutoGen {

    /**
     * Null means not yet loaded. Once loaded, it is not reparsed if the properties string changes
     * by any other route.
     */
    Properties logProperties = null;

    /**
     * Keys under which each detail is stored in the properties XML.
     */
    public static final String TARGET_ITEM_ID = "TargetItemId";
    public static final String ERROR_DESCRIPTION = "ErrorDescription";
    public static final String ACTION_RESULT = "ActionResult";
    public static final String DEPENDENT_PROJECT_NAME = "DependentProject";
    public static final String PROCESS_CENTER_NAME = "ProcessCenterName";
    public static final String PROCESS_CENTER_USER = "ProcessCenterUser";
    public static final String PROCESS_SERVER_NAME = "ProcessServerName";
    public static final String TOOLKIT_NAME = "ToolkitName";
    public static final String OLD_SNAPSHOT_NAME = "OldSnapshotName";
    public static final String BACKGROUND_PROCESS = "BackgroundProcess";
    public static final String OLD_SNAPSHOT_ID = "OldSnapshotID";
    public static final String NEW_SNAPSHOT_ID = "NewSnapshotID";
    public static final String OLD_PROCESS_ID = "OldProcessID";
    public static final String NEW_PROCESS_ID = "NewProcessID";
    public static final String EVENT_ID = "EventID";
    public static final String OLD_PROCESS_TYPE = "oldProcessType";
    public static final String NEW_PROCESS_TYPE = "newProcessType";

    /**
     * Returns the properties for this log.
     *
     * @return Properties
     */
    public Properties getLogProperties() {
        if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties;
    }

    /**
     * @param newValue The logProperties to set.
     */
    public void setLogProperties(Properties newValue) {
        // The event's old value is the serialized string from before the change, while the new
        // value is the Properties object.
        String oldValue = properties;
        this.logProperties = newValue;
        saveLogProperties();
        firePropertyChange("properties", oldValue, newValue);

    }

    /**
     * Stores the log properties as XML in the properties field.
     */
    void saveLogProperties() {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        try {
            // storeToXML writes UTF-8 XML, and decoding with the same charset gives back exactly
            // that text. On IOException the stack trace is printed and the properties string keeps
            // its previous value.
            logProperties.storeToXML(byteArrayOS, "");
            properties = byteArrayOS.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the log properties from the XML in the properties field.
     */
    void loadLogProperties() {
        // A fresh empty Properties object is set first, so getters get a non-null object when no
        // string is stored or loading fails.
        logProperties = new Properties();
        if (properties == null) {
            return;
        }

        // Both this conversion and the save path use UTF-8, the encoding declared in the stored XML,
        // for the byte and string conversions.
        byte[] inputBytes = properties.getBytes(StandardCharsets.UTF_8);
        ByteArrayInputStream byteArrayIS = new ByteArrayInputStream(inputBytes);
        InputStream stream = null;
        try {
			// Loads from an in-memory copy of the bytes, and the copy step closes the original
			// stream.
			stream = readBytes(byteArrayIS);
			logProperties.loadFromXML(stream);
		} catch (IOException e) {
			Manager.Ffdc.log(e, this, "loadLogProperties", "89");
		} finally {
			// The stream is null here if readBytes threw, and closeStream ignores null.
			closeStream(stream);
		}

    }

    /**
     * Close failures are logged and not rethrown, so closing never masks the caller's result.
     */
    private void closeStream(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Manager.Ffdc.log(e, this, "loadLogProperties", "104");
        }
    }

    private void closeStream(OutputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Manager.Ffdc.log(e, this, "loadLogProperties", "104");
        }
    }

    /**
     * Reads the bytes from the stream and recreates the stream
     * @param byteArrayIS
     * @return a new stream over the bytes read
     * @throws IOException
     */
    private InputStream readBytes(InputStream byteArrayIS) throws IOException {
        // Reads in 10000-byte chunks until read returns -1. Example: 25000 bytes take three reads
        // of data and one final read that returns -1.
        byte[] byteArray = new byte[10000];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try{

            int len = byteArrayIS.read(byteArray);

            while (len > -1) {
                outputStream.write(byteArray, 0, len);
                len = byteArrayIS.read(byteArray);
            }
            return new ByteArrayInputStream(outputStream.toByteArray());
        }
        finally {
            // Runs after the copy is built, so closing the source and buffer does not affect the
            // returned stream.
            closeStream(byteArrayIS);
            closeStream(outputStream);
        }
    }


    public ID getTargetItemId() {
        if (logProperties == null) {
            loadLogProperties();
        }
        String targetItemId = logProperties.getProperty(TARGET_ITEM_ID);
        // Converts the stored external string with ID.fromExternalString. How an absent key is
        // handled is up to that method.
        return ID.fromExternalString(targetItemId);
    }

    public String getErrorDescription() {
        if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(ERROR_DESCRIPTION);
    }

    public boolean getActionResult() {
        if (logProperties == null) {
            loadLogProperties();
        }
        String actionResult = logProperties.getProperty(ACTION_RESULT);
        // Boolean(String) is true only for "true" in any letter case, so an absent key or any
        // other text gives false.
        return new Boolean(actionResult).booleanValue();
    }

    public String getProcessCenterName() {
        if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(PROCESS_CENTER_NAME);
    }

    public String getProcessCenterUser() {
        if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(PROCESS_CENTER_USER);
    }

    public String getProcessServerName() {
        if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(PROCESS_SERVER_NAME);
    }

    public String getToolkitName() {
        if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(TOOLKIT_NAME);
    }

    public String getOldSnapshotName() {
        if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(OLD_SNAPSHOT_NAME);
    }

    public String getDependentProjectName() {
        if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(DEPENDENT_PROJECT_NAME);
    }

    public ID<POType.PCRegistration> getRegistrationId() {
        // Built from the repository UUID, not from the log properties.
        String uuid = getRepositoryUuid();
        return ID.get(POType.PCRegistration, uuid);

    }

    public boolean getBackgroundProcess() {
        if (logProperties == null) {
            loadLogProperties();
        }
        String backgroundProcess = logProperties.getProperty(BACKGROUND_PROCESS);
        // Only the presence of the key matters: any stored value, even "false", gives true.
        if (backgroundProcess == null) {
            return false;
        }
        else{
            return true;
        }
    }

	/**
	 * Snapshot and process identifiers are returned as the stored strings, with no parsing into ID
	 * objects.
	 */
	public String getOldSnapshotId() {
		if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(OLD_SNAPSHOT_ID);
	}

	public String getNewSnapshotId() {
		 if (logProperties == null) {
	            loadLogProperties();
	        }
	        return logProperties.getProperty(NEW_SNAPSHOT_ID);
	}

	public String getOldProcessId() {
		if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(OLD_PROCESS_ID);
	}

	public String getNewProcessId() {
		if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(NEW_PROCESS_ID);
	}

	public String getEventId() {
		if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(EVENT_ID);
	}
	
	public String getOldProcessType() {
	if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(OLD_PROCESS_TYPE);
}
	public String getNewProcessType() {
		if (logProperties == null) {
            loadLogProperties();
        }
        return logProperties.getProperty(NEW_PROCESS_TYPE);
}

}
