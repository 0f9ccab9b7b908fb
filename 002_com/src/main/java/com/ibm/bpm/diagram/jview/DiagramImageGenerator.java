/*
 * Renders process diagrams and service diagrams to JPEG images and answers layout questions about
 * them. A BPD or service model is transformed into a TDiagram, written to an XML file with JAXB,
 * loaded back into a JViews IlvDiagrammer together with a CSS style sheet, painted onto a white
 * BufferedImage and encoded to the caller's stream. The last BPD model and the last rendered image
 * are kept in per-thread slots, so a later call on the same thread can crop one flow object out of
 * the full image. A class-wide list tracks image paths being generated, and the remaining helpers
 * estimate diagram sizes, node rectangles, text widths and base text direction.
 */
package com.ibm.bpm.diagram.jview;

import com.ibm.bpm.diagram.BendPointHelper;
import com.ibm.bpm.diagram.Vector;
import com.ibm.bpm.diagram.jview.bpd.BPD2JViewModelTransformer;
import com.ibm.bpm.diagram.jview.bpd.TBPDInstanceData;
import com.ibm.bpm.diagram.jview.bpd.TBPDToken;
import com.ibm.bpm.diagram.jview.model.ObjectFactory;
import com.ibm.bpm.diagram.jview.model.TAttachedEvent;
import com.ibm.bpm.diagram.jview.model.TAttachedEventHalo;
import com.ibm.bpm.diagram.jview.model.TDiagram;
import com.ibm.bpm.diagram.jview.model.TJViewNode;
import com.ibm.bpm.diagram.jview.model.TLink;
import com.ibm.bpm.diagram.jview.service.Service2ILOGTransformer;
import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.impl.BPDControlPointImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDNoteImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.delegate.BPDInstanceAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceAPIDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegate;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessLinkControlPoint;
import com.alvilin.client.persistence.TWProcessLinkLayoutData;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.logger.WLELoggerConstants;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvTransformer;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.diagrammer.datasource.IlvXMLDataSource;
import ilog.views.diagrammer.project.IlvDiagrammerProject;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.util.IlvProductUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

/**
 * This class generates a image for a given JView diagram.
 */
public class DiagramImageGenerator {
    /**
     * The second argument names a resource bundle, so message strings such as
     * FAILED_TO_LOAD_USER_PREFERENCE are treated as keys and localized by the logging framework
     * when they are written.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.REST_LOGGER, "WLEPIIMessages");

    /**
     * Passed as the source class to every entering, exiting and logp call, so all trace records
     * from these static methods point back to this class.
     */
    private static final String CLASS_NAME = DiagramImageGenerator.class.getName();
    
    // image paths which are currently processing
    private static List<String> pendingImages = new ArrayList<String>();
    
    static {
		// Runs once, when the class is initialized, so the deployment license is declared before
		// any method below can build an IlvDiagrammer; the privileged block lets the call succeed
		// under a security manager even when the calling code holds fewer permissions.
		AccessController.doPrivileged(new PrivilegedAction<Void>() {
			public Void run() {
				IlvProductUtil.DeploymentLicenseRequired("JViews-Enterprise"); //$NON-NLS-1$
				return null;
			}
		});
    }
    
    /**
     * Holds the BPD model last passed to a BPD image method or to setBPD on this thread; the
     * service image methods never touch it. Nothing in this class clears it, so a value stays
     * until the same thread overwrites it.
     */
    private static final ThreadLocal<BPDTransferDataHelper> bpdPOLocal = new ThreadLocal<BPDTransferDataHelper>();
    /**
     * Holds the image produced by the last public createImage call on this thread, whether for a
     * BPD or a service, or the value given to setBPDImage. getBPDImage returns it so a caller can
     * crop a node out with generateFlowObjectImage without rendering again.
     */
    private static final ThreadLocal<BufferedImage> bpdImageLocal = new ThreadLocal<BufferedImage>();
    
    /**
     * Class-path resource names, not file paths: drawDiagram resolves them through the thread
     * context class loader.
     */
    public static final String BPD_DIAGRAM_CSS = "jview/BPDJViewDiagram.css";
    public static final String SERVICE_DIAGRAM_CSS = "jview/ServiceJViewDiagram.css";
    
    /**
	 * Create a new image for BPD diagram
	 * 
	 * @param strBPDId
	 *            - BPD po id
	 * @param vc
	 * @param xmlFile
	 *            - the XML file for JView diagram
	 * @param out
	 *            - the target JPG image file
	 * @param imageWidth
	 *            the image's width
	 * @param imageHeigth
	 *            the image's heigth
	 * @throws AlraNoException
	 */
	public static void createBPDImage(String strBPDId, VersioningContext vc,
			File xmlFile, FileOutputStream out, int imageWidth, int imageHeigth)
			throws AlraNoException {
		final String METHOD_NAME = "createBPDImage(strBPDId, ...)";
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME);
		}

		// Parses the external ID string, loads the BPD within the given versioning context and
		// hands the result to the model-based overload, which does the actual rendering.
		ID<POType.BPD> bpdId = ID.fromExternalString(strBPDId);
		BPDTransferDataHelper bpdPO = BPDTransferDataHelperFactory
				.getInstance().findQuietlyByPrimaryKey(vc, bpdId);

		createBPDImage(bpdPO, vc, xmlFile, out, imageWidth, imageHeigth);

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}
    
    /**
	 * Create a new image for BPD diagram
	 * 
	 * @param bpdPO
	 *            - BPD PO
	 * @param vc
	 * @param xmlFile
	 *            - the XML file for JView diagram
	 * @param out
	 *            - the target JPG image file
	 * @param imageWidth
	 *            the image's width
	 * @param imageHeigth
	 *            the image's heigth
	 * @throws AlraNoException
	 */
	public static void createBPDImage(BPDTransferDataHelper bpdPO,
			VersioningContext vc, File xmlFile, FileOutputStream out,
			int imageWidth, int imageHeigth) throws AlraNoException {
		final String METHOD_NAME = "createBPDImage(bpdPO, ...)";
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME);
		}

		// Stored before the transform and render so that getBPD on this thread returns this model
		// during and after image creation, matching the image that createImage later caches.
		bpdPOLocal.set(bpdPO);
		
        // The requested width goes to the transformer and to createImage; createImage still
        // enlarges both dimensions to at least the diagram's own size, so the request acts as a
        // minimum.
        BPD2JViewModelTransformer transformer = new BPD2JViewModelTransformer(vc, bpdPO, imageWidth);
        transformer.transform();
        
        createImage(xmlFile, transformer.getJViewDiagram(), BPD_DIAGRAM_CSS, out, imageWidth, imageHeigth);

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }
    
    /**
     * Create a new image for BPD diagram
     * 
     * @param bpdPO
     *            BPD PO
     * @param vc
     * @param xmlFile
     *            - the XML file for JView diagram
     * @param out
     *            - the target JPG image file
     * @param instanceData
     *            additional instance data
     * @param cpData
     *            critical path data
     * @param strParentId
     * @param showNote
     * @param showColor
     * @throws AlraNoException
     */
    public static void createBPDInstanceImage(BPDTransferDataHelper bpdPO,
            VersioningContext vc, File xmlFile, FileOutputStream out,
            TBPDInstanceData instanceData, CPPathData cpData, String strParentId,
            boolean showNote, boolean showColor) throws AlraNoException
    {
        final String METHOD_NAME = "createBPDInstanceImage";
        
        if (logger.isLoggable(Level.FINE)) 
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }
        
        // Same per-thread bookkeeping as createBPDImage, so a later flow-object crop on this
        // thread can pair this BPD with the instance image.
        bpdPOLocal.set(bpdPO);

        // Width 0 here and 0, 0 passed to createImage below mean the image takes exactly the width
        // and height the transformed diagram reports, since createImage only ever raises the
        // requested size.
        BPD2JViewModelTransformer transformer = new BPD2JViewModelTransformer(
                vc, bpdPO, 0, showNote, showColor);
        transformer.transform();

        if (instanceData != null)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "processing instance data");
            }
            
            // The nodes are copied into a new list before the loop, so halo nodes that
            // setInstanceCounterInfo appends to the diagram are not visited again. Only
            // activities, start events, intermediate events and attached events are collected;
            // other node kinds never get a counter or active flag.
            List nodes = new ArrayList();
            nodes.addAll(transformer.getJViewDiagram().getActivity());
            nodes.addAll(transformer.getJViewDiagram().getStartEvent());
            nodes.addAll(transformer.getJViewDiagram().getIntermediateEvent());
            nodes.addAll(transformer.getJViewDiagram().getAttachedEvent());
        
            for (int i = 0; i < nodes.size(); i++) 
            {
                TJViewNode node = (TJViewNode) nodes.get(i);
                setInstanceCounterInfo(transformer.getJViewDiagram(), node, instanceData);
            }
            
            // process critical path data here to set the link color
            if (cpData != null)
            {
                if(logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "processing critical path data");
                }
                
                // Critical path data is only looked at when instance data is present. The delegate
                // turns cpData and the parent id into flow ids; a null or empty result leaves
                // every link with its default style.
                BPDInstanceAPIDelegate delegate = BPDInstanceAPIDelegateFactory.getInstance().newInstance();
                List<String> criticalPathFlows = delegate.getCriticalPathFlows(cpData, strParentId);
                if (criticalPathFlows != null && criticalPathFlows.size() > 0)
                {
                    if (logger.isLoggable(Level.FINE))
                    {
                        for (String flowId : criticalPathFlows)
                        {
                            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "critical path link: " + flowId);
                        }
                    }
                    
                    // Each link is checked against the whole id list, so the cost is links times
                    // critical path flows.
                    for (TLink link : transformer.getJViewDiagram().getLink())
                    {
                        if (isLinkInCriticalPath(criticalPathFlows, link.getId()))
                        {
                            if (logger.isLoggable(Level.FINE))
                            {
                                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "found the link in critical path: " + link.getId());
                            }

                            // Matching links get a blue line of width 1.3. The properties are set
                            // on the model before createImage writes it to XML, which is how the
                            // change reaches the rendered image.
                            JViewDiagrammerDataModelHelper.changeProperty(link,
                                    "lineColor",
                                    "blue");
                            JViewDiagrammerDataModelHelper.changeProperty(link,
                                    "lineWidth",
                                    "1.3");
                        }
                    }
                }
                
                if(logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "processing critical path data: done");
                }
            }
        }
        
        // The diagram, now carrying counters, active flags, halo nodes and critical path styles,
        // is written to xmlFile and rendered from there.
        createImage(xmlFile, transformer.getJViewDiagram(), BPD_DIAGRAM_CSS, out, 0, 0);

        if (logger.isLoggable(Level.FINE)) 
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }
    
    /**
     * Create a new image for service diagram
     * 
     * @param strServiceId
     * @param vc
     * @param xmlFile
     * @param out
     * @param imageWidth
     * @param imageHeigth
     * @throws AlraNoException
     */
    public static void createServiceImage(String strServiceId,
            VersioningContext vc, File xmlFile, FileOutputStream out,
            int imageWidth, int imageHeigth) throws AlraNoException {
        final String METHOD_NAME = "createServiceImage(strServiceId, ...)";
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        // Parses the external ID, loads the service in the given versioning context and delegates
        // to the model overload. Unlike the BPD path, nothing is stored in bpdPOLocal.
        ID<POType.TWProcess> serviceId = ID.fromExternalString(strServiceId);
        TWProcess service = TWProcessFactory.getInstance()
                .findQuietlyByPrimaryKey(vc, serviceId);

        createServiceImage(service, vc, xmlFile, out, imageWidth, imageHeigth);

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }
    
    /**
     * Create a new image for service diagram
     * 
     * @param service
     * @param vc
     * @param xmlFile
     * @param out
     * @param imageWidth
     * @param imageHeigth
     * @throws AlraNoException
     */
    public static void createServiceImage(TWProcess service, VersioningContext vc,
            File xmlFile, FileOutputStream out, int imageWidth, int imageHeigth)
            throws AlraNoException {
        final String METHOD_NAME = "createServiceImage(service, ...)";
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        // Unlike the BPD transformer, no width is passed in; the requested size only reaches
        // createImage, which still grows it to the diagram's size.
        Service2ILOGTransformer transformer = new Service2ILOGTransformer(vc,
                service);
        transformer.transform();

        createImage(xmlFile, transformer.getJViewDiagram(),
                SERVICE_DIAGRAM_CSS, out, imageWidth, imageHeigth);

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }
    
    /**
     * The diagram must be written to xmlFile first, because drawDiagram reads it back from that
     * file. The requested size is then raised to the diagram's size, never lowered. Example:
     * asking for 400x300 for a diagram of 900x250 gives a 900x300 image.
     */
    private static void createImage(File xmlFile, TDiagram diagram, String cssFile,
            FileOutputStream out, int imageWidth, int imageHeigth)
            throws AlraNoException {
        final String METHOD_NAME = "createImage(xmlFile, diagram, ...)";

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        unmarshal(diagram, xmlFile);

        if (imageWidth < diagram.getDiagramWidth()){
            imageWidth = diagram.getDiagramWidth();
        }
        if (imageHeigth < diagram.getDiagramHeight()){
            imageHeigth = diagram.getDiagramHeight();
        }
        
        createImage(xmlFile, cssFile, out, imageWidth, imageHeigth);
        
        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }

    }

    /**
     * Create a new image from a JView diagram XML file
     * 
     * @param xmlFile
     * @param cssFile
     * @param out
     * @param imageWidth
     * @param imageHeigth
     * @throws AlraNoException
     */
    public static void createImage(File xmlFile, String cssFile,
            FileOutputStream out, int imageWidth, int imageHeigth)
            throws AlraNoException {
        final String METHOD_NAME = "createImage(xmlFile, ...)";
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "imageWidth: "
                    + imageWidth + " imageHeight: " + imageHeigth);

        // The returned diagrammer reads its data from xmlFile and its styles from cssFile; it is
        // built here and dropped at the end of this method.
        IlvDiagrammer ilvDiagrammer = DiagramImageGenerator.drawDiagram(xmlFile, cssFile);

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "after drawDiagram");

        // generateImage both paints and writes the JPEG to out. If it throws, the cache update
        // below is skipped, and the thread keeps whatever image it held before.
        BufferedImage image = generateImage(ilvDiagrammer, imageWidth, imageHeigth, out);
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "after generateImage");
        
        /*
         * cache the generated image for the current thread
         */
        bpdImageLocal.set(image);
                
        /*
         * Release diagram object
         */
        try 
        {
            IlvXMLDataSource dataSource = 
                ilvDiagrammer.getDataSource();
            // Detaches the data source and its URL from the diagrammer after rendering; a failure
            // here is rethrown as AlraNoException even though the image has already been
            // written.
            ilvDiagrammer.setDataSource(null);
            dataSource.setDataURL(null);
            ilvDiagrammer = null;
        } 
        catch (Exception ex) 
        {
            if (logger.isLoggable(Level.SEVERE)) 
            {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex
                        .getMessage(), ex);
            }

            throw AlraNoException.asAlraNoException(ex);
        }
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
    }

    /**
     * @param diagram
     * @param xmlFile
     * @throws AlraNoException
     */
    public static File unmarshal(TDiagram diagram, File xmlFile)
            throws AlraNoException {
        // Marshals the diagram as XML into xmlFile, replacing any earlier content, and returns the
        // same File object. The method writes the file; it does not read one.
        final String METHOD_NAME = "unmarshal";

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        try {
            ObjectFactory objFactory = new ObjectFactory();
            // ObjectFactory wraps the TDiagram in a JAXBElement that carries the root element
            // name, which the marshaller needs to write a document.
            final JAXBElement<TDiagram> jaxbElement = objFactory
                    .createDiagram(diagram);

            // The file write and the JAXB context lookup run in a privileged block. Any exception
            // thrown by run arrives wrapped in PrivilegedActionException, which the first catch
            // unwraps, so the caller sees the original cause.
            AccessController
                    .doPrivileged(new PrivilegedExceptionAction<File>() {
                        public File run() throws Exception {
                            // A new context is built on every call from the package shared by
                            // TDiagram and ObjectFactory, so all generated model types in that
                            // package are known to the marshaller.
                            JAXBContext jc = JAXBContext
                                    .newInstance(TDiagram.class.getPackage()
                                            .getName());
                            Marshaller marshaller = jc.createMarshaller();

                            // The stream is opened and closed inside run; the caller's own output
                            // stream is not involved in writing the XML.
                            FileOutputStream out = new FileOutputStream(xmlFile);
                            marshaller.marshal(jaxbElement, out);
                            out.close();
                            return xmlFile;
                        }
                    });
            return xmlFile;
        } catch (final PrivilegedActionException ex) {
            Throwable cause = ex.getCause();
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, cause
                        .getMessage(), cause);
            }

            throw AlraNoException.asAlraNoException(cause);
        } catch (final Exception ex) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex
                        .getMessage(), ex);
            }

            throw AlraNoException.asAlraNoException(ex);
        } finally {
            if (logger.isLoggable(Level.FINE)) {
                logger.exiting(CLASS_NAME, METHOD_NAME);
            }
        }
    }
    
    public static IlvDiagrammer drawDiagram(final File xmlDataFile, String cssFile)
    throws AlraNoException
    {
        final String METHOD_NAME = "drawDiagram";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        try
        {
        	// The XML data source loads its content by URL, so the file path is turned into a file
        	// URL first.
        	final URL url = xmlDataFile.toURI().toURL();
            
        	// The style sheet is looked up on the class path of the current thread; getResource
        	// returns null when no such resource exists.
        	URL cssUrl = Thread.currentThread().getContextClassLoader().getResource(cssFile);
        	
        	IlvDiagrammerProject project = new IlvDiagrammerProject();
        	IlvXMLDataSource dataSource = new IlvXMLDataSource();
        	dataSource.setDataURL(url);
        	project.setDataSource(dataSource);
        	project.setStyleSheet(cssUrl);
            
        	// Only the construction of the diagrammer runs privileged; attaching the project,
        	// which carries the data source and style sheet, happens afterwards with the caller's
        	// own permissions.
        	IlvDiagrammer diagrammer = AccessController.doPrivileged(new PrivilegedAction<IlvDiagrammer>() {
    			public IlvDiagrammer run() {
    				return new IlvDiagrammer();
    			}
            });
            diagrammer.setProject(project);
            return diagrammer;
        }
        catch (final Exception ex) 
        {
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
            }
            throw AlraNoException.asAlraNoException(ex);
        }
        finally
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.exiting(CLASS_NAME, METHOD_NAME);
            }
        }
    }

    /**
     * Support BiDi for Diagrammer such as activity, link
     * 
     * @param ilvDiagrammer
     * @return the same diagrammer
     */
    public static IlvDiagrammer supportBidiForDiagrammer(IlvDiagrammer ilvDiagrammer) {

        // The direction is read once from the current user's preference, then applied to every
        // node graphic, so all labels share one direction.
        int dir = getBaseTextDirection();
        IlvSDMEngine engine = ilvDiagrammer.getEngine();
        Iterator allObjs = ilvDiagrammer.getAllObjects();
        while (allObjs.hasNext()) {
            Object nextObj = allObjs.next();
            // Only SDM nodes that already have a graphic in the engine are changed; other objects
            // returned by getAllObjects are left as they are.
            if (nextObj instanceof IlvDefaultSDMNode) {
                IlvDefaultSDMNode node = (IlvDefaultSDMNode) nextObj;
                IlvGraphic graphic = engine.getGraphic(node, false);
                if (graphic != null) {
                    String label = "";
                    if (node.getProperty("name") != null) {
                        label = (String) node.getProperty("name");
                    } else if (node.getProperty("label") != null) {
                        label = (String) node.getProperty("label");
                    }

                    graphic.setBaseTextDirection(dir);
                }

            }
        }
        return ilvDiagrammer;
    }
    
    public static BufferedImage generateImage(final IlvDiagrammer diagrammer,
            final int imageWidth, final int imageHeight,
            final FileOutputStream out)
            throws AlraNoException {
        final String METHOD_NAME = "generateImage";
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }
        
        // The manager behind the diagrammer's view holds the graphics to paint; the view supplies
        // the bounding box and drawing context for the print call below.
        IlvSDMView mgrview = diagrammer.getView();

        IlvManager mgr = mgrview.getManager();
        
        // TYPE_INT_RGB has no alpha channel, and BufferedImage throws IllegalArgumentException
        // when either dimension is zero or negative, so callers must pass a positive size.
        BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        
        Graphics2D graphic = (Graphics2D) image.getGraphics();
        graphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphic.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphic.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // A new RGB image starts with every pixel at zero, which is black; filling it white first
        // gives the diagram a white background wherever nothing is drawn.
        graphic.setColor(Color.white);
        graphic.fillRect(0, 0, imageWidth, imageHeight);
        

        // Paints the content within the view's computed bounding box onto the image graphics with
        // an identity IlvTransformer, so no zoom is applied; anything beyond imageWidth by
        // imageHeight falls outside the image.
        mgr.print(graphic, mgrview.computeBBox(null), mgrview, new IlvTransformer(), false);

        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "after mgr.print, creating jpg...");
        
        try {
			// Encodes at quality 1.0, the top of the 0.0 to 1.0 range. The stream is written but
			// not closed here; the caller that opened out keeps ownership of it and must close it.
			JPEGImageEncoder e = JPEGCodec.createJPEGEncoder(out);
	        JPEGEncodeParam p = e.getDefaultJPEGEncodeParam(image);
	        p.setQuality(1.0f, true);
	        e.encode(image, p);

        } catch (IOException e) {
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
            }
            throw AlraNoException.asAlraNoException(e);
		}

        if (logger.isLoggable(Level.FINE)) 
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
		// Returns the same in-memory image that was encoded, so the caller can cache or crop it
		// without decoding the JPEG again.
		return image;
	}

    /**
     * @param bpdImage
     * @param rect
     * @param fout
     * @throws AlraNoException
     */
    public static void generateFlowObjectImage(BufferedImage bpdImage, Rectangle rect, final FileOutputStream fout) 
    throws AlraNoException
    {
        final String METHOD_NAME = "generateFlowObjectImage";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, rect != null ? rect.toString() : "rect is null");
        }

        try
        {
            // Crops the given region from the full image and writes it as JPEG; a null rectangle
            // or a failed crop is rethrown as AlraNoException.
            BufferedImage activityImg = ImageCropper.cropImage(bpdImage, rect);
    
            // ImageIO runs in a privileged block. An IOException surfaces as
            // PrivilegedActionException, which the catch below passes on wrapped as it is; the
            // stream is left open for the caller to close.
            AccessController.doPrivileged(new PrivilegedExceptionAction<Void>() {
                public Void run() throws IOException {
                    ImageIO.write(activityImg, "jpg", fout);
                    return null;
                }
            });
        } 
        catch (Exception ex) 
        {
            if (logger.isLoggable(Level.SEVERE))
            {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
            }

            throw AlraNoException.asAlraNoException(ex);
        } 
        finally 
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.exiting(CLASS_NAME, METHOD_NAME);
            }
        }
    }
    
    /**
     * Returns true only to the caller that adds the path; while the path stays registered, later
     * callers with the same path get false. Both this and unRegisterImagePath lock the class
     * object, and nothing else removes a path, so each successful registration needs a matching
     * unregister.
     */
    public static synchronized boolean registerImagePath(String path)
    {
        final String METHOD_NAME = "registerImagePath";
        boolean rc = false;
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, "path: " + path);
        }
        if (!pendingImages.contains(path))
        {
            pendingImages.add(path);
            rc = true;
        }
        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME, "rc=" + rc); 
        }
        return rc;
    }
    
    /**
     * Since registerImagePath never stores a duplicate, this removes the single entry for the
     * path; an unknown path changes nothing.
     */
    public static synchronized void unRegisterImagePath(String path)
    {
        final String METHOD_NAME = "unRegisterImagePath";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, "path: " + path);
        }
        pendingImages.remove(path);
        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME); 
        }
    }
    
    /**
     * Reports whether the path was registered and not yet unregistered; the lookup scans the list
     * linearly.
     */
    public static boolean isImagePendingCreation(String path)
    {
        final String METHOD_NAME = "isImagePendingCreation";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, "path: " + path);
        }
        
        boolean rc = pendingImages.contains(path);
        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME, "rc=" + rc);
        }
        return rc;
    }

    /**
     * @param strFlowObjId
     * @param bpdPO
     * @return the area of the flow object in the BPD image, or null if not found
     */
    public static Rectangle getFlowObjectLocation(String strFlowObjId, BPDTransferDataHelper bpdPO)
    {
        final String METHOD_NAME = "getFlowObjectLocation";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, "strFlowObjId: " + strFlowObjId);
        }
     
        // Fixed offsets for the rectangle: the milestone band adds 24 to the vertical position,
        // and the 19 margin is subtracted from the node position and added on each side of the
        // node's size.
        final int MILESTONE_HEIGHT = 24;
        final double NODE_X_OFFSET = 28.0;
        final double NODE_IMAGE_OFFSET = 19.0;
        
        BPDBusinessProcessDiagram diagram = bpdPO.getDiagram();
        List<BPDPoolImpl> pools = diagram.getPools();

        // Only the first pool is searched. Lanes are stacked top to bottom, so offsetY collects
        // the milestone band plus the heights of all lanes before the one holding the match.
        if (pools != null && pools.size() > 0)
        {
            BPDPoolImpl pool = pools.get(0);

            int offsetY = 0;
            if (pool.getMilestones().size() > 0)
            {
                offsetY += MILESTONE_HEIGHT;
            }

            List<BPDLaneImpl> lanes = pool.getLanes();
            for (BPDLaneImpl bpdLane : lanes)
            {
                List<BPDFlowObjectImpl> flowObjects = bpdLane.getFlowObjects();
                for (BPDFlowObjectImpl flowObject : flowObjects)
                {
                    // strFlowObjId must be non-null, since it is the receiver of equals; the first
                    // flow object whose BPMN object id matches wins.
                    if (strFlowObjId.equals(flowObject.getBpmnId().getObjectId()))
                    {
                        // Example: an object at (100, 50) in the second lane, with milestones and
                        // a first lane 200 tall, gives offsetY 224, x = 100 + 28 - 19 = 109 and y
                        // = 50 + 224 - 19 = 255.
                        double x = flowObject.getPosition().getX() + NODE_X_OFFSET - NODE_IMAGE_OFFSET;
                        double y = flowObject.getPosition().getY() + offsetY - NODE_IMAGE_OFFSET;
                        
                        double width = 0;
                        double height = 0;
                        
                        if (BPDConstants.COMPONENT_TYPE_ACTIVITY.equals(flowObject.getComponent().getComponentType()))
                        {
                            // The size adds the margin on both sides of the node. Any component
                            // type other than activity or event is sized as a gateway.
                            width = BendPointHelper.NODE_ACTIVITY_WIDTH + 2 * NODE_IMAGE_OFFSET;
                            height = BendPointHelper.NODE_ACTIVITY_HEIGHT + 2 * NODE_IMAGE_OFFSET;
                        }
                        else if (BPDConstants.COMPONENT_TYPE_EVENT.equals(flowObject.getComponent().getComponentType()))
                        {
                            width = BendPointHelper.NODE_EVENT_WIDTH + 2 * NODE_IMAGE_OFFSET;
                            height = BendPointHelper.NODE_EVENT_HEIGHT + 2 * NODE_IMAGE_OFFSET;
                        }
                        else
                        {
                            width = BendPointHelper.NODE_GATEWAY_WIDTH + 2 * NODE_IMAGE_OFFSET;
                            height = BendPointHelper.NODE_GATEWAY_HEIGHT + 2 * NODE_IMAGE_OFFSET;
                        }

                        Rectangle rect = new Rectangle((int) x, (int) y, (int) width, (int) height);
                        
                        if (logger.isLoggable(Level.FINE))
                        {
                            logger.exiting(CLASS_NAME, METHOD_NAME, rect.toString());
                        }
                        return rect;
                    }
                }
                offsetY += bpdLane.getHeight();
            }
        }
        
        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME, "return null");
        }
        // Returned when the BPD has no pool or no flow object in the first pool has the id.
        return null;
    }
    
    public static BufferedImage getBPDImage()
    {
        // Returns null on a thread that has never rendered an image through createImage or called
        // setBPDImage.
        return bpdImageLocal.get();
    }
    
    public static BPDTransferDataHelper getBPD()
    {
        // Returns null on a thread that has never started a BPD image or called setBPD.
        return bpdPOLocal.get();
    }
    
    public static void setBPDImage(BufferedImage bpdImage)
    {
        // Lets a caller restore a cached image onto this thread, for example before cropping with
        // generateFlowObjectImage.
        bpdImageLocal.set(bpdImage);
    }
    
    public static void setBPD(BPDTransferDataHelper bpdPO)
    {
        // Lets a caller set the per-thread BPD without rendering, for code that later reads it
        // back through getBPD.
        bpdPOLocal.set(bpdPO);
    }
    

    /**
     * given a string will determine the length of the string based upon a font
     * and font-size
     * 
     * @param in the input string
     * @param fontName the font to use for the calculation
     * @param fontSize the font size to use for the calculation
     */
    public static double getTextWidth(String in, String fontName, int fontSize)
    {
    	final String METHOD_NAME = "getTextWidth";
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME, "string: " + in);
        }
    	
        // Identity transform, antialiasing on and fractional metrics off, so the width depends
        // only on the font, size and text, not on any screen or printer. A font name the system
        // does not know falls back to a default font rather than failing.
        AffineTransform af = new AffineTransform();
        FontRenderContext fr = new FontRenderContext(af, true, false);

        Font f = new Font(fontName, Font.PLAIN, fontSize);

        double width = f.getStringBounds(in, fr).getWidth();
        if (logger.isLoggable(Level.FINE)) {
        	logger.exiting(CLASS_NAME, METHOD_NAME, "width: " + width);
        }
        return width;
    }
    
    /*
     * set instance counter / active info for individual node
     */
    public static void setInstanceCounterInfo(TDiagram diagram, TJViewNode node, TBPDInstanceData instanceData)
    {
        final String METHOD_NAME = "setInstanceCounterInfo";
        if (logger.isLoggable(Level.FINE)) 
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }
        
        // Tokens are looked up by node id; a node without an entry, or with an empty list, is left
        // unchanged and gets neither counter nor active flag.
        List<TBPDToken> tokens = instanceData.tokenMap.get(node.getId());
        if (tokens != null && tokens.size() > 0)
        {
            if (logger.isLoggable(Level.FINE)) 
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, 
                    "node: " + node.getId() + " has " + tokens.size() + " tokens");
            }
                
            // The counter is the token count after a hash sign, for example three tokens give
            // "#3"; active is true exactly when activeTaskMap holds the node id.
            JViewDiagrammerDataModelHelper.addProperty(node, 
                "counter", "#"
                    + tokens.size());
                
            JViewDiagrammerDataModelHelper.addBooleanProperty(node,
                "active",
                instanceData.activeTaskMap.containsKey(node.getId()));
            
            // create the halo object for the attached event node and add as separate node
            if (node instanceof TAttachedEvent){
                if (logger.isLoggable(Level.FINE)) 
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, 
                        "the node is attached event, create halo object");
                }
                
                // The halo is a separate node whose id is the event id plus "_halo", added to the
                // diagram's attached event halo list so it is written and drawn with the rest.
                TAttachedEventHalo eventHalo = new TAttachedEventHalo();
                eventHalo.setId(node.getId() + "_halo");
                // The halo layer is the event's layer minus 2, for example layer 5 gives 3; x and
                // y are copied from the event so both share one position.
                JViewDiagrammerDataModelHelper.addProperty(eventHalo, 
                    "Layer", 
                    JViewDiagrammerDataModelHelper.getPropertyIntValue(node, "Layer")
                        - 3 + 1);
                JViewDiagrammerDataModelHelper.addProperty(eventHalo,
                        "x",
                        JViewDiagrammerDataModelHelper.getPropertyDoubleValue(node,
                                "x"));
                JViewDiagrammerDataModelHelper.addProperty(eventHalo,
                        "y",
                        JViewDiagrammerDataModelHelper.getPropertyDoubleValue(node,
                                "y"));
                
                diagram.getAttachedEventHalo().add(eventHalo);
            }
        }
        
        if (logger.isLoggable(Level.FINE)) 
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }
  
    /**
     * Determine if a link should be marked as on the critical path so it can be highlighted
     * @param criticalPathFlowIds
     * @param linkId
     * @return true if the link is on the critical path
     */
    private static boolean isLinkInCriticalPath(List<String> criticalPathFlowIds, String linkId)
    {
        // Matching is exact and case-sensitive; a null linkId never matches, and the list is
        // scanned from the start for every link.
        for(String criticalPathFlowId: criticalPathFlowIds) {
            if(criticalPathFlowId.equals(linkId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get diagram image size for diagram of BPD
     * @param bpd  the process
     * @return the image size
     */
    public static Dimension getBPDImageSize(BPDTransferDataHelper bpd){
        final String METHOD_NAME = "getBPDImageSize";
        if (logger.isLoggable(Level.FINE)) 
        {
            logger.entering(CLASS_NAME, METHOD_NAME, bpd != null ? ID.toExternalString(bpd.getId()) : "bpd is null") ;
        }
        
        // Width is the largest right edge found; height is the milestone band plus the sum of lane
        // heights, for example a milestone with lanes 150 and 200 gives 374.
        int diagramWidth = 0;
        int diagramHeight = 0;
        boolean hasMilestone = false;  // add 24 for milestone
        
        // process the pool
        List<BPDPoolImpl> pools = bpd.getDiagram().getPools();
        // Only the first pool counts; with no pool, lanes and notes are skipped and the height
        // stays 0.
        if (pools != null && pools.size() > 0){
            BPDPoolImpl pool = pools.get(0);
            List<BPDMilestoneImpl> bpdMileStones = pool.getMilestones();
            
            hasMilestone = bpdMileStones != null && bpdMileStones.size() > 0;
            
            // get max poolHeight, max poolWidth
            List<BPDLaneImpl> lanes = pool.getLanes();
            
            if (hasMilestone){
                diagramHeight += 24;
            }
            
            for (BPDLaneImpl lane : lanes){
                diagramHeight += lane.getHeight();
                
                List<BPDFlowObjectImpl> flowObjects = lane.getFlowObjects();
                for (BPDFlowObjectImpl flowObject :flowObjects){
                    // Each object contributes its left x plus the width of its component type, see
                    // getFlowObjectRightX.
                    int x = getFlowObjectRightX(flowObject);
                    if (diagramWidth < x){
                        diagramWidth = x;
                    }
                }
            }
            
            
            // process the notes
            List<BPDNoteImpl> notes = bpd.getDiagram().getNotes();
            // Notes widen the diagram to their right edge; they are only examined when a pool
            // exists.
            for (BPDNoteImpl bpdNote : notes){
                int x = bpdNote.getPosition().getX() + bpdNote.getDimension().getWidth();
                if (diagramWidth < x){
                    diagramWidth = x;
                }
            }
        }
        
        // The 600 default is applied before flows are examined, so bend points can only widen the
        // result from there.
        if (diagramWidth == 0){
            diagramWidth = 600;  // default
        }
        
        // process the Connections
        List<BPDFlowImpl> flows = bpd.getDiagram().getFlows();
        if (flows != null){
            for(BPDFlowImpl flow : flows){
                List<BPDControlPointImpl> controlPoints =  flow.getControlPoints();
                // Only the x of each control point is compared; bend points never change the
                // height.
                for(BPDControlPointImpl controlPoint : controlPoints){
                    if (controlPoint.getX() > diagramWidth){
                        diagramWidth = controlPoint.getX();
                    }
                }
            }
        }
        
        // 200 is added to the width as a margin; the height gets none. Example: widest right edge
        // 700 and a control point at 820 give a width of 1020.
        Dimension size = new Dimension(diagramWidth + 200, diagramHeight);
        
        if (logger.isLoggable(Level.FINE)) 
        {
            logger.exiting(CLASS_NAME, METHOD_NAME, size.toString());
        }

        return size;
    }
    
    private static int getFlowObjectRightX(BPDFlowObjectImpl flowObject) {
        // Event, activity and gateway types add their node width to x; any other type returns the
        // left x unchanged.
        int x = flowObject.getPosition().getX();
        BPDFlowComponentModel componentModel = flowObject.getComponent();
        
        if (BPDConstants.COMPONENT_TYPE_EVENT.equals(componentModel.getComponentType())) {
            x += BendPointHelper.NODE_EVENT_WIDTH;
        }
        else if (BPDConstants.COMPONENT_TYPE_ACTIVITY.equals(componentModel.getComponentType())) {
            x += BendPointHelper.NODE_ACTIVITY_WIDTH;
        }
        else if (BPDConstants.COMPONENT_TYPE_GATEWAY.equals(componentModel.getComponentType())) {
            x += BendPointHelper.NODE_GATEWAY_WIDTH;
        }
        return x;
        
    }
    
    //get the size of service diagram
    public static Dimension getServiceImageSize(TWProcess process) {
        final String METHOD_NAME = "getServiceImageSize";
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME, process != null ? ID
                    .toExternalString(process.getId()) : "process is null");
        }

        int diagramWidth = 0;
        int diagramHeight = 0;

        // process the TWProcessItems
        for (TWProcessItem processItem : process.getProcessItems()) {
            // Items are treated as boxes from their layout position to the right-bottom corner
            // returned by getProcessItemRightBottomPos; the largest x and y seen so far are kept.
            Vector rightBottomPos = getProcessItemRightBottomPos(processItem);
            if (diagramWidth < rightBottomPos.x) {
                diagramWidth = (int) rightBottomPos.x;
            }
            if (diagramHeight < rightBottomPos.y) {
                diagramHeight = (int) rightBottomPos.y;
            }

        }

        // process the TWProcessStartPoint
        TWProcessStartPoint twStartPoint = process.getStartPoint();
        if (twStartPoint != null) {
            // The start point is sized as an event, and the global exception handler below is
            // sized as a gateway.
            int x = twStartPoint.getX() + (int) BendPointHelper.NODE_EVENT_WIDTH;
            int y = twStartPoint.getY() + (int) BendPointHelper.NODE_EVENT_HEIGHT;

            if (diagramWidth < x) {
                diagramWidth = x;
            }

            if (diagramHeight < y) {
                diagramHeight = y;
            }
        }

        // process the TWProcessGlobalExceptionHandler
        TWProcessGlobalExceptionHandler globalException = process
                .getGlobalExceptionHandler();
        if (globalException != null) {
            int x = globalException.getX()
                    + (int) BendPointHelper.NODE_GATEWAY_WIDTH;
            int y = globalException.getY()
                    + (int) BendPointHelper.NODE_GATEWAY_HEIGHT;
            if (diagramWidth < x) {
                diagramWidth = x;
            }

            if (diagramHeight < y) {
                diagramHeight = y;
            }
        }

        // process the notes
        List<TWProcessLabel> notes = process.getProcessLabels();
        for (TWProcessLabel processLabel : notes) {
            // Labels use the width and height from their own layout data, not a fixed node size.
            int x = processLabel.getLayoutData().getX() + processLabel.getLayoutData().getWidth();
            int y = processLabel.getLayoutData().getY() + processLabel.getLayoutData().getHeight();

            if (diagramWidth < x) {
                diagramWidth = x;
            }
            
            if (diagramHeight < y) {
                diagramHeight = y;
            }
        }

        // Each dimension gets its own default, so an empty process gives 400x300 before the
        // margins.
        if (diagramWidth == 0) {
            diagramWidth = 400; // default
        }
        
        if (diagramHeight == 0) {
            diagramHeight = 300; // default
        }

        // Margins of 200 and 150 are added before the link control points are considered; an empty
        // process therefore yields 600x450.
        Dimension size = new Dimension(diagramWidth + 200, diagramHeight + 150);
        
        //put the control points in the calculation to adjust the size of canvas
        //global exception link 
        if (process.getGlobalExceptionLink() != null)
        adjustDiagramSizeByControlPoint(process.getGlobalExceptionLink().getLayoutData(), size);
        //start link
        if (process.getStartLink() != null)
        adjustDiagramSizeByControlPoint(process.getStartLink().getLayoutData(), size);
        //normal links
        if (process.getProcessLinks() != null)
        for(TWProcessLink processLink: process.getProcessLinks())
        adjustDiagramSizeByControlPoint(processLink.getLayoutData(), size);
        //error link
        for (TWProcessItem processItem : process.getProcessItems()){
            for (TWProcessItemErrorHandler errorHandler : processItem.getErrorHandlers()){
                // An error handler link is only counted when both the link and its target item id
                // are set.
                if (errorHandler.getErrorHandlerLink() != null && errorHandler.getErrorHandlerItemId() != null)
                adjustDiagramSizeByControlPoint(errorHandler.getErrorHandlerLink().getLayoutData(), size);
            }
        }
        

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, size.toString());
        }

        return size;
    }
    
    /*
     * Puts the control points taken from the process link into calculation to adjust the diagram size;
     */
    public static void adjustDiagramSizeByControlPoint(TWProcessLinkLayoutData layoutData, Dimension size)
    {
        // A link without layout data leaves the size unchanged.
        if (layoutData == null)
            return;
        double height = size.getHeight();
        double width = size.getWidth();       
        List<TWProcessLinkControlPoint> controlPoints =  layoutData.getControlPoints();
        for(TWProcessLinkControlPoint controlPoint : controlPoints){
            // Each point is compared against the size as updated so far. Example: starting at
            // 600x450, point (650, 100) sets width to 750; point (700, 500) leaves width at 750
            // and sets height to 580.
            if (controlPoint.getX() > width){
                width = controlPoint.getX() + 100;
            }
            if (controlPoint.getY() > height){
                height = controlPoint.getY() + 80;
            }
        }
        // The size is written back into the caller's Dimension object; nothing is returned.
        size.setSize(width, height);
    }
    
    private static Vector getProcessItemRightBottomPos(TWProcessItem processItem) {
        int x = processItem.getLayoutData().getX();
        int y = processItem.getLayoutData().getY();

        String componentName = processItem.getTWComponentName();

        // The listed component names are sized as activities. Example: a Script at (40, 60)
        // returns (40 plus activity width, 60 plus activity height). ExitPoint and any unlisted
        // name keep the top-left position.
        if ("SubProcess".equals(componentName)
                || "Coach".equals(componentName)
                || "Script".equals(componentName)
                || "WSConnector".equals(componentName)
                || "ILOGConnector".equals(componentName)
                || "ILOGDecision".equals(componentName)
                || "InvokeUca".equals(componentName)
                || "JavaConnector".equals(componentName)
                || "TaskSender".equals(componentName)
                || "TaskAction".equals(componentName)
                || "PostponeAction".equals(componentName)
                || "Step".equals(componentName)) {
            x += BendPointHelper.NODE_ACTIVITY_WIDTH;
            y += BendPointHelper.NODE_ACTIVITY_HEIGHT;
        } else if ("ExitPoint".equals(componentName)) {
            // exit points keep their top-left position
        } else if ("Exception".equals(componentName)
                || "TrackingPoint".equals(componentName)) {
            x += BendPointHelper.NODE_EVENT_WIDTH;
            y += BendPointHelper.NODE_EVENT_HEIGHT;
        } else if ("Switch".equals(componentName)) {
            x += BendPointHelper.NODE_GATEWAY_WIDTH;
            y += BendPointHelper.NODE_GATEWAY_HEIGHT;
        }

        return new Vector(x, y);
    }

    public static int getBaseTextDirection()
    {
          	
    	// This initial value is returned whenever the preference is missing, empty or
    	// unrecognised, or its lookup fails.
    	int baseTextDirection = 514;
    	
    	SecurityDelegate securityDelegate = SecurityDelegateFactory.getInstance().newInstance();
    	String baseTextDir = "generalPreference.fields.baseTextDir.default";
    	
    	// A AlraNoException while reading the current user or their attributes is logged and
    	// swallowed, so the method still returns a direction.
    	try {
    		// Reads the current user's attributes; an empty or missing Base Text Direction
    		// attribute falls back to the default preference key.
    		ID<POType.User> currentUserId = securityDelegate.getCurrentUserId(null);  		
    		Map<String, String> userAttrs = securityDelegate.getUserAttributes(currentUserId);
    		baseTextDir = userAttrs.get("Base Text Direction");
    		if ( baseTextDir == null || "".equals(baseTextDir) )
    			baseTextDir = "generalPreference.fields.baseTextDir.default";
    	} catch (AlraNoException e) {
    		// Failed to load user's Base Text Direction, use the default
    		logger.log(Level.SEVERE, "FAILED_TO_LOAD_USER_PREFERENCE");
    	}

    	// Maps the three known preference keys to the integer passed to setBaseTextDirection by
    	// supportBidiForDiagrammer; every other value, including the default key, yields the
    	// initial value.
    	if(	"generalPreference.fields.baseTextDir.ltr".equals(baseTextDir) ) {
    		baseTextDirection = 516;
    	}
    	else if("generalPreference.fields.baseTextDir.rtl".equals(baseTextDir) ) {
    		baseTextDirection = 520;
    	}
    	else if("generalPreference.fields.baseTextDir.contextual".equals(baseTextDir) ) {
    		baseTextDirection = 527;
    	}
    	else
    		baseTextDirection = 514;
    		
		return baseTextDirection;	
    }
        

}
