/*
 * Filter carrying one case folder ID string. The field is not final, but no setter exists, so the
 * value stays as constructed.
 */
package com.alvilin.server.ejb.persistence;

public class FindByCaseFolderIdFilter
    implements Filter
{
    public static final String COPYRIGHT =
        "\n\n(C) Copyright Acme Software 2013.\n\n";

    private static final long serialVersionUID = 1L;

    private String caseFolderID;

    public FindByCaseFolderIdFilter(String caseFolderID)
    {
        this.caseFolderID = caseFolderID;
    }

    public String getCaseFolderId()
    {
        return caseFolderID;
    }

    public String toString()
    {
        return "FindByCaseFolderIdFilter(caseFolderID=" + caseFolderID + ")";
    }
}
