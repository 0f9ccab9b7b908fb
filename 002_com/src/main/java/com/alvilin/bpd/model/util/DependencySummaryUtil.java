package com.alvilin.bpd.model.util;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.utility.EqualityUtils;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDDependencySummaryImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDToXMLVisitor;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.SAXBuilderPool;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class DependencySummaryUtil {

	public static final String COPYRIGHT = "(C) Copyright Sample Vendor 2013, 2017. All Rights Reserved.";
	
    private static final String CLASS_NAME = DependencySummaryUtil.class.getName();

    private static Logger logger =
        Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

    static
    {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }

    /**
     * Deserializes the dependency summary from the specified BPD Transfer PO Data Helper.
     * @param po The po to retrieve the dependency summary data from.
     * @return The dependency summary retrieved from the po.
     * @throws BpmnException if an error occurs while parsing the serialized dependency summary.
     */
    public static BPDDependencySummaryImpl getDependencySummaryData(BPDTransferDataHelper po)
		throws BpmnException
    {
		return getDependencySummaryDataGeneric(po);
    }


    /**
     * Get the dependency summary for the specified po.
     *
     * @param po the po to get the dependency summary for.
     * @param resolveDynamic whether or not to resolve the dynamic dependency summary
     *            of the specified po when it has no static dependency summary.
     * @return the dependency summary for the po, or null if none is available.
     * @throws BpmnException if an error occurs while parsing or resolving the dependency summary.
     */
    public static BPDDependencySummaryImpl getDependencySummaryDataGeneric(TWClass po, boolean resolveDynamic)
        throws BpmnException
    {
        final String METHOD_NAME = "getDependencySummaryData";

        BPDDependencySummaryImpl result = getDependencySummaryDataGeneric(po);
		if (result == null && resolveDynamic)
		{
			try
			{
				result = po.getDynamicDependencySummary();
			}
			catch (AlraNoException e)
			{
				logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, "Exception while getting dynamic dependency summary for PO" + po.getId().toString(), e);
	           	throw new BpmnException(e);
			}
		}
		return result;
    }


    /**
     * Returns null when the stored XML is null or empty, and also when the po type is not one of
     * the three known kinds, because that case yields "". Any parse failure is logged and rethrown
     * as BpmnException.
     */
    public static BPDDependencySummaryImpl getDependencySummaryDataGeneric(AbstractPO po)
        throws BpmnException
    {
        final String METHOD_NAME = "getDependencySummaryData";

        BPDDependencySummaryImpl dependencySummary = null;
        String xml = getDependencySummary(po);

        if (xml != null && xml.length() > 0)
        {
            StringReader sr = new StringReader(xml.trim());
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "\n\n ---- sr=" + sr);
            }

            // The builder comes from a pool, so it must go back exactly once. It is returned right
            // after parsing and then set to null, so the finally block only returns it when
            // parsing threw.
            SAXBuilder builder = SAXBuilderPool.getSaxBuilder();
            try
            {
                Element rootElement = builder.build(sr).getRootElement();
                SAXBuilderPool.returnSaxBuilder(builder);
                builder = null;
                if (logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "\n\n ---- rootElement=" + rootElement);
                }

                DependencySummaryRestoreVisitor visitor = new DependencySummaryRestoreVisitor(rootElement);
                if (logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "\n\n ---- visitor=" + visitor);
                }

                // The id attribute of the root element becomes the summary's object id; the
                // visitor then fills in the rest of the properties.
                dependencySummary = new BPDDependencySummaryImpl(new BPDObjectIdImpl(rootElement.getAttributeValue("id")));
                dependencySummary.accept(rootElement, visitor);
            }
            catch (Exception e)
            {
                logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, "Exception while parsing dependency summary for PO" + po.getId().toString(), e);
               	throw new BpmnException(e);
            }
            finally
            {
                if (builder != null)
                    SAXBuilderPool.returnSaxBuilder(builder);
            }
        }

        return dependencySummary;
    }


    /**
     * Update the external dependencies in the specified process or service.
     * @param po the process or service to update the dependencies for.
     * @param dependencyUpdates the dependencies updates for the process or service.
     * @return indicates whether or not the dependencies were updated.
     */
    public static boolean updateExternalDependencies(BPDTransferDataHelper po, Map<Reference, Reference> dependencyUpdates)
    {
		return updateExternalDependenciesGeneric(po, dependencyUpdates);
    }

    /**
     * Never throws. Any failure is logged, and the method then returns false, or true if the save
     * itself failed after a successful update.
     */
    public static boolean updateExternalDependenciesGeneric(AbstractPO po, Map<Reference, Reference> dependencyUpdates)
    {
        boolean updated = false;

        try
        {

            BPDDependencySummaryImpl dependencySummary = getDependencySummaryDataGeneric(po);

            if (dependencySummary != null)
            {
                updated = dependencySummary.updateExternalDependencies(dependencyUpdates);
                // Saves only when something actually changed, so an unchanged summary is never
                // written back.
                if (updated) {
                    saveDependencySummaryGeneric(po, dependencySummary);
                }

            }
        }
        catch (Exception e)
        {
            logger.logp(Level.SEVERE, CLASS_NAME, "updateExternalDependencies", e.getMessage(), e);
        }

        return updated;
    }

    /**
     * Serializes the specified dependency summary to the specified po.
     * @param po The po to save the dependency summary to.
     * @param dependencySummary The dependency summary to save.
     * @throws BpmnException if an error occurs while serializing the dependency summary.
     */
    public static void saveDependencySummary(BPDTransferDataHelper po, BPDDependencySummaryImpl dependencySummary)
    	throws BpmnException
    {
		saveDependencySummaryGeneric(po, dependencySummary);
    }

    /**
     * Saves the dependency summary information (serialized to XML) to the actual
     * process or service PO, if it has changed.
     */
    public static void saveDependencySummaryGeneric(AbstractPO po, BPDDependencySummaryImpl dependencySummary)
        throws BpmnException
    {
        final String METHOD_NAME = "saveDependencySummaryGeneric";

        String dependencySummaryXml = null;

        if (dependencySummary != null)
        {
            // Wraps the serialized summary in a holder element and then keeps only its named
            // child, so the stored XML is rooted at the summary's own element.
            Element element = dependencySummary.createElement("DependencySummary");
            dependencySummary.accept(dependencySummary.getElementName(), new BPDToXMLVisitor(element));

            dependencySummaryXml = XMLUtilities.getXMLAsString(element.getChild(dependencySummary.getElementName()));
            // Pretty-printing is only for FINEST logging, and any failure in it is ignored so that
            // logging never stops the save.
            if (logger.isLoggable(Level.FINEST))
            {
                try
                {
                    XMLOutputter xmlOutput = new XMLOutputter();
                    xmlOutput.setFormat(Format.getPrettyFormat());
                    StringWriter writer = new StringWriter();
                    xmlOutput.output(dependencySummary.toXML(), writer);

                    logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Serializing dependency summary for '"
                            + po.getPropertyValue("name") + "' - external ID '" + po.getPropertyValue("externalId")
                            + "':\n" + writer.toString());
                }
                catch (Exception ignored)
                {
                	//ignore it
                }
            }
        }

        // Writes only when the XML differs from what is stored. A null summary stores null, which
        // still counts as a change against an existing value.
        if (!EqualityUtils.objectsEqual(getDependencySummary(po), dependencySummaryXml)) {
            setDependencySummary(po, dependencySummaryXml);
        }
    }
    
    /**
     * Handles the three po kinds that carry a summary. Any other type gives "" so that callers see
     * no summary at all.
     */
    private static String getDependencySummary(final AbstractPO po) {
    	if(po instanceof BPDTransferDataHelper) {
    		return ((BPDTransferDataHelper)po).getDependencySummary();
    	} else if (po instanceof TWClass) {
            return ((TWClass)po).getDependencySummary();
    	} else if (po instanceof TWProcess) {
    		return ((TWProcess)po).getDependencySummary();
    	} else return "";
    }


    /**
     * Silently does nothing for po types other than the three known ones.
     */
    private static void setDependencySummary(final AbstractPO po, final String dependencySummary) {
    	if(po instanceof BPDTransferDataHelper) {
    		((BPDTransferDataHelper)po).setDependencySummary(dependencySummary);
    	} else if(po instanceof TWClass) {
    		((TWClass)po).setDependencySummary(dependencySummary);
    	} else if(po instanceof TWProcess) {
    		((TWProcess)po).setDependencySummary(dependencySummary);
    	}
    }
}
