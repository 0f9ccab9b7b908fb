/*
 * Declares report access for the client: loading a Report by ID, fetching the content of one
 * report page for an HttpRequestModel as a String, and checking whether a report reference is
 * exposed to the current user, each in a VersioningContext.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

public interface ReportAPIDelegate extends AbstractDelegate {

    public Report getReport(ID<POType.Report> id,VersioningContext portalVersioningContext) throws BusinessDelegateException, AlraNoException;

    public String getReportContent(ID<POType.Report> id,ID<POType.ReportPage> pageId,HttpRequestModel request,VersioningContext versioningContext) throws BusinessDelegateException, AlraNoException;

    /**
     * Takes a Reference rather than an ID, unlike the other two methods.
     */
    public boolean isReportExposedToCurrentUser(VersioningContext versioningContext,Reference<POType.Report> reportRef) throws BusinessDelegateException, AlraNoException;
}
