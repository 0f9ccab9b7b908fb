/*
 * Remote EJB view for reports: fetch a Report by id, get the content of one of its pages for an
 * HTTP request model, and check whether a report is exposed to the current user.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ReportAPIInterface bean.
 */
public interface ReportAPIInterface extends EJBObject {

    public Report getReport(ID<POType.Report> id, VersioningContext portalVersioningContext) throws RemoteException, AlraNoException;

    /**
     * Takes both the report id and a page id, and returns the page content as a String.
     */
    public String getReportContent(ID<POType.Report> id, ID<POType.ReportPage> pageId, HttpRequestModel request, VersioningContext versioningContext) throws RemoteException, AlraNoException;

    /**
     * Takes a Reference rather than the ID that the other two methods use.
     */
    public boolean isReportExposedToCurrentUser(VersioningContext versioningContext, Reference<POType.Report> reportRef) throws RemoteException, AlraNoException;
}
