package com.ibm.bpm.processcenter.util;

import com.ibm.bpm.processcenter.registration.ProcessCenterFactory;
import com.alvilin.client.delegate.CommonServicesDelegate;
import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.core.AlraNoException;

/**
 * What this server recorded about itself when it was set up: its product version and the plain
 * and secure URLs under which other servers reach it. The values are the server's system
 * properties; they are read once, on first use.
 */
public class BootstrapDetails {

    /** System property keys of the URLs; the version uses the process center version key. */
    public static final String PC_URL = "PC_URL";
    public static final String PC_SECURE_URL = "PC_SECURE_URL";

    private static BootstrapDetails instance;

    private final String version;
    private final String url;
    private final String secureUrl;

    private BootstrapDetails(String version, String url, String secureUrl) {
        this.version = version;
        this.url = url;
        this.secureUrl = secureUrl;
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Later changes to the
     * properties are not seen. If a read throws, nothing is kept and the next call tries again.
     */
    public static synchronized BootstrapDetails getInstance() throws AlraNoException {
        if (instance == null) {
            CommonServicesDelegate commonServices = CommonServicesDelegateFactory.getInstance().newInstance();
            instance = new BootstrapDetails(commonServices.getSystemProperty(ProcessCenterFactory.PC_VERSION),
                    commonServices.getSystemProperty(PC_URL), commonServices.getSystemProperty(PC_SECURE_URL));
        }
        return instance;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getSecureUrl() {
        return secureUrl;
    }
}
