package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPDSoapHeaderAutoGen;

/**
 *
 * This class wraps the persistence object __BPDSoapHeader.
 */
public class BPDSoapHeader extends BPDSoapHeaderAutoGen {

}
