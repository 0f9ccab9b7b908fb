package com.ibm.bpm.fds.common.data;

/**
 * An archive of advanced (SCA) content contributed by a process app or toolkit.
 */
public class ContributionArchive {

    /**
     * What an archive holds: a module, a module that deployment leaves out, or a library shared
     * in one of its two ways.
     */
    public enum ContributionArchiveType {
        SCA_MODULE,
        /**
         * This module is left out by deployment.
         */
        SCA_MODULE_IGNORED,
        SCA_LIBRARY,
        /**
         * The last two types are the by-reference and by-value ways of sharing a library.
         */
        SCA_LIBRARY_SHAREBYREFERENCE,
        SCA_LIBRARY_SHAREBYVALUE
    }
}
