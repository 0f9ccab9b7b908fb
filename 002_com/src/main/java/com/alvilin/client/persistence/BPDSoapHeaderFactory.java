/*
 * Supplies BPDSoapHeader objects through a shared instance, with the unversioned base factory
 * handling persistence for that type.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

public class BPDSoapHeaderFactory extends AbstractUnversionedPOFactory<POType.BPDSoapHeader, BPDSoapHeader>
{

   	/**
   	 * Created once at class load and returned by getInstance to every caller.
   	 */
   	static BPDSoapHeaderFactory factory = new BPDSoapHeaderFactory();
    /**
	 * Constructor
	 *
	 */
    public BPDSoapHeaderFactory()
    {
        super();
    }


    /**
	 * Constructor with a delegate
	 */
	public BPDSoapHeaderFactory(PersistenceServicesDelegate psDelegate) {
		super(psDelegate,false);
	}

    /**
	 * Returns the instance
	 */
	public static BPDSoapHeaderFactory getInstance() { return factory; }

	/**
	 * Gets the POType
	 */
	protected POType.BPDSoapHeader getPOType()
	{
		return POType.BPDSoapHeader;
	}

	/**
	 * creates a new BPDSoapHeader
	 */
	public BPDSoapHeader create()
	{
		// Returns a fresh header with nothing set here; any defaults come from its generated base.
		return new BPDSoapHeader();
	}

}
