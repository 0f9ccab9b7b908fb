package com.alvilin.component.coach.preview;

import com.ibm.ffdc.Manager;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.CoachTransformer;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.js.EmbededJScriptWithBuff;
import com.alvilin.core.script.js.JSHelper;
import com.alvilin.core.script.js.TWResourceScriptable;
import com.alvilin.logger.WLELoggerConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.jdom.JDOMException;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.xml.sax.SAXException;

/**
 * Class:  CoachPreviewTransformer
 * Function:  Transforms coach XML into the HTML used for coach preview.
 */

public class CoachPreviewTransformer
{
    //The logger.  Possible values are: SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    //The constant of copyright.
    public static final String COPYRIGHT = "\u00c2\u00a9 Copyright IBM Corporation 2011.";
    // The constant of class name.
    private static final String CLASS_NAME = CoachPreviewTransformer.class.getName();

    private static final long serialVersionUID = -1320050331481670889L;
    private static final String PREVIEW_MODE = "previewMode";
    //Hold a cache of the coach's html.
    private static Map<String, StringBuffer> coachCache = ConcurrentFIFOMap.createFIFOMap(50);

    //Hold the threadlocal variable to store the snapshot id
    private static ThreadLocal<ID<POType.Snapshot>> currentThreadVC = new ThreadLocal<ID<POType.Snapshot>>();

    //The singleton instance
    private static CoachPreviewTransformer coachPreviewTransformer = null;


    /**
     * static CoachPreviewTransformer.getInstance
     * @return CoachPreviewTransformer
     */
    public static CoachPreviewTransformer getInstance()
    {
        // The lazy check is not synchronized, so two threads can each build an instance; the
        // object holds no instance state, so either one works the same.
        if (coachPreviewTransformer == null)
        {
            coachPreviewTransformer = new CoachPreviewTransformer();
        }
        return coachPreviewTransformer;
    }

    /**
     * private constructor CoachPreviewTransformer
     */
    private CoachPreviewTransformer()
    {
    }

    /**
     * method transform
     *
     * @param snapshotID
     * @param coachID
     * @param twProcessID
     * @param actualHostName
     */
    public String transform(String snapshotID, String coachID, String twProcessID, String actualHostName)
            throws ParserConfigurationException, SAXException, TransformerException, JDOMException, AlraNoException, IOException
    {
    	final String METHOD_NAME = "transform(ID<Snapshot>, ID<POType.Component.Coach>, ID<POType.TWProcess>, String)";
    	
       // entering into the method
    	if(logger.isLoggable(Level.FINER)){
    		logger.entering(CLASS_NAME, METHOD_NAME, new Object[]{snapshotID, coachID, twProcessID, actualHostName});
    	}
    	
        // Each string id is tried in external form first and then in internal form; a value
        // neither parser accepts becomes an IllegalArgumentException naming the argument.
        ID<POType.Snapshot> snapshotId = (ID<POType.Snapshot>) convertID(snapshotID, "snapshotID");
        ID<POType.TWProcess> twProcessId = (ID<POType.TWProcess>) convertID(twProcessID, "twProcessID");
        ID<POType.Component.Coach> coachId = (ID<POType.Component.Coach>) convertID(coachID, "coachID");
        String resultHtml = this.transform(snapshotId, coachId, twProcessId, actualHostName);
        // return the result when the log level is FINER
        if(logger.isLoggable(Level.FINER)){
    		logger.exiting(CLASS_NAME, METHOD_NAME, resultHtml);
    	}
        return resultHtml;
    }

    /**
     * method transform
     *
     * @param snapshotId
     * @param coachId
     * @param twProcessId
     * @param actualHostName
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws TransformerException
     * @throws JDOMException
     * @throws AlraNoException
     * @throws IOException
     */
    public String transform(ID<POType.Snapshot> snapshotId, ID<POType.Component.Coach> coachId, ID<POType.TWProcess> twProcessId,
            String actualHostName) throws ParserConfigurationException, SAXException, TransformerException, 
            JDOMException, AlraNoException, IOException
    {
    	final String METHOD_NAME = "transform(ID<Snapshot>, ID<POType.Component.Coach>, ID<POType.TWProcess>, String)";
    	// entering into the method when log level is FINER, otherwise, won't execute
    	if(logger.isLoggable(Level.FINER)){
    		logger.entering(CLASS_NAME, METHOD_NAME, new Object[]{snapshotId, coachId, twProcessId, actualHostName});
    	}
    	
        if (snapshotId == null)
        {
            throw new IllegalArgumentException("snapshotId can not be null.");
        }
        if (coachId == null)
        {
            throw new IllegalArgumentException("coachId can not be null.");
        }
        if (twProcessId == null)
        {
            throw new IllegalArgumentException("twProcessId can not be null.");
        }
        
        // The key adds the host only when one is given, so the host-less and per-host HTML for the
        // same snapshot and coach are cached apart; the process id is not part of the key, so a
        // coach looked up through a different process in the same snapshot reuses the first
        // result.
        String cacheKey = snapshotId.toString()+"-"+coachId.toString() + (actualHostName!=null ? ("-"+actualHostName) : "");
        StringBuffer cachedSB = coachCache.get(cacheKey);
        if (cachedSB != null)
        {
            // A hit returns the stored HTML before the process is loaded, so the null checks above
            // are the only validation on this path and the FINER exit log is skipped.
            return cachedSB.toString();
        }
        Coach coach = null;
        VersioningContext versioningContext = VersioningContext.forSnapshot(snapshotId);
        TWProcess twProcess = TWProcessFactory.getInstance().findByPrimaryKey(
                versioningContext, twProcessId);
        for (TWProcessItem procItem : twProcess.getProcessItems())
        {
            Object comPO = procItem.getTWComponentPO();
            if (comPO != null)
            {
                // The first Coach item whose id matches wins; items with no component object are
                // skipped.
                if ((comPO instanceof Coach) && (((Coach) comPO).getId().equals(coachId)))
                {
                    coach = (Coach) comPO;
                    break;
                }
            }
        }
        if (coach == null)
        {
        	AlraNoException e = new AlraNoException(
                    "Can't find coach data using specified info: coach id=" + coachId +
                    ", twprocess id=" + twProcessId +
                    ", snapshot id=" + snapshotId);
        	// The probe id passed to FFDC is a fixed label, not a live line number, so it must
        	// stay stable for existing FFDC records to match.
        	Manager.Ffdc.log(e, this, CLASS_NAME, "181");
            throw  e;
        }
        
        String returnHtml = transformHtml(coach);
        //if actualHostName is not null, replace the configured host name with the actualHostName
        if(returnHtml!=null && actualHostName!=null)
        	returnHtml = returnHtml.replace(getTwksAppCfgHostName(), escapeHtml(actualHostName));
        // return the html for preview without the form action
        returnHtml = disableFormAction(returnHtml);
        //drop any existing cache entry before caching the new html
        if(coachCache.containsKey(cacheKey)){
        	// The remove before put affects only the entry's position in the FIFO map: a re-put
        	// key goes to the newest end rather than keeping its old slot among the 50 entries.
        	coachCache.remove(cacheKey);
        }
        coachCache.put(cacheKey, new StringBuffer(returnHtml));
        // return the html html when the log level is FINER
        if(logger.isLoggable(Level.FINER)){
    		logger.exiting(CLASS_NAME, METHOD_NAME, returnHtml);
    	}
        return returnHtml;
    }

    /**
     * method transform
     *
     * @param snapshotID
     * @param coachID
     * @param twProcessID
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws TransformerException
     * @throws JDOMException
     * @throws AlraNoException
     * @throws IOException
     */
    public String transform(String snapshotID, String coachID, String twProcessID) 
		throws ParserConfigurationException, SAXException, TransformerException, JDOMException, 
    	AlraNoException, IOException{
    	return this.transform(snapshotID, coachID, twProcessID, null);
    }

    /**
     * method transform
     *
     * @param snapshotId
     * @param coachId
     * @param twProcessId
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws TransformerException
     * @throws JDOMException
     * @throws AlraNoException
     * @throws IOException
     */
    public String transform(ID<POType.Snapshot> snapshotId, ID<POType.Component.Coach> coachId, ID<POType.TWProcess> twProcessId)
            throws ParserConfigurationException, SAXException, TransformerException, JDOMException, AlraNoException, IOException
    {
       return this.transform(snapshotId, coachId, twProcessId, null);
    }


    /**
     * method transformHtml
     *
     * @param coach
     * @return
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws TransformerException
     * @throws JDOMException
     * @throws AlraNoException
     */
    private String transformHtml(Coach coach) throws IOException, ParserConfigurationException,
            SAXException, TransformerException, JDOMException, AlraNoException
    {

        Map<String, String> params = new HashMap<String, String>();
        // The previewMode parameter is handed to the coach stylesheet, which can branch on it to
        // render preview output.
        params.put(PREVIEW_MODE, "true");

        String transHtml = CoachTransformer.getInstance().transform(getXML(coach), params, coach.getVersioningContext(), coach.getXslRef());
        // A null transform result returns the localized error text without running scripts or
        // adding the BASE tag.
        if (transHtml == null)
        {
            // get the transform error message from UIMessages
            return UIMessages.getMessage("coach.preview.transform.error.msg");
        }
        BufferedReader br = null;
        try
        {
            // The extra 40 characters are head-room for the inserted BASE tag, so the buffer
            // usually does not grow.
            StringBuffer htmlWithCss = new StringBuffer(transHtml.length() + 40);
            br = new BufferedReader(new StringReader(transHtml));
            boolean first = true;
            String line;
            while ((line = br.readLine()) != null)
            {
                htmlWithCss.append(line);
                htmlWithCss.append('\n');
                // Only a line that is exactly "<HEAD>" matches, and only the first one; a head tag
                // with attributes, other case or surrounding spaces gets no BASE tag, so relative
                // image URLs then resolve against the page URL.
                if (first && "<HEAD>".equals(line))
                {
                    first = false;

                    // add a base href tag pointing at the images prefix
                    htmlWithCss.append("\n");
                    htmlWithCss.append("<BASE HREF=\"");

                    String imagesPrefix = TWConfiguration.getInstance().getAuthoringEnvironment().getImagesPrefix();
                    htmlWithCss.append(imagesPrefix);
                    // A trailing slash is forced because a BASE href without one makes the browser
                    // drop the last path segment when it resolves relative URLs.
                    if (!imagesPrefix.endsWith("/"))
                    {
                        htmlWithCss.append('/');
                    }
                    htmlWithCss.append("\">\n");
                    // The conditional comment closes the BASE element for IE 6 and earlier only;
                    // other browsers see a plain comment.
                    htmlWithCss.append("<!--[if lte IE 6]></base><![endif]-->");
                }
            }
            transHtml = renderHtml(htmlWithCss.toString(), coach);
        }
        catch (Exception e)
        {
        	// Any failure while adding the BASE tag or running scripts is logged and replaced by
        	// the localized preview error, so callers never see these exceptions from here.
        	Manager.Ffdc.log(e, this, CLASS_NAME, "281");
            // get the error msg from UIMessages
        	transHtml = UIMessages.getMessage("coach.preview.error.msg");
        }
        finally
        {
            if (br != null)
            {
                br.close();
            }
        }
        return transHtml;
    }

    /**
     * method renderHtml
     *
     * @param html
     * @param coach
     * @return
     * @throws AlraNoException
     */
    private String renderHtml(String html, Coach coach) throws AlraNoException
    {
        // The process is the coach's grandparent; its JS model and resource links drive the
        // scripts below.
        TWProcess process = coach.getParent().getParent();

        String initScript = JSPreviewModel.buildJSModel(process, true);
        logger.finer("initscript==#\n" + initScript + "\n#init\n");
        EmbededJScriptWithBuff ej = new EmbededJScriptWithBuff(html);
        String htmlScript = ej.getParsedScript();

        Context cx = Context.enter();
        try
        {
            // Level -1 runs Rhino in interpreted mode, so no Java bytecode is generated for each
            // preview script.
            cx.setOptimizationLevel(-1);
            ScriptableObject scope = cx.initStandardObjects();
            // The snapshot is published per thread so that code run from the scripts can read it
            // through get(); it is set before any script runs and is never cleared, so the thread
            // keeps the last value.
            currentThreadVC.set(coach.getVersioningContext().getSnapshotId());
            try
            {
                ScriptableObject.defineClass(scope, TWResourceScriptable.class);
                ScriptableObject.defineClass(scope, PreviewUtils.class);
            }
            catch (IllegalAccessException e)
            {
            	Manager.Ffdc.log(e, this, CLASS_NAME, "269");
                // Only the cause is kept, so the wrapped reflection exception itself is not
                // chained.
                throw new AlraNoException(e.getMessage(), e.getCause());
            }
            catch (InstantiationException e)
            {
            	Manager.Ffdc.log(e, this, CLASS_NAME, "272");
                throw new AlraNoException(e.getMessage(), e.getCause());
            }
            catch (InvocationTargetException e)
            {
            	Manager.Ffdc.log(e, this, CLASS_NAME, "275");
                throw new AlraNoException(e.getMessage(), e.getCause());
            }
            // expose each linked resource bundle group to the scripts as a global variable
            for (Iterator<ResourceProcessLink> iter=process.getResourceProcessLinks().iterator(); iter.hasNext(); )
            {
                ResourceProcessLink pl = iter.next();
                TWResourceBundleGroup rbg;
                try
                {
                    rbg = TWResourceBundleGroupFactory.getInstance().findByPrimaryKey(
                            coach.getVersioningContext(), pl.getResourceBundleGroupId());
                }
                catch (AlraNoException ex)
                {
                    // The runtime wrapper lets a lookup failure escape the loop; the caller's
                    // catch then turns it into the preview error text.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
                }
                TWResourceScriptable scr =
                        (TWResourceScriptable) JSHelper.newClass(TWResourceScriptable.class, scope);
                scr.setResourceBundleGroup(rbg);
                scr.setLocale(LocaleUtils.getCurrentUserLocale());
                // Each bundle group is exposed as "_" plus its name; two groups with the same name
                // leave only the last one visible.
                scope.put("_" + rbg.getName(), scope, scr);
            }
            // The init script must run first because it builds the model that the page script
            // reads.
            cx.evaluateString(scope, initScript, "init", 0, null);
            return Context.toString(cx.evaluateString(scope, htmlScript, "html", 0, null));
        }
        finally
        {
            // Context.exit must match the Context.enter above on every path, or the thread stays
            // bound to the Rhino context.
            Context.exit();
        }
    }

    /**
     * method getXML
     *
     * @param coach
     * @return
     */
    private String getXML(Coach coach)
    {
        CoachResource xmlRes = null;
        List<CoachResource> coaches = coach.getCoachResources();
        for (CoachResource cr : coaches)
        {
            // The last matching resource wins if more than one carries the designer name.
            if ((cr.getVirtualName() != null) && cr.getVirtualName().equals("CoachDesignerXML"))
            {
                xmlRes = cr;
            }
        }
        if (xmlRes == null)
        {
            // A coach with no designer XML gets an empty resource added to it, so this lookup
            // changes the coach as a side effect.
            xmlRes = coach.addCoachResource();
            xmlRes.setType("text/HTML");
            xmlRes.setVirtualName("CoachDesignerXML");
        }
        return xmlRes.getResourceData();
    }

    /**
     * method convertID
     *
     * @param strID
     * @param argName
     * @return
     */
    private ID<?> convertID(String strID, String argName)
    {
        ID<?> idID = null;
        try
        {
            idID = ID.fromExternalString(strID);
        }
        catch (Exception e)
        {
            try
            {
                idID = ID.fromString(strID);
            }
            catch (Exception e1)
            {
                throw new IllegalArgumentException(argName + " not valid: " + strID);
            }
        }
        return idID;
    }

    /**
     * Method getTwksAppContextRoot
     *
     * @return String, the context root of alrano application
     * @throws AlraNoException
     */
    public static String getTwksAppContextRoot() throws AlraNoException
    {
        String alranoUrl = TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
        int startIdx = alranoUrl.indexOf("://");
        // An index of 0 or -1 means there is no scheme before "://", so the prefix cannot be
        // split.
        if (startIdx <= 0)
        {
            AlraNoException e =
                    new AlraNoException("Wrong AlranoWebappPrefix format: " + alranoUrl);
             Manager.Ffdc.log(e, CoachPreviewTransformer.class, CLASS_NAME, "397", new Object[]{alranoUrl});
            throw e;
        }

        int tempIdx = alranoUrl.indexOf("/", startIdx + 3);
        if (tempIdx <= 3)
        {
        	AlraNoException e =
                    new AlraNoException("Wrong AlranoWebappPrefix format: " + alranoUrl);
             Manager.Ffdc.log(e, CoachPreviewTransformer.class, CLASS_NAME, "403", new Object[]{alranoUrl});
            throw e;
        }
        // With that example the context root is "alrano/" and the trailing slash is then
        // removed, giving "alrano"; a prefix ending right after the host's slash leaves an
        // empty string, and charAt(-1) then throws.
        alranoUrl = alranoUrl.substring(tempIdx + 1);
        if (alranoUrl.charAt(alranoUrl.length() - 1) == '/')
        {
            alranoUrl = alranoUrl.substring(0, alranoUrl.length() - 1);
        }
        return alranoUrl;
    }

    /**
     * Method getTwksAppCfgHostName
     *
     * @return String, the host name portion of the configured alrano webapp prefix
     * @throws AlraNoException
     */
    public static String getTwksAppCfgHostName() throws AlraNoException
    {
        String alranoUrl = TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
        int startIdx = alranoUrl.indexOf("://");
        if (startIdx <= 0)
        {
            AlraNoException e =
                    new AlraNoException("Wrong AlranoWebappPrefix format: " + alranoUrl);
             Manager.Ffdc.log(e, CoachPreviewTransformer.class, CLASS_NAME, "397", new Object[]{alranoUrl});
            throw e;
        }

        int tempIdx = alranoUrl.indexOf("/", startIdx + 3);
        if (tempIdx <= 3)
        {
        	AlraNoException e =
                    new AlraNoException("Wrong AlranoWebappPrefix format: " + alranoUrl);
             Manager.Ffdc.log(e, CoachPreviewTransformer.class, CLASS_NAME, "403", new Object[]{alranoUrl});
            throw e;
        }
        // The host portion includes any port, e.g. "cfg:9443".
        alranoUrl = alranoUrl.substring(startIdx + 3, tempIdx);
        return alranoUrl;
    }

    /**
     * Encodes the HTML special characters of the given text.
     *
     * @param text the text to encode
     * @return the encoded text
     */
    private static String escapeHtml(String text)
    {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The single quote is escaped as well, so the value stays inside attributes quoted
                // either way.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * method get
     *
     * @return ID<POType.Snapshot>
     */
    public static ID<POType.Snapshot> get()
    {
        // This returns null on a thread that has not yet rendered a preview.
        return currentThreadVC.get();
    }
    
    /**
     * This method is to disable the coach form submit for preview
     * 
     * @param returnHtml  the coach html for preview
     * @return the html for preview without the form action
     */
    private String disableFormAction(String returnHtml){
    	StringBuffer strBuf = new StringBuffer();
    	BufferedReader br = new BufferedReader (new StringReader(returnHtml));
    	try{
    		String line;
    		while ((line = br.readLine()) != null){  
    	        // Only form tags written in all lower or all upper case and followed by a space on
    	        // one line are changed; a tag split across lines keeps its action.
    	        if(line.contains("<form ") || line.contains("<FORM ")){
    	        	//replace the action with javascript: to disable form submit
    	        	line = replaceHTMLAttribute(line, "action", "javascript:");
    	        }
    	        strBuf.append(line+"\n");
    		} 
    	}catch (Exception e) {
    		// On a read error the partial buffer is returned rather than the original HTML.
    		Manager.Ffdc.log(e, CoachPreviewTransformer.class, CLASS_NAME, "486", new Object[]{returnHtml});
    	}finally{
    		try {
    			if(br != null){
    				br.close();
    			}
			} catch (Exception e) {
				Manager.Ffdc.log(e, CoachPreviewTransformer.class, CLASS_NAME, "492", new Object[]{returnHtml});
			}
    	}
		return strBuf.toString();
    }
    
    /**
     * this method is to replace attribute value in html tag, could handle these cases:
     * 1. the key name is given as is, in upper case or in lower case, such as "action" or "ACTION"
     * 2. the tag value can be enclosed by single quote "'" or double quote "\"", such as action="/a/b/c" or action = '/a/b/c'
     * 3. there could be blanks before and after "=", such as action ="/a/b/c"
     * @param content 
     *                  The html content whose key's value needed to be replaced
     * @param key
     *                  The key name which need to be replaced it's value
     * @param value  
     *                  The value which need to replace the old key value
     * @return
     *                  The html content which has changed it's key value
     */
    private String replaceHTMLAttribute(String content, String key, String value){
    	// The key is matched as a bare substring, so a lower-case match anywhere earlier in the
    	// line, such as inside another attribute's value, is the one rewritten.
    	int actionIndex = content.indexOf(key);
    	//for the case ACTION=""  or ACTION = ''
    	if(actionIndex<0)
    		actionIndex = content.indexOf(key.toUpperCase());
    	//for the case action=""  or action = ''
    	if(actionIndex <0)
    		actionIndex = content.indexOf(key.toLowerCase());
    			
    	// Index 0 is excluded because the tag name must come before the attribute.
    	if(actionIndex > 0){
    		int firstQuot = actionIndex+key.length();
    		//find  '=' 
    		while(content.charAt(firstQuot) == ' ')
    			firstQuot++;
    		if(content.charAt(firstQuot++) == '='){
    			//find  " or '
    			while(content.charAt(firstQuot) == ' ')
        			firstQuot++;
    			//If the tag value enclose by \" or '
    			if(content.charAt(firstQuot) == '"' || content.charAt(firstQuot) == '\''){
    				//find the last \" or '
    				int lastQuot = content.indexOf(content.charAt(firstQuot), firstQuot + 1);
    				// The part from the closing quote onward is kept, so only the text between the
    				// quotes is replaced, e.g. action="/a" becomes action="javascript:".
    				content = content.substring(0,firstQuot+1) + value + content.substring(lastQuot);
    			}
    		}
    	}
    	return content;
    }
}
