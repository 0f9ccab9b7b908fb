/*
 * Plugin singleton for the service modeler that builds composite step images by drawing a small
 * service-component icon, centered, over a larger step image and stores each result in the image
 * registry under a composite name. The images are built when the registry is initialized and
 * rebuilt when the theme preference changes, after which every open MPServiceEditor is told to
 * refresh its visuals. resetCompositeImages drives the build, and createDescriptorForStepComponent
 * renders one image per entry.
 */
package com.alvilin.client.ae.sm;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.TWAbstractPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import java.net.URL;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the alrano application.
 */
public class ServiceModelerPlugin extends TWAbstractPlugin
{
    private static final Category logger = Category.getInstance(ServiceModelerPlugin.class);

    public final static String PLUGIN_ID = "com.alvilin.ae.sm.ServiceModeler";
    /**
     * Set by the constructor; getServiceModelerPlugin returns null until an instance has been
     * constructed.
     */
    private static ServiceModelerPlugin plugin;

    public ServiceModelerPlugin()
    {
        super();
        plugin = this;
    }


    protected List getImageLocations()
    {
        return SMConstants.ALL_IMAGES;
    }

    /**
     * This method is called upon plug-in activation
     */
    public void start(BundleContext context) throws Exception
    {
        super.start(context);

        // Watch for preference (theme) changes.
        AEPlugin.getAEPlugin().getPreferenceStore().addPropertyChangeListener(new IPropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event)
            {
                if (event.getProperty().equals("twpref.appearance.theme"))
                {
                    // The theme name is updated before themeChanged, whose rebuild reads step
                    // images through getThemeImageDescriptor.
                    setThemeName(event.getNewValue().toString());
                    themeChanged();
                }
            }
        });

    }


    public static ServiceModelerPlugin getServiceModelerPlugin()
    {
        return plugin;
    }


    protected void initializeImageRegistry(ImageRegistry reg)
    {
        super.initializeImageRegistry(reg);
        // Composites are added after the base class has set up the registry, so they become part
        // of the initial registry contents.
        resetCompositeImages(reg);
    }


    private void themeChanged()
    {
        // The registry is rebuilt before the editors refresh, so any editor that reloads images
        // picks up the new composites.
        resetCompositeImages(getImageRegistry());

        // Loop through all the open MPServiceEditors, tell them to refresh their EditPart visuals.
        IEditorReference[] refs = getActiveWorkbenchWindow().getActivePage().getEditorReferences();
        for (int i=0; i<refs.length; i++)
        {
            // getEditor(false) does not restore editors that have not been instantiated; those
            // return null and fail the instanceof check, so they are skipped.
            IEditorPart editor = refs[i].getEditor(false);
            if (editor instanceof MPServiceEditor)
            {
                MPServiceEditor mpServiceEditor = (MPServiceEditor) editor;
                mpServiceEditor.refreshAllVisuals();
            }
        }
    }


    protected void resetCompositeImages(ImageRegistry reg)
    {
        // The three arrays are parallel by index and have 15 entries each. The first twelve
        // composites use the plain step image and the last three, the coach entries, use the
        // interaction step image.
        String[] stepNames = { "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",
                               "sm75/step_75x55.gif",

                               "sm75/step_interaction_75x55.gif",
                               "sm75/step_interaction_75x55.gif",
                               "sm75/step_interaction_75x55.gif"
                               };

        String[] serviceComponentNames = {
                                          SMConstants.IMAGE_BROWSER_SCRIPT_16x16,
                                          SMConstants.IMAGE_ALERT_16x16,
                                          SMConstants.IMAGE_UCA_16x16,
                                          SMConstants.IMAGE_INTEGRATION_DEFINITION_16x16,
                                          SMConstants.IMAGE_SERVICE_16x16,
                                          SMConstants.IMAGE_SEND_TASK_16x16,
                                          SMConstants.IMAGE_MODIFY_TASK_16x16,
                                          SMConstants.IMAGE_POSTPONE_TASK_16x16,
                                          SMConstants.IMAGE_SCRIPT_16x16,
                                          SMConstants.IMAGE_PHSCRIPT_16x16,
                                          SMConstants.IMAGE_RULE_SCRIPT_16x16,
                                          SMConstants.IMAGE_ALERT_V1_16x16,
                                          SMConstants.IMAGE_COACH_16x16,
                                          SMConstants.IMAGE_COACH_V1_16x16,
                                          SMConstants.IMAGE_COACH_FORM_16x16,
                                          };

        // each step consists of two lists, the base step image, plus the service component image composed on top
        String[] compositeNames = {   "sm75/browser_script_75x55.gif",
                                      "sm75/alert_75x55.gif",
                                      "sm75/uca_75x55.gif",
                                      "sm75/integration_point_75x55.gif",
                                      "sm75/service_75x55.gif",
                                      "sm75/send_task_75x55.gif",
                                      "sm75/modify_task_75x55.gif",
                                      "sm75/postpone_task_75x55.gif",
                                      "sm75/server_script_75x55.gif",
                                      "sm75/server_phscript_75x55.gif",
                                      "sm75/rule_script_75x55.gif",
                                      "sm75/send_alert_v1_75x55.gif",
                                      "sm75/coach_75x55.gif",
                                      "sm75/coach_v1_75x55.gif",
                                      "sm75/coach_form_75x55.gif"
                                     };

        // Guards the index pairing; a length mismatch stops the whole rebuild before any entry is
        // touched.
        if ( (stepNames.length != serviceComponentNames.length) || (serviceComponentNames.length != compositeNames.length) )
        {
            throw new RuntimeException("Mismatched array sizes for composite diagram steps.");
        }

        // Overlay the component icon onto the step icon.
        for (int i=0; i<stepNames.length; i++)
        {
            String stepName = stepNames[i];
            String serviceComponentName = serviceComponentNames[i];
            String compositeName = compositeNames[i];

            // ImageRegistry.put refuses a key that is already present, so the old entry is removed
            // first; this is what lets the method run again on every theme change.
            reg.remove(compositeName);

            try
            {
                ImageDescriptor descriptor = createDescriptorForStepComponent(stepName, serviceComponentName);
                reg.put(compositeName, descriptor);
            }
            catch (Exception e)
            {
                logger.error("Could not initialize " + compositeName, e);
            }
        }
    }


    /**
     * Renders one composite: a blank 24-bit image the size of the step image is filled with the
     * color held in white, the step image is drawn at the origin, and the component icon is drawn
     * centered horizontally at y = 7. Exceptions propagate to resetCompositeImages.
     */
    protected ImageDescriptor createDescriptorForStepComponent(String stepName, String serviceComponentName) throws Exception
    {
        Image step_image = null;
        Image target_image = null;
        Image bs_image = null;
        GC gc = null;
        Color white = null;

        ImageDescriptor rv = null;

        try
        {
            // Get the Plug-in installation URL.
            Display display = getActiveWorkbenchShell().getDisplay();
            // Bundle root, used below to resolve the component icon under icons/.
            URL installURL = getBundle().getEntry("/");

            // Get an ImageData for the first image.
            ImageDescriptor step_descriptor = getThemeImageDescriptor(stepName);
            ImageData step_imagedata = step_descriptor.getImageData();

            // Get a full-color Image of the step.
            step_image = new Image(display, step_imagedata);

            // Use the background colour as transparency and create a 24-bit image to remove anti-alias border.
            PaletteData fullColor = new PaletteData(0xFF, 0xFF00, 0xFF0000);
            white = ColorConstants.cyan;
            ImageData target_imagedata = new ImageData(step_imagedata.width, step_imagedata.height, 24, fullColor);
            // The fill color doubles as the transparent pixel, so any area that no drawn image
            // covers stays transparent.
            target_imagedata.transparentPixel = target_imagedata.palette.getPixel(white.getRGB());
            // Create the target image.
            target_image = new Image(display, target_imagedata);

            // Create an ImageData for the component_icon and create a new Image for it.
            URL bs_url = new URL(installURL, "icons/" + serviceComponentName);
            ImageDescriptor bs_descriptor = ImageDescriptor.createFromURL(bs_url);
            ImageData bs_imagedata = bs_descriptor.getImageData();
            bs_image = bs_descriptor.createImage(display);

            // Draw the target image, filling it with the background colour first to avoid antialias fill boundaries.
            gc = new GC(target_image);
            gc.setBackground(white);
            gc.fillRectangle(0, 0, target_imagedata.width, target_imagedata.height);
            gc.drawImage(step_image, 0, 0);
            // Centering example: a 75-pixel-wide step and a 16-pixel icon give x = 75/2 - 16/2 =
            // 37 - 8 = 29.
            gc.drawImage(bs_image, (step_imagedata.width/2 - bs_imagedata.width/2), 7);

            rv = ImageDescriptor.createFromImage(target_image);
        }
        finally
        {
            // The GC, the component image and the step image are released whether or not rendering
            // succeeded; rv is already built from target_image before this cleanup runs.
            if (gc != null)
            {
                gc.dispose();
            }

            if (bs_image != null)
            {
                bs_image.dispose();
            }

            if (step_image != null)
            {
                step_image.dispose();
            }

        }

        return rv;
    }
}
