package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.office.infopath.InfoPathFormData;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.office.InfoPathLaunchData;

import java.math.BigDecimal;

/**
 * Client-side view of the office services: InfoPath forms.
 */
public interface OfficeServicesDelegate extends AbstractDelegate {

    /** What the InfoPath launcher needs to open the form of the task. */
    public InfoPathLaunchData getInfoPathLaunchData(BigDecimal taskId, ID<POType.InfoPathForm> formId, ClientInfo clientInfo)
            throws AlraNoException;

    /** Stores the form read from an InfoPath form file in the form PO; returns the PO as saved. */
    public InfoPathForm importInfoPathForm(InfoPathForm infoPathForm, InfoPathFormData formData) throws AlraNoException;
}
