package com.ibm.bpm.crconfig;

/**
 * Names of the web applications whose context roots and endpoints the server configures.
 */
public class BPMContextRootConfigService {

    /** The web application of the product documentation (knowledge center content). */
    public static final String BPM_WARNAME_KCCI = "kcci.war";
}
