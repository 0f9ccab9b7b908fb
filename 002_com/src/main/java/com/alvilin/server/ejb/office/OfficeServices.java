/*
 * Remote EJB view obtained from OfficeServicesHome.create(). getInfoPathLaunchData returns an
 * InfoPathLaunchData holding the form template and, when it is supplied inline, the XML form data,
 * which is null otherwise.
 */
package com.alvilin.server.ejb.office;

import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.office.infopath.InfoPathFormData;
import com.alvilin.server.ejb.externalclient.ClientInfo;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the office services bean: InfoPath forms.
 */
public interface OfficeServices extends EJBObject {

    /**
     * The task is named by a BigDecimal id, not by an ID type as the form is.
     */
    public InfoPathLaunchData getInfoPathLaunchData(BigDecimal taskId, ID<POType.InfoPathForm> formId, ClientInfo clientInfo)
            throws RemoteException, AlraNoException;

    public InfoPathForm importInfoPathForm(InfoPathForm infoPathForm, InfoPathFormData formData) throws RemoteException, AlraNoException;
}
