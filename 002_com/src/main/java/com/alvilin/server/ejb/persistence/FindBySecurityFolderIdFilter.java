/*
 * Carries one security folder ID string as a lookup criterion, and toString prints it.
 */
package com.alvilin.server.ejb.persistence;

public class FindBySecurityFolderIdFilter implements Filter {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private String securityFolderID;

    public FindBySecurityFolderIdFilter(String caseFolderID) {
        // The value arrives through a parameter named caseFolderID but is stored and returned as
        // the security folder ID.
        this.securityFolderID = caseFolderID;
    }

    public String getSecurityFolderId() {
        return securityFolderID;
    }

    @Override
    public String toString() {
        return "FindBySecurityFolderIdFilter(securityFolderID=" + securityFolderID + ")";
    }
}
