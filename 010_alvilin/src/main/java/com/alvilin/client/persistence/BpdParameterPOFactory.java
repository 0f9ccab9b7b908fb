/*
 * Keeps one shared factory that makes new BpdParameterPO objects and fetches, within a versioning
 * context, the parameters that belong to one BPD by passing a BPD-id filter to the inherited
 * persistence delegate.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByBpdIdFilter;

import java.util.List;

import org.apache.log4j.Logger;

public class BpdParameterPOFactory extends AbstractVersionedPOFactory<POType.BpdParameter,BpdParameterPO> {
	private final static Logger log = Logger.getLogger(BpdParameterPOFactory.class);

	/**
	 * Created when the class loads and handed out by getInstance; the private constructor stops
	 * other classes from making more.
	 */
	static BpdParameterPOFactory factory = new BpdParameterPOFactory();

	private BpdParameterPOFactory() { };

	public static BpdParameterPOFactory getInstance() {
		return factory;
	}
	
	protected POType.BpdParameter getPOType() {
		return POType.BpdParameter;
	}

	public BpdParameterPO createBpdParameterPO() {
		return create();
	}

	public BpdParameterPO create() {
		return new BpdParameterPO();
	}

	public List<BpdParameterPO> findByBpdId(VersioningContext vCon, ID<POType.BPD> bpdId)
	throws AlraNoException {
		if (log.isDebugEnabled()) {
			log.debug("findByBpdId(" + bpdId + ")");
		}
		// The delegate's result is cast unchecked to the element type; only entries matching the
		// given BPD id in vCon come back.
		return (List<BpdParameterPO>) psDelegate.findByFilter(
				vCon, getPOType(), new FindByBpdIdFilter(bpdId));
	}
}
