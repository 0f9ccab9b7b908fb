/*
 * Property editor that shows a picture of the layout referenced by the edited property. getImage
 * reads the reference from the bound model object and looks up the layout in the repository
 * library's versioning context. Only for layouts whose document type is "scoreboard" does it load
 * an image, from a URL joining the configured webapp prefix and the layout's image path. A missing
 * model, reference or layout, or a failed load, yields null.
 */
package com.alvilin.client.ae.forms.scoreboard.helpers;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.ImageDisplayPropertyEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

/** A PropertyEditor derivative that will display
 * the image of the referenced scoreboard layout given its relative URL.  Prefixes all images with the
 * Alrano webapp prefix from the common configuration.
 */
public class ScoreboardLayoutImageDisplayEditor extends ImageDisplayPropertyEditor
{   
    private static final Logger logger = Logger.getLogger(ScoreboardLayoutImageDisplayEditor.class);
    /**
     * Relative path used in place of the image URL when a layout has none.
     */
    public static final String UNKNOWN_IMAGE = "layouts/UnknownLayout.gif";
    
    protected Image getImage()
    {
        Image image = null;

        TWModelObject model = (TWModelObject)getData();
        if (model != null)
        {
            // The property named by this editor must hold a Reference, or the cast throws.
            Reference layoutId = (Reference)model.getPropertyValue(getPropertyName());
            if (layoutId != null)
            {
                Layout layout = null;
                try
                {
                    // A lookup failure is swallowed, leaving layout null, so no image is shown.
                    layout = LayoutFactory.getInstance().findByPrimaryKey(
                            AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), layoutId);
                }
                catch (AlraNoException ex)
                {
                    // ignore
                }
                
                // Layouts of any other document type are not displayed.
                if (layout != null && "scoreboard".equals(layout.getDocumentType()))
                {
                    image = getImage(layout);
                }
            }
        }
        
        return image;
    }

    private Image getImage(Layout scoreboardLayout)
    {
        String imageUrl = scoreboardLayout.getImageUrl();
        if (imageUrl == null) imageUrl = UNKNOWN_IMAGE;
                
        try
        {
            // The prefix and the relative path are always joined by a single inserted slash.
            URL url = new URL(getDefaultPrefix() + "/" + imageUrl);
            InputStream inStream = url.openStream();
            try
            {
                // Each call creates a new SWT Image on the control's display, and it holds native
                // resources.
                return new Image(getControl().getDisplay(), inStream);
            }
            finally
            {
                // The stream is closed whether or not decoding succeeds.
                inStream.close();
            }
        }
        catch(Exception e)
        {
            // Errors such as an unreachable URL or undecodable data are logged with the path and
            // make the method return null.
            logger.error("Exception getting image " + imageUrl);
        }

        return null;
    }

    private String getDefaultPrefix()
    {
        return TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
    }
}
