/*
 * Applies one or more XSL stylesheets to XML given as a JDOM Document or Element, a String, an
 * InputSource or a SAXSource, and writes the output to a String, a JAXP Result or a new JDOM
 * Document. The public transform overloads narrow down to two workers: one turns JDOM content into
 * SAX events with SAXOutputter, the other drives an XMLReader. Their callers get a chain of SAX
 * TransformerHandlers from getTransformerPair, except one overload that takes a ready handler.
 * getTransformer compiles stylesheets into the static cachedTransformers map, finds them through a
 * lazily read path prefix, and first rewrites some report stylesheets with a ResourceBundle. The
 * last handler's result is set before any input events are sent.
 */
package com.alvilin.core;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.util.MessageCache;
import com.alvilin.core.util.PropertyMessageConfigurator;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Result;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXHandler;
import org.jdom.output.SAXOutputter;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Use this utility class whenever you want to transform an instance of
 * org.jdom.Document or org.jdom.Element using one or more XSL stylesheets.
 * There are several convenient methods that directly accomplish this purpose
 * and which hide the implementation from you: just provide the Document and
 * filename of the stylesheet to apply.  You can apply stylesheet(s) that
 * are inside the AlraNo jar file, or specify the absolute file path.
 */
public class XSLTransformations
{   
    /**
     * Maps a stylesheet key to its CachedTransformer. The key is the bare xslUrl, or xslUrl + "_"
     * + locale for locale-aware stylesheets. In this class it is read and written only inside the
     * synchronized getTransformer, which is what guards this unsynchronized map.
     */
    static HashMap cachedTransformers = new HashMap();
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = XSLTransformations.class.getName();
    /**
     * Null means the configured default location has not been read yet. After a failed read it
     * becomes "", so the configuration is not asked again.
     */
    private static String xslPrefix = null;
    /**
     * Stylesheets whose text is rewritten with a ResourceBundle before compiling. Names are
     * matched as suffixes of the requested url.
     */
    private static final String[] xsltWithResourceBundle  = {"newAnalysisReport.xslt", "optimizerReport.xslt", "ExecutionContextToHTML.xsl"};    
    /**
     * Subset of the list above whose bundle and cache key also depend on the caller's locale.
     * ExecutionContextToHTML.xsl is in both lists, so it takes both the bundle rewrite and the
     * locale-specific key.
     */
    private static final String[] xsltWithResourceBundleWithLocalInfo  = {"ExecutionContextToHTML.xsl"};
    
    private static final ThreadLocal<Locale> perThreadLocale = new ThreadLocal<Locale>();
    
	/**
	 * Suffix test against xsltWithResourceBundleWithLocalInfo. For example,
	 * "reports/ExecutionContextToHTML.xsl" returns true and "reports/optimizerReport.xslt" returns
	 * false. A null xslUrl throws NullPointerException.
	 */
	private static boolean hasLocalInfo(String xslUrl){
	
    boolean result = false;
    for(int n=0; n < xsltWithResourceBundleWithLocalInfo.length;n++){
       if(xslUrl.endsWith(xsltWithResourceBundleWithLocalInfo[n])){
         result = true;
         break;
        }
    }	
	return result;
    }
		
    /**
     * Returns the TransformerHandler for one stylesheet, compiling and caching it on first use.
     * Synchronized because it reads and writes the shared HashMap and xslPrefix. On WebSphere 6.1
     * the stylesheet is loaded as a classpath resource and cached for good; elsewhere it is read
     * as a file and recompiled whenever its modification time changes. Throws AlraNoException
     * when neither the prefixed nor the bare path can be found.
     */
    private synchronized static javax.xml.transform.sax.TransformerHandler getTransformer(String xslUrl, Locale locale)
    throws javax.xml.transform.TransformerException, AlraNoException
    {
        final String METHOD_NAME = "getTransformer(String,Locale)";
        
        CachedTransformer c = null;
            
        // The lookup key must match the one used by the put further down. With xslUrl
        // "r/ExecutionContextToHTML.xsl" and locale fr_FR the key is
        // "r/ExecutionContextToHTML.xsl_fr_FR". With a null locale it is the bare url.
        if (hasLocalInfo(xslUrl) && locale != null) {
		    c = (CachedTransformer)cachedTransformers.get(xslUrl + "_" + locale.toString());
        }
        else {
            c = (CachedTransformer)cachedTransformers.get(xslUrl);
        }
        
        // The configured default xsl location is prepended to the stylesheet url;
        // if it cannot be read, no prefix is used.
        try { 
          // Read lazily on the first call and then kept for all later calls and urls.
          if (xslPrefix == null) {
            xslPrefix = TWConfiguration.getInstance().getServer().getTransformations().getXslDefaultLocation();
          }
        }
        catch (Exception e) {
          WLELoggerUtils.logWarning(logger, "core.xsltransformations.defaultlocation", new Object[] {e}, e);
          xslPrefix = "";
        }
        // Plain string concatenation with no separator added. Prefix "xsl/" and url "report.xsl"
        // give "xsl/report.xsl", so the configured location must carry its own trailing separator.
        String prependedXslUrl = xslPrefix + xslUrl;
        
        if (logger.isLoggable(Level.FINE)) {
          logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getTransformer(" + xslUrl + ") trying " + prependedXslUrl);
        }
        // On the WEBSPHERE61 platform the stylesheet is found through the class loader. On any
        // other platform it is found on the file system.
        if (com.alvilin.utility.ApplicationServerPlatform.WEBSPHERE61.equals(com.alvilin.utility.ApplicationServerPlatform.valueOfFromProperty())) 
        {
          // The prefixed path is tried first as a resource of the thread's context class loader.
          // If it is missing, the unprefixed xslUrl is opened as a file path.
          InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(prependedXslUrl);
          if (is==null) {
            try {
                is = new FileInputStream(xslUrl);
            }
            catch (FileNotFoundException e) { is = null; }
            if (is==null) throw new AlraNoException("core.XSLTransformations.xsl_file_not_found", new Object[]{xslUrl});
          }
          
          // Compiles only on a cache miss. A cached entry here is never recompiled, whatever
          // happens to the underlying resource.
          if(c==null){
            // generate globalized xslt for reports
            boolean isXsltWithResourceBundle  = false;
            // Same suffix matching as hasLocalInfo, but against the wider xsltWithResourceBundle
            // list.
            for(int n=0; n < xsltWithResourceBundle.length;n++){
              if(xslUrl.endsWith(xsltWithResourceBundle[n])){
                isXsltWithResourceBundle = true;
                break;
              }
            }                    
            
            if(isXsltWithResourceBundle){

               ResourceBundle bundle = null;
               
               // Locale-aware stylesheets use the UIMessages bundle for the caller's locale, or
               // the default locale when none is given. The other report stylesheets always use
               // the analyzer report bundle.
               if(hasLocalInfo(xslUrl)){
                 if(locale != null){
                   bundle = ResourceBundle.getBundle("UIMessages",locale);
                 }
                 else{
                   bundle = ResourceBundle.getBundle("UIMessages");
                 }
               }
               else{        
                  bundle = ResourceBundle.getBundle("com.alvilin.client.ae.analyzer.AEAnalyzerReportMessages");
               } 
                                                       
               // globalizeXslt returns the rewritten stylesheet as a String. It is turned back
               // into bytes so that CachedTransformer can compile it from a stream.
               XsltI18NEnablement xsltI18N = new XsltI18NEnablement(bundle);
               String newXslt = xsltI18N.globalizeXslt(is);

               try{
                  c = new CachedTransformer(new ByteArrayInputStream(newXslt.getBytes("UTF-8")));
               }
               catch(UnsupportedEncodingException e){
                  // Fallback that encodes with the platform default charset.
                  c = new CachedTransformer(new ByteArrayInputStream(newXslt.getBytes()));
               }
            }
            else{            
               c = new CachedTransformer(is);
            }
            // Stores under the same key that was looked up at the top of the method, so the next
            // call with the same url and locale reuses this entry.
            if(hasLocalInfo(xslUrl) && locale != null){
               cachedTransformers.put(xslUrl + "_" + locale.toString(), c);
            }
            else{
               cachedTransformers.put(xslUrl, c);
            }
          }
        }
        else
        {
            // File-system path: the prefixed path is tried first, then the bare xslUrl. An
            // AlraNoException names the bare url when neither exists.
            File f = new File(prependedXslUrl);
            if (!f.exists()) {
              if (logger.isLoggable(Level.FINE)) {
                   logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getTransformer(" + xslUrl + ") trying " + xslUrl);
              }
              f = new File(xslUrl);
              if (!f.exists()) throw new AlraNoException("core.XSLTransformations.xsl_file_not_found", new Object[]{xslUrl});
            }
            // Recompiles when nothing is cached or when the file's modification time differs from
            // the one recorded by CachedTransformer. An edited stylesheet therefore takes effect
            // on the next call. Here the key is always the bare xslUrl.
            if (c==null || c.getLastModified()!=f.lastModified()) {
                c = new CachedTransformer(f);
                cachedTransformers.put(xslUrl, c);
            }            
        }
        // Callers receive the handler from the cache entry and then set its parameters and result.
        return c.getTransformer();
    }
    
    private static TransformerHandlerPair getTransformerPair(String[] xslUrls, Locale locale)
    throws javax.xml.transform.TransformerException, AlraNoException {
    	
        // Same chaining with no stylesheet parameters.
        return getTransformerPair(xslUrls, null, locale);
    }
    
    /**
     * Chains the stylesheets in array order. inT receives the input events and outT is the last
     * handler, whose result the caller sets. xslParams, when non-null and non-empty, must have one
     * map per url at the same index; a shorter list throws IndexOutOfBoundsException. An empty url
     * array throws AlraNoException.
     */
    private static TransformerHandlerPair getTransformerPair(String[] xslUrls, List<Map<String,Object>> xslParams, Locale locale)
    throws javax.xml.transform.TransformerException, AlraNoException {
    	
        javax.xml.transform.sax.TransformerHandler inT = null;
        javax.xml.transform.sax.TransformerHandler outT;
        javax.xml.transform.sax.TransformerHandler nextT;

        // The array length picks the chain shape. For urls {a, b, c}, a's result becomes a
        // SAXResult feeding b, and b's result feeds c. The pair returned is (a, c).
        switch (xslUrls.length) {
        case 0:
        	throw new AlraNoException("core.XSLTransformations.empty_stylesheet_array", new Object[]{});
        case 1:
            outT = getTransformer(xslUrls[0], locale);
            // The list is indexed by stylesheet position, so with one stylesheet only element 0 is
            // read.
            if (xslParams != null && !xslParams.isEmpty()) {
                for (Map.Entry<String,Object> param : xslParams.get(0).entrySet()) {
                    // Parameters go on the handler's underlying Transformer, so they are in place
                    // before any input is sent.
                    outT.getTransformer().setParameter(param.getKey(), param.getValue());
                }
            }
            // With a single stylesheet the same handler is both the entry point and the end whose
            // result the caller sets.
            return new TransformerHandlerPair(outT, outT);
        default:
            inT = getTransformer(xslUrls[0], locale);
            if (xslParams != null && !xslParams.isEmpty()) {
                for (Map.Entry<String,Object> param : xslParams.get(0).entrySet()) {
                    inT.getTransformer().setParameter(param.getKey(), param.getValue());
                }
            }
            outT = inT;
            for(int i = 1; i < xslUrls.length; i++) {
                nextT = getTransformer(xslUrls[i], locale);
                if (xslParams != null && !xslParams.isEmpty()) {
                    for (Map.Entry<String,Object> param : xslParams.get(i).entrySet()) {
                        nextT.getTransformer().setParameter(param.getKey(), param.getValue());
                    }
                }
                // Links the previous handler's output to this one's SAX input. outT then moves on,
                // so after the loop it is the last stylesheet.
                outT.setResult(new SAXResult(nextT));
                outT = nextT;
            }
            return new TransformerHandlerPair(inT,outT);
        }
    }

    /**
     * Holds the two ends of a handler chain. inT receives the input events, and outT is the
     * handler whose Result must be set before input starts.
     */
    private static class TransformerHandlerPair {
        javax.xml.transform.sax.TransformerHandler inT = null;
        javax.xml.transform.sax.TransformerHandler outT = null;

        TransformerHandlerPair(javax.xml.transform.sax.TransformerHandler inT,javax.xml.transform.sax.TransformerHandler outT) {
            this.inT = inT;
            this.outT = outT;
        }
    }

    /**
     * The only public overload here that passes a locale through to getTransformer. The locale
     * matters only for the stylesheets listed in xsltWithResourceBundleWithLocalInfo.
     */
    public static String transform(Object o, String xslUrl, Locale locale) throws AlraNoException {
        StringWriter writer = new StringWriter();
        try {
            TransformerHandlerPair tp = getTransformerPair(new String[]{xslUrl}, locale);
            transform(o, tp, new StreamResult(writer));
        }
        catch (javax.xml.transform.TransformerException te) {
            throw new AlraNoException("core.XSLTransformations.exception_occurred", new Object[]{te.getClass().getName(), te.getMessage()}, te);
        }
        return writer.toString();
    }


    /**
     * Passes the SAXSource's own reader and input through the chain. The source must carry an
     * XMLReader, because getXMLReader is used directly.
     */
    public static void transform(final SAXSource in, String xslUrls[], final Result res) throws AlraNoException
    {
        final String METHOD_NAME="transform(SAXSource,String,Result)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(SAXSource in," + Arrays.toString(xslUrls) + ", Result res)");
        }
        try
        {
            TransformerHandlerPair tp = getTransformerPair(xslUrls, null);
            // The result is set before parsing, because events start flowing into inT as soon as
            // parse is called.
            tp.outT.setResult(res);
            XMLReader reader = in.getXMLReader();
            // Routing both content and DTD events to inT makes the parse itself drive every
            // stylesheet in the chain.
            reader.setContentHandler(tp.inT);
            reader.setDTDHandler(tp.inT);
            reader.parse(in.getInputSource());
        }
        catch (javax.xml.transform.TransformerException e)                              { throw new AlraNoException("core.XSLTransformations.exception_occurred", new Object[]{e.getClass().getName(), e.getMessage()}, e); }
        catch (org.xml.sax.SAXException se)
        {
            // A SAXException with no wrapped cause is reported as itself. Otherwise the wrapped
            // exception's class and message are reported and it becomes the cause, which hides the
            // SAX wrapper.
            if (se.getException()==null)                                                { throw new AlraNoException("core.XSLTransformations.exception_occurred", new Object[]{se.getClass().getName(), se.getMessage()}, se); }
            else { Exception realException = se.getException();                         { throw new AlraNoException("core.XSLTransformations.exception_occurred", new Object[]{realException.getClass().getName(), realException.getMessage()}, realException); } }
        }
        catch (java.io.IOException ioe)                                                 { throw new AlraNoException("core.XSLTransformations.exception_occurred", new Object[]{ioe.getClass().getName(), ioe.getMessage()}, ioe); }

    }

    /**
     * Takes the input information (document) from the given InputSource and
     * transforms it with the specified style sheets into the given Result. The
     * XML reader is borrowed from the parser cache and returned afterwards.
     * 
     * @param in
     *            The document to transform, represented as an
     *            {@link InputSource}.
     * @param xslUrls
     *            The URLs of the XSL style sheets to apply.
     * @param res
     *            The destination for the transformed document.
     * @throws AlraNoException
     */
    public static void transform(InputSource in, String[] xslUrls, final Result res) throws AlraNoException {
    	final String METHOD_NAME = "transform(InputSource,String[],Result)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(InputSource in," +  Arrays.toString(xslUrls) + ", Result res)");
        }
        // Borrows a reader from the shared SAXParserCache and hands it back once the transform has
        // returned.
        XMLReader reader = SAXParserCache.borrowReader();
        SAXSource sin = new SAXSource(reader, in);
        transform(sin, xslUrls, res);
        SAXParserCache.returnReader(reader);
    }

    public static void transform(InputSource in, String xslUrl, final Result res) throws AlraNoException
    {
        final String METHOD_NAME = "transform(InputSource,String,Result)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(InputSource in,"+ xslUrl + ", Result res)");
        }
        // Wraps the single url in an array and uses the stylesheet-chain overload.
        transform(in, new String[] {xslUrl}, res);
    }

    public static String transform(InputSource in, String[] xslUrls)
    throws AlraNoException
    {
        final String METHOD_NAME="transform(InputSource,String[])";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(InputSource in," + Arrays.toString(xslUrls) + ")");
        }
        // Collects the last stylesheet's serialized output in memory and returns it as a String.
        StringWriter writer = new StringWriter();
        StreamResult result = new StreamResult(writer);
        transform(in, xslUrls, result);
        return writer.toString();
    }

    public static String transform(InputSource in, String xslUrl)
    throws AlraNoException
    {
        final String METHOD_NAME="transform(InputSource,String)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(InputSource in," + xslUrl + ")");
        }
        return transform(in , new String[]{xslUrl});
    }


    public static String transform(String xml, String[] xslUrls) throws AlraNoException
    {
        final String METHOD_NAME="transform(String,String[])";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(String xml," + Arrays.toString(xslUrls)+ ")");
        }
        // Here xml is the document text itself, read through a StringReader, not a file path.
        return transform(new InputSource(new StringReader(xml)), xslUrls);
    }

    public static String transform(String xml, String xslUrl) throws AlraNoException
    {
        final String METHOD_NAME="transform(String,String)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(String xml," + xslUrl +")");
        }
        return transform(xml, new String[]{xslUrl});
    }

    public static String transform(String xml, boolean isFile, String xslUrl)
    throws AlraNoException
    {
        final String METHOD_NAME="transform(String,boolean,String)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(String xml," + xslUrl + ")");
        }
        // When isFile is true, xml is a file path that is opened as a stream. A missing file
        // becomes an AlraNoException with key xml_file_not_found. When it is false, xml is treated
        // as document text.
        if (isFile) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(xml);
            } catch (FileNotFoundException e) {
                throw new AlraNoException("core.XSLTransformations.xml_file_not_found", new Object[]{xml}, e);
            }
            return transform(new InputSource(in), new String[]{xslUrl});
        }
        else
        {
            return transform(xml, new String[]{xslUrl});
        }
    }


    public static void transform(Object o, final String[] xslUrls, final Result res) throws AlraNoException
    {
        final String METHOD_NAME="transform(Object,String[],Result)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(" + o + ", " + Arrays.toString(xslUrls) + ", " + res + ")");
        }
        try
        {
            // Passes a null locale, so locale-aware stylesheets get the default UIMessages bundle
            // and the bare-url cache key.
            TransformerHandlerPair tp = getTransformerPair(xslUrls, null);
            transform(o, tp, res);
        }
        catch (javax.xml.transform.TransformerException te)
        {
            throw new AlraNoException("core.XSLTransformations.exception_occurred", new Object[]{te.getClass().getName(), te.getMessage()}, te);
        }
    }

    /**
     * xslParams holds one map per stylesheet, in the same order as xslUrls.
     */
    public static void transform(Object o, final String[] xslUrls, final List<Map<String,Object>> xslParams, final Result res) throws AlraNoException
    {
        final String METHOD_NAME="transform(Object,String[],List<Map>,Result)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(" + o + ", " + Arrays.toString(xslUrls) + ", " + xslParams + ", " + res + ")");
        }
        try
        {
            TransformerHandlerPair tp = getTransformerPair(xslUrls, xslParams, null);
            transform(o, tp, res);
        }
        catch (javax.xml.transform.TransformerException te)
        {
            throw new AlraNoException("core.XSLTransformations.exception_occurred", new Object[]{te.getClass().getName(), te.getMessage()}, te);
        }
    }

    /**
     * Feeds a JDOM Document or Element into the chain as SAX events. Any other type throws
     * AlraNoException, and a null o throws NullPointerException.
     */
    private static void transform(Object o, TransformerHandlerPair tp, final Result res)
    throws AlraNoException
    {
        try
        {
            // The result is set first, because SAXOutputter emits events into inT immediately.
            tp.outT.setResult(res);
            SAXOutputter out = new SAXOutputter(tp.inT);
            if (o instanceof Element)
            {
                Element e = (Element)o;
                // A root element is output through its whole Document, so content outside the
                // element, such as top-level comments, also reaches the stylesheets.
                if (e.isRootElement())
                    out.output(e.getDocument());
                else
                {
                    // Not the root element, so the parent is an element (or there is none).
                    Element parent = (Element) e.getParent();
                    if(parent==null)
                    {
                        // A JDOM element with no parent is wrapped in a temporary Document so that
                        // SAXOutputter can emit document events. Detaching it afterwards leaves
                        // the caller's element parentless again.
                        out.output(new Document(e));
                        e.detach();
                    }
                    else
                    {
                        // All of the parent's content is detached, and then restored in its original
                        // order by setContent. If output throws a JDOMException, the parent stays
                        // stripped of its content.
                        List<Content> kids = new ArrayList<Content>(parent.getContent());
                        // The content was copied into a separate list first, because detach
                        // removes each child from the parent's live content list and iterating
                        // that list directly would fail.
                        for (Iterator<Content> i= kids.listIterator(); i.hasNext(); ) i.next().detach();
                        // With every child detached, e can be placed in a temporary Document.
                        // After output it is detached again so that setContent can take it back.
                        out.output(new Document(e));
                        e.detach();
                        //jdom elements can't belong to two different parents simultaneously; re-attach the children to the original parent
                        parent.setContent(kids);
                    }
                }
            }
            else if (o instanceof Document)
                out.output((Document)o);
            else
                throw new AlraNoException("core.XSLTransformations.parameter_not_document_or_element", new Object[]{o.getClass().getName()});
        }
        catch (JDOMException je)
        {
            throw new AlraNoException("core.XSLTransformations.exception_occurred", new Object[]{je.getClass().getName(), je.getMessage()}, je);
        }
    }

    /**
     * Transforms the specified object into a new document using the specified style sheet.
     * @param o An org.jdom.Document or org.jdom.Element.
     * @param xslUrls The filenames of JAXP-compliant style sheets.
     * @return The output from the sequential application of the filenames to the specified object.
     * @throws AlraNoException
     */
    public static String transform(Object o, final String[] xslUrls) throws AlraNoException
    {
        // Serializes the last stylesheet's output into a String, using no parameters and a null
        // locale.
        final String METHOD_NAME="transform(Object,String[])";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(" + o + ", " + Arrays.toString(xslUrls) + ")");
        }
        StringWriter writer = new StringWriter();
        transform(o, xslUrls,  new StreamResult(writer));
        return writer.toString();
    }

    public static String transform(Object o, final String[] xslUrls, final List<Map<String,Object>> xslParams) throws AlraNoException
    {
        final String METHOD_NAME="transform(Object,String[],Map[])";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(" + o + ", " + Arrays.toString(xslUrls) + ", " + xslParams + ")");
        }
        // Same as above, but each stylesheet gets the parameter map at its own index in xslParams.
        StringWriter writer = new StringWriter();
        transform(o, xslUrls, xslParams, new StreamResult(writer));
        return writer.toString();
    }

    public static String transform(Object o, String xslUrl) throws AlraNoException
    {
        final String METHOD_NAME="transform(Object,String)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(" + o + ", " + xslUrl + ")");
        }
        return transform(o, new String[]{xslUrl});
    }

    public static String transform(Object o, String xslUrl, Map<String, Object> xslParams) throws AlraNoException
    {
        final String METHOD_NAME="transform(Object,String,Map)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(" + o + ", " + xslUrl + ", " + xslParams + ")");
        }
        // A single map is wrapped in a one-element list for the one stylesheet. A null map stays
        // null, so no parameters are set at all.
        return transform(o, new String[]{xslUrl}, xslParams != null ? java.util.Collections.singletonList(xslParams) : (List<Map<String,Object>>)null);
    }

    public static String transform(Object o, javax.xml.transform.sax.TransformerHandler xform) throws AlraNoException
    {
        final String METHOD_NAME="transform(Object,TransformerHandler)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transform(" + o + ", " + xform + ")");
        }
        StringWriter writer = new StringWriter();
        // The caller's handler is used as both ends of a one-step chain. It bypasses
        // getTransformer and its cache.
        transform(o, new TransformerHandlerPair(xform, xform), new StreamResult(writer));
        return writer.toString();
    }

    public static Document transformToDocument(Object o, final String[] xslUrls)
    throws AlraNoException
    {
        final String METHOD_NAME="transformToDocument(Object,String[])";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transformToDocument(" + o + ", " + Arrays.toString(xslUrls) + ")");
        }
        // JDOM's SAXHandler builds a Document from the SAX events that the last stylesheet emits
        // through the SAXResult.
        SAXHandler handler = new SAXHandler();
        transform(o, xslUrls, new SAXResult(handler));
        // getDocument is read only after transform returns, when the handler has received all
        // events.
        return handler.getDocument();
    }

    public static Document transformToDocument(Object o, final String[] xslUrls, final List<Map<String,Object>> xslParams)
    throws AlraNoException
    {
        final String METHOD_NAME="transformToDocument(Object,String[])";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transformToDocument(" + o + ", " + Arrays.toString(xslUrls) + ", " + xslParams + ")");
        }
        // Same as the overload above, with per-stylesheet parameters.
        SAXHandler handler = new SAXHandler();
        transform(o, xslUrls, xslParams, new SAXResult(handler));
        return handler.getDocument();
    }

    /**
     * Transforms the specified object into a new document using the specified style sheet.
     * @param o An org.jdom.Document or org.jdom.Element.
     * @param xslUrl The filename of a JAXP-compliant style sheet.
     * @return The output of the specified object.
     * @throws AlraNoException
     */
    public static Document transformToDocument(Object o, String xslUrl)
    throws AlraNoException
    {
        final String METHOD_NAME="transformToDocument(Object,String)";
        if (logger.isLoggable(Level.FINE)) {
        	logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "transformToDocument(" + o + ", " + xslUrl + ")");
        }
        return transformToDocument(o, new String[]{xslUrl});
    }
    
    public static void main(String[] args) throws javax.xml.transform.TransformerException, java.io.IOException, AlraNoException, Exception {
       // Sets up a MessageCache from the "messages" properties before any transform runs. The
       // instance is not kept.
       new MessageCache(new PropertyMessageConfigurator("messages"));
       StringBuffer buf = new StringBuffer();
       
       // Builds a small resultSet document with three records, each holding a VALUE and a LABEL
       // column.
       buf.append("<?xml version=\"1.0\"?>");
       buf.append("<resultSet recordCount=\"1\" columnCount=\"5\">");
       buf.append("  <record>");
       buf.append("    <column name=\"VALUE\">100</column>");
       buf.append("    <column name=\"LABEL\">Jan</column>");
       buf.append("  </record>");
       buf.append("  <record>");
       buf.append("    <column name=\"VALUE\">200</column>");
       buf.append("    <column name=\"LABEL\">Feb</column>");
       buf.append("  </record>");
       buf.append("  <record>");
       buf.append("    <column name=\"VALUE\">300</column>");
       buf.append("    <column name=\"LABEL\">Mar</column>");
       buf.append("  </record>");
       buf.append("</resultSet>");       

       // The String, String overload treats its first argument as XML text, while the stylesheet
       // is given as an absolute file path.
       String result  = XSLTransformations.transform(buf.toString(),"C:/LSW/Projects/teamworksj2ee/appInf/resources/script/DBXmlToPieChart.xsl");
       System.out.println("string result = " + result);
     
    }
}
