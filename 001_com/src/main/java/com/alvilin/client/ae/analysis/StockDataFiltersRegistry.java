/*
 * Reads filter definitions from an XML resource found next to this class, turns each "filter"
 * element into AnalysisParameters flagged as a stock data filter, and keeps an unmodifiable copy
 * in a static cache. getStockDataFilters fills that cache lazily on first use, and
 * getScenarioByName searches it by name.
 */
package com.alvilin.client.ae.analysis;

import com.alvilin.analysis.AnalysisParameters;
import com.alvilin.utility.Resources;
import com.alvilin.utility.XMLBuilderFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class StockDataFiltersRegistry
{
    private static final Logger logger = Logger.getLogger(StockDataFiltersRegistry.class);
    
    /**
     * Stays null until a read finds at least one filter, because a failed or empty read leaves it
     * as it was.
     */
    private static List lastReadFilters = null;
    
    private StockDataFiltersRegistry()
    {}
    
    /**
     * Each successful call returns a new modifiable list. The cache gets its own unmodifiable
     * copy. When there are no filter elements or any exception occurs, the empty list is returned
     * and the cache is not changed.
     */
    public static List readStockDataFilters()
    {
        try
        {
            URL urlProp = Resources.getURLOfResource(StockDataFiltersRegistry.class, "StockDataFilters.xml");
            SAXBuilder saxBuilder = XMLBuilderFactory.getSAXBuilder();
            Document docXML = saxBuilder.build(urlProp.openStream());

            List children = docXML.getRootElement().getChildren("filter");
            
            if (children != null && !children.isEmpty())
            {
                List filters = new ArrayList(children.size());
                
                for (Iterator it = children.iterator(); it.hasNext();)
                {
                    Element child = (Element) it.next();
                    
                    AnalysisParameters params = new AnalysisParameters();
                    params.fromXmlElement(child);
                    params.setStockDataFilter(true);
                    
                    filters.add(params);
                }
                
                // Copying keeps callers who change the returned list from changing the cache.
                lastReadFilters = Collections.unmodifiableList(new ArrayList(filters));
                
                return filters;
            }
        }
        catch (Exception e)
        {
            logger.error("Exception reading stock data filters", e);
        }
        
        return Collections.EMPTY_LIST;
    }
    
    /**
     * If the read finds nothing, this returns null, and every later call tries the read again.
     */
    public static synchronized List getStockDataFilters()
    {
        if (lastReadFilters == null)
        {
            readStockDataFilters();
        }
        
        return lastReadFilters;
    }

    /**
     * Returns the first filter whose name equals scenarioName, or null when the cache is null or
     * no name matches.
     */
    public static AnalysisParameters getScenarioByName(String scenarioName)
    {
        List filters = getStockDataFilters();
        if (filters == null)
        {
            return null;
        }
        for (Iterator it = filters.iterator(); it.hasNext();)
        {
            AnalysisParameters params = (AnalysisParameters) it.next();
            if (scenarioName.equals(params.getName()))
            {
                return params;
            }
        }
        return null;
    }
}
