package com.ibm.scaservice.generator.util;

import com.ibm.scaservice.generator.CMTGeneratorContext;
import com.ibm.scaservice.generator.CMTModelGenerator;
import com.ibm.scaservice.generator.WSDLDocumentGenerator;
import com.ibm.scaservice.generator.WSDLGeneratorContext;
import com.ibm.scaservice.generator.XSDDocumentGenerator;
import com.ibm.scaservice.generator.XSDGeneratorContext;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Class used to generate XSDs, WSDLs and CMTs
 * </p>
 */

public class Generator {
	private static final String CLS_NAME = Generator.class.getName();
	private static final Logger logger = Logger.getLogger(CLS_NAME);

	/**
	 * Aggregate result object which stores XSDs, WSDLs and CMT
	 */
	public Result result;
	private VersioningContext baseVC;

	public Generator(VersioningContext vc) {
		this.result = new Result();
		// When vc is null, getVersioningContext falls back to the PO's own context.
		baseVC = vc;
	}

	/**
	 * In a new instance this.result is always null, so the else branch never runs and the given
	 * Result object is shared, not merged.
	 */
	public Generator(Result result) {
		if (this.result == null) 
			this.result = result;
		else{
			if(result.xsd!=null)
				this.result.xsd = result.xsd;
			if(result.wsdls!=null)
				this.result.wsdls = result.wsdls;
			if(result.cmt!=null)
				this.result.cmt = result.cmt;
			if(result.exception!=null)
				this.result.exception = result.exception;
		}
	}

	/**
	 * Calls XSDDocumentGenerator to generate an XSD for a collection of
	 * TWClasses.
	 * 
	 * @param classes
	 *            List of Classes for which XSDs must be generated
	 * @param toRename
	 *            Set of classes which must be renamed while generating these
	 *            XSDs
	 * @return Aggregate Result Object
	 */
	public Result genXsd(List<TWClass> classes, Set<TWClass> toRename) {
		logger.entering(CLS_NAME, "genXsd", classes);

		try {
			XSDDocumentGenerator xsdGen = new XSDDocumentGenerator(baseVC,
					classes, toRename);
			xsdGen.generate();
			// Failures are stored in result.exception rather than thrown; callers must check
			// failed().
			result.xsd = xsdGen.getContext();
		} catch (Exception e) {
			logger.throwing(CLS_NAME, "genXsd", e);
			result.exception = e;
		}

		logger.exiting(CLS_NAME, "genXsd");

		return result;

	}

	 /**
	 * Collects the parameter classes of the supplied PO, generates an XSD for
	 * them and then a WSDL for the PO.
	 * 
	 * @param po
	 *            the AbstractLibraryPO for which the WSDL is being generated,
	 *            a TWProcess or a BPDTransferDataHelper
	 * @param rename
	 *            true if the po should be renamed
	 * @return Aggregate Result Object
	 */
	public Result genWsdl(AbstractLibraryPO po, boolean rename) {
		logger.entering(CLS_NAME, "genWsdl", po);

		// Linked maps keep the parameter declaration order for the WSDL. A second parameter with
		// the same name replaces the class of the first.
		Map<String, TWClass> inputs = new LinkedHashMap<String, TWClass>();
		Map<String, TWClass> outputs = new LinkedHashMap<String, TWClass>();
		Map<String, TWClass> faults = new LinkedHashMap<String, TWClass>();
		if (po instanceof TWProcess) {

			TWProcess process = (TWProcess) po;
			List<TWProcessParameter> params = process.getProcessParameters();
			for (TWProcessParameter param : params) {
				try {

					// A parameter that is none of input, output or fault is ignored.
					if (param.isInputParameter())
						inputs.put(param.getName(), TWClassFactory
								.getInstance().findByPrimaryKey(
										getVersioningContext(process),
										param.getClassRef()));
					else if (param.isOutputParameter())
						outputs.put(param.getName(), TWClassFactory
								.getInstance().findByPrimaryKey(
										getVersioningContext(process),
										param.getClassRef()));
					else if (param.isFaultParameter())
						faults.put(param.getName(), TWClassFactory
								.getInstance().findByPrimaryKey(
										getVersioningContext(process),
										param.getClassRef()));
				} catch (AlraNoException e) {
					logger.log(Level.SEVERE, "error:processing param",
							new Object[] { e, param });
				}

			}
		}
		else if (po instanceof BPDTransferDataHelper) {

			BPDBusinessProcessDiagram diagramPO = ((BPDTransferDataHelper) po)
					.getDiagram();

			// Pools come back as a raw list; every element is cast to BPDPoolImpl.
			List pools = diagramPO.getPools();

			for (int i = 0; i < pools.size(); i++) {

				// get the pool
				BPDPoolImpl bpdPool = (BPDPoolImpl) pools.get(i);

				// get all the input parms for the pools
				List parameters = bpdPool.getInputParameters();

				for (int j = 0; j < parameters.size(); j++) {
					BPDParameterImpl bpdParameter = (BPDParameterImpl) parameters
							.get(j);
					// A BPD has no fault parameters, so the faults map stays empty in this branch.
					BpdParameterPO param = bpdParameter.getParameterPO();

					try {
						inputs.put(param.getName(), TWClassFactory
								.getInstance().findByPrimaryKey(
										getVersioningContext(po),
										param.getClassRef()));

					} catch (AlraNoException e) {
						logger.log(Level.SEVERE, "error:processing param",
								new Object[] { e, param });
					}

				}

				// get all the output parms for the pools
				parameters = bpdPool.getOutputParameters();

				for (int j = 0; j < parameters.size(); j++) {
					BPDParameterImpl bpdParameter = (BPDParameterImpl) parameters
							.get(j);
					BpdParameterPO param = bpdParameter.getParameterPO();

					try {
						outputs.put(param.getName(), TWClassFactory
								.getInstance().findByPrimaryKey(
										getVersioningContext(po),
										param.getClassRef()));
					} catch (AlraNoException e) {
						logger.log(Level.SEVERE, "error:processing param",
								new Object[] { e, param });
					}

				}

			}

		}

		// Classes are combined without duplicates, in order inputs, outputs, faults. contains()
		// makes this quadratic in the number of classes.
		List<TWClass> classes = new ArrayList<TWClass>();

		Iterator<TWClass> it = inputs.values().iterator();

		while (it.hasNext()) {
			TWClass clazz = it.next();
			if (!classes.contains(clazz))
				classes.add(clazz);
		}

		it = outputs.values().iterator();

		while (it.hasNext()) {
			TWClass clazz = it.next();
			if (!classes.contains(clazz))
				classes.add(clazz);
		}

		it = faults.values().iterator();

		while (it.hasNext()) {
			TWClass clazz = it.next();
			if (!classes.contains(clazz))
				classes.add(clazz);
		}

		// An XSD failure is only noted in result.exception; WSDL generation still runs with
		// whatever result.xsd now holds.
		genXsd(classes, Collections.EMPTY_SET);

		try {

			logger.log(Level.FINER, "Generating WSDL");
			WSDLDocumentGenerator wsdlGen = new WSDLDocumentGenerator(
					getVersioningContext(po), result.xsd, po, inputs, outputs,
					faults, rename ? Collections.singleton(po)
							: Collections.EMPTY_SET);
			wsdlGen.generate();

			// WSDLs pile up across calls on the same Generator, so one CMT can cover several POs.
			result.wsdls.add(wsdlGen.getContext());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "error generating wsdl", e);
			result.exception = e;
		}
		logger.exiting(CLS_NAME, "genWsdl");

		return result;

	}

	/**
	 * Calls WSDLDocumentGenerator to generate WSDL from supplied AbstractLibraryPO
	 * 
	 * @param po
	 *            the PO
	 * @param inputParams
	 *            Map of named parameters and classes for input parameters
	 * @param outputParams
	 *            Map of named parameters and classes for output parameters
	 * @param faultParams
	 *            Map of named parameters and classes for fault parameters
	 * @return Aggregate result Object
	 */
	public Result genWsdl(AbstractLibraryPO po, Map<String, TWClass> inputParams,
			Map<String, TWClass> outputParams, Map<String, TWClass> faultParams) {

		// Uses the XSD from an earlier genXsd call; if none ran, result.xsd is null.
		logger.entering(CLS_NAME, "genWsdl", new Object[] { po, inputParams,
				outputParams, faultParams });
		try {
			WSDLDocumentGenerator wsdlGen = new WSDLDocumentGenerator(
					getVersioningContext(po), result.xsd, po, inputParams,
					outputParams, faultParams, Collections.EMPTY_SET);
			wsdlGen.generate();
			result.wsdls.add(wsdlGen.getContext());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "error generating wsdl", e);
			result.exception = e;
		}
		logger.exiting(CLS_NAME, "genWsdl");
		return result;
	}

	/**
	 * This method generates a CMT Document from the XSDs and WSDLs present in
	 * the Entries in the result object.
	 * 
	 * @return Aggregate result Object
	 */
	public Result genCMT() {
		logger.entering(CLS_NAME, "genCMT");
		try {
			// Builds from everything gathered so far; an earlier exception is overwritten only if
			// this step fails too.
			CMTGeneratorContext cmContext = new CMTGeneratorContext(result.xsd,
					result.wsdls);
			cmContext.populateEntries();
			CMTModelGenerator cmtGen = new CMTModelGenerator(cmContext);
			cmtGen.generate();
			result.cmt = cmtGen.getContext();
		} catch (Exception e) {
			logger.throwing(CLS_NAME, "genCMT", e);
			result.exception = e;
		}
		logger.exiting(CLS_NAME, "genCMT");
		return result;

	}

	public static class Result {
		public Exception exception;
		public XSDGeneratorContext xsd;
		public List<WSDLGeneratorContext> wsdls = new ArrayList<WSDLGeneratorContext>();
		public CMTGeneratorContext cmt;

		public boolean failed() {
			return exception != null;
		}

		/**
		 * Prefers the first WSDL's project name and falls back to the XSD. Any exception,
		 * including a null xsd, gives null.
		 */
		public String getProjectName(AbstractLibraryPO po) {
			String projectName = null;
			try {
				if (!wsdls.isEmpty())
					projectName = wsdls.get(0).getProjectName(po);
				if (projectName == null || projectName.length() == 0)
					projectName = xsd.getProjectName(po);
			} catch (Exception e) {
			}

			return projectName;

		}
	}

	private VersioningContext getVersioningContext(AbstractLibraryPO po) {
		VersioningContext vc = null;
		// A context given to the constructor always wins over the PO's own.
		if (baseVC != null)
			vc = baseVC;
		else
			vc = po.getVersioningContext();

		logger.log(Level.FINEST, "VC fromPO:result", new Object[] {
				(baseVC == null), vc });
		return vc;
	}
}
