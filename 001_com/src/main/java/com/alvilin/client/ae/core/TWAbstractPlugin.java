/*
 * Plugin base that manages images in the plugin's image registry and reports errors to the user.
 * Each registry key is an icon name, a full URL, or a theme key of the form
 * "themes/<theme>/<key>". A theme image missing for the current theme is loaded from the bpmn
 * theme but cached under the current-theme key, so later lookups hit the cache directly. The theme
 * name is static and shared by every subclass through setThemeName. handleException logs an error
 * and shows it in a dialog posted to the UI thread, and the workbench helpers look up the active
 * window, shell and views.
 */
package com.alvilin.client.ae.core;

import com.gartaro.annotation.UIThread;
import com.alvilin.core.ExceptionHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** TWAbstractPlugin is the subclass of AbstractUIPlugin
  * that is inherited by applications built within
  * the framework.
  *
  */
public abstract class TWAbstractPlugin extends AbstractUIPlugin
{
    /**
     * bpmn is the default theme and also the fallback theme in every theme lookup below.
     */
    public static final String BPMN_THEME = "bpmn";
    public static final String ALRANO_THEME = "alrano";
    public static final String DEFAULT_THEME = BPMN_THEME;

    /**
     * Static, so one theme applies to all plugin instances; it stays null until setThemeName is
     * called, and theme lookups read it afresh on each call.
     */
    private static String themeName;

    private static final Logger logger = Logger.getLogger( TWAbstractPlugin.class );

    public TWAbstractPlugin()
    {
        super();
    }

    public void start( BundleContext context ) throws Exception
    {
        super.start( context );
    }

    public static IWorkspace getWorkspace()
    {
        return ResourcesPlugin.getWorkspace();
    }

    /**
     * Raw list whose elements are cast to String; each one is both a path under icons/ and its
     * registry key.
     */
    protected abstract List getImageLocations();

    /**
     * AbstractUIPlugin calls this once, when the registry is first created by getImageRegistry.
     */
    protected void initializeImageRegistry( ImageRegistry reg )
    {
        super.initializeImageRegistry( reg );
        // Names resolve against the bundle root, for example "obj16/User.gif" becomes
        // <root>/icons/obj16/User.gif.
        URL installURL = getBundle().getEntry( "/" );
        for( Iterator iter = getImageLocations().iterator(); iter.hasNext(); )
        {
            String name = ( String ) iter.next();
            ImageDescriptor descriptor;
            try
            {
                URL url = new URL( installURL, "icons/" + name );
                descriptor = ImageDescriptor.createFromURL( url );
            }
            catch( Exception e )
            {
                // On failure the name is still registered with the missing-image descriptor, so
                // later lookups get a placeholder instead of null.
                logger.error( "Error occurred initializing image registry", e );
                e.printStackTrace();
                descriptor = ImageDescriptor.getMissingImageDescriptor();
            }
            // Names must be distinct, because ImageRegistry.put rejects a key that is already in
            // use.
            reg.put( name, descriptor );
        }
    }

    public void registerImage(String imageUrl)
    {
        if ( logger.isDebugEnabled() ) {
            logger.debug( "BEGIN: registerImage(), imageUrl = " + imageUrl );
        }

        // The full URL string is the key; returning early for a known URL also keeps put from
        // hitting an existing key.
        if ( getImageRegistry().get( imageUrl ) != null ) {
            if ( logger.isDebugEnabled() ) {
                logger.debug( "The image is already registered" );
            }

            return;
        }

        ImageDescriptor descriptor;
        try
        {
            // Needs an absolute URL; any failure registers the missing-image descriptor under that
            // URL.
            URL url = new URL( imageUrl );
            descriptor = ImageDescriptor.createFromURL( url );
        }
        catch( Exception e )
        {
            logger.error( "Error occurred initializing image registry", e );
            e.printStackTrace();
            descriptor = ImageDescriptor.getMissingImageDescriptor();
        }
        getImageRegistry().put( imageUrl, descriptor );
    }

    public Image getImage( final String name )
    {
        // Returns null, after logging, for a name that was never registered.
        Image result = getImageRegistry().get( name );
        if( result == null )
        {
            logger.error( "getImage(), No image descriptor is found, name = '" + name + "'" );
        }

        return result;
    }

    public Image getImage( final ImageDescriptor imageDescriptor )
    {
            String s=imageDescriptor.toString();
        // The key is the descriptor's toString(); when nothing usable is cached, the descriptor
        // creates the image and it is stored under that key.
        Image result = getImageRegistry().get( s );
        if(result==null||result.isDisposed())
            getImageRegistry().put(s, result = imageDescriptor.createImage());

        return result;
    }

    /** Retrieve a descriptor from the image registry for the given name.
      * E.g. "/icons/obj16/User.gif".
      */
    public ImageDescriptor getImageDescriptor( final String name )
    {
        ImageDescriptor descriptor = getImageRegistry().getDescriptor( name );
        if( descriptor == null )
        {
            logger.error( "getImageDescriptor(), No image descriptor is found, name = '" + name + "'" );
        }
        return descriptor;
    }

    public void handleException( Throwable e )
    {
        // The throwable chosen by ExceptionHandler.findLowestThrowable is what gets logged and
        // shown, not e itself.
        Throwable lowest = ExceptionHandler.findLowestThrowable( e );
        logger.error( "An error has occurred.", lowest );
        String attMsg = convertErrorToString( lowest );
        // Final copy so the anonymous Runnable can capture it.
        final String finalMsg = attMsg;
        // asyncExec lets this be called from any thread: the dialog opens later on the UI thread
        // and this method returns at once.
        Display.getDefault().asyncExec( new Runnable()
        {
            @UIThread
            public void run()
            {
                MessageDialog.openError( getActiveWorkbenchShell(), "Error", finalMsg );
            }
        } );
    }

    /**
     * AlraNoException shows its message alone; other types are prefixed with their class name.
     * For example "java.io.IOException: disk full". An empty result becomes a generic message.
     */
    private String convertErrorToString( Throwable lowest )
    {
        StringBuffer buffer = new StringBuffer();
        String className = lowest.getClass().getName();
        // Compares the exact class name, so subclasses of that exception still get the class-name
        // prefix.
        if( ! "com.alvilin.core.AlraNoException".equals( className ) )
            buffer.append( className ).append( ": " );
        String msg = lowest.getMessage();
        if( msg != null && ! "".equals( msg ) )
            buffer.append( msg );

        String attMsg = buffer.toString();
        // Only an exception of that exact class with a null or empty message leaves the buffer
        // empty.
        if( attMsg == null || "".equals( attMsg ) )
            attMsg = "An unknown error has occurred.";
        return attMsg;
    }

    public Shell getActiveWorkbenchShell()
    {
        IWorkbenchWindow window = getActiveWorkbenchWindow();
        // Off the UI thread the workbench reports no active window, so this prints a warning and
        // returns null.
        if( window != null )
            return window.getShell();
        else
            System.out.println( "WARNING: ActiveWorkbenchWindow == null" );
        return null;
    }

    public IWorkbenchWindow getActiveWorkbenchWindow()
    {
        return getWorkbench().getActiveWorkbenchWindow();
    }

    public IViewPart findViewById( String viewId )
    {
        // Only the active page of the active window is searched, with exact id matches;
        // getView(false) does not create the view, so a listed but unopened view yields null.
        IViewReference[] viewReferences = getActiveWorkbenchWindow().getActivePage().getViewReferences();
        if( viewReferences != null )
        {
            for( int i = 0; i < viewReferences.length; i++ )
            {
                if( viewReferences[i].getId().equals( viewId ) )
                    return viewReferences[i].getView( false );
            }
        }
        return null;
    }

    public static String getThemeName()
    {
        return themeName;
    }

    protected static void setThemeName( String newThemeName )
    {
        themeName = newThemeName;
    }

    /** Retrieve an image for the given name.
      * E.g. "/icons/obj16/User.gif".
      */
    public Image getThemeImage( String key )
    {

        // For example, theme "alrano" with key "obj16/User.gif" gives key
        // "themes/alrano/obj16/User.gif" and file icons/themes/alrano/obj16/User.gif.
        String theme = getThemeName();

        String registerKey = "themes/" + theme + "/" + key;

        Image image = getImageRegistry().get( registerKey );
        if( image != null )
        {
            return image;
        }

        image = registerAndGetImage( registerKey );

        // Skipped when the theme is already bpmn, because the same file was just tried; otherwise
        // the bpmn file is cached under the current-theme key.
        if( image == null && ( ! theme.equals( BPMN_THEME ) ) )
        {
            image = registerAndGetImage( "themes/" + BPMN_THEME + "/" + key, registerKey );
        }

        if( image == null )
        {
            logger.error( "Unable to find an image for '" + key + "', the current theme is '" + theme + "'." );
        }
        return image;
    }

    /** Registers an image from the bundle's icons and retrieves the registered image. */
    public Image registerAndGetImage( String key )
    {
        return registerAndGetImage( key, key );
    }

    /** Registers an image from the bundle's icons and retrieves the registered image. */
    public Image registerAndGetImage( String lookupKey, String registerKey )
    {
        // lookupKey picks the file and registerKey the cache slot; checking the slot first means
        // put never meets a key already in use.
        Image image = getImageRegistry().get( registerKey );
        if( image != null )
        {
            return image;
        }
        try
        {
            URL imageURL = new URL( getBundle().getEntry( "/" ), "icons/" + lookupKey );
            ImageDescriptor descriptor = ImageDescriptor.createFromURL( imageURL );
            // The data is null when the file cannot be read; nothing is registered then, so a
            // later call tries loading again.
            if( descriptor.getImageData() == null )
            {
                return null;
            }

            getImageRegistry().put( registerKey, descriptor );

            // The registry builds the Image from the descriptor on this first get.
            return getImageRegistry().get( registerKey );
        }
        catch( MalformedURLException e )
        {
            logger.error( "Unable to register an image with name '" + lookupKey + "'." , e );
        }
        return null;
    }

    /** Registers an image from the given URL and retrieves the registered image. */
    public Image registerAndGetImageURL( String imageURL )
    {
        Image image = getImageRegistry().get( imageURL );
        if( image != null )
        {
            return image;
        }

        try
        {
            // Unlike the bundle variant, this registers the descriptor without checking that its
            // data can be read.
            ImageDescriptor descriptor = ImageDescriptor.createFromURL( new URL( imageURL ) );
            getImageRegistry().put( imageURL, descriptor );
            return getImageRegistry().get( imageURL );
        }
        catch( MalformedURLException e )
        {
            logger.error( "Unable to register an image with URL '" + imageURL + "'.", e );
        }
        return null;
    }

    /** Retrieve a descriptor from the image registry for the given name.
      * E.g. "/icons/obj16/User.gif".
      */
    public ImageDescriptor getThemeImageDescriptor( String key )
    {
        String theme = getThemeName();

        String registerKey = "themes/" + theme + "/" + key;

        // Descriptor counterpart of getThemeImage, with the same current-theme key and the same
        // bpmn fallback.
        ImageDescriptor descriptor = getImageRegistry().getDescriptor( registerKey );
        if( descriptor != null )
        {
            return descriptor;
        }

        descriptor = registerAndGetImageDescriptor( registerKey, registerKey );

        if( descriptor == null && ( ! theme.equals( BPMN_THEME ) ) )
        {
            descriptor = registerAndGetImageDescriptor( "themes/" + BPMN_THEME + "/" + key, registerKey );
        }

        if( descriptor == null )
        {
            logger.error( "Unable to find an image descriptor for '" + key + "', the current theme is '" + theme + "'." );
        }

        return descriptor;
    }

    /** Registers an image from the bundle's icons and retrieves the descriptor for the registered image. */
    public ImageDescriptor registerAndGetImageDescriptor( String lookupKey, String registerKey )
    {
        ImageDescriptor descriptor = getImageRegistry().getDescriptor( registerKey );
        if( descriptor != null )
        {
            return descriptor;
        }

        try
        {
            URL imageURL = new URL( getBundle().getEntry( "/" ), "icons/" + lookupKey );
            descriptor = ImageDescriptor.createFromURL( imageURL );

            if( descriptor.getImageData() == null )
            {
                return null;
            }

            getImageRegistry().put( registerKey, descriptor );

            // Returns the descriptor itself, so no Image is created here.
            return descriptor;
        }
        catch( MalformedURLException e )
        {
            logger.error( "Unable to register an image descriptor with name '" + lookupKey + "'.", e );
        }
        return null;
    }

    /** Registers an image from an external bundle and retrieves the descriptor for the registered image. */
    public ImageDescriptor registerAndGetThemePaletteImageDescriptor( String extPluginId, String key )
    {
        return registerAndGetThemePaletteImageDescriptor( extPluginId, key, key );
    }


    /** Registers an image from an external bundle and retrieves the descriptor for the registered image. */
    public ImageDescriptor registerAndGetThemePaletteImageDescriptor( String extPluginId, String lookupKey, String registerKey )
    {
        ImageDescriptor descriptor = getImageRegistry().getDescriptor( registerKey );
        if( descriptor != null )
        {
            return descriptor;
        }

        // A null descriptor from the external bundle is logged and leaves the registry unchanged.
        descriptor = AbstractUIPlugin.imageDescriptorFromPlugin( extPluginId, "icons/" + lookupKey );
        if( descriptor != null )
        {
            getImageRegistry().put( registerKey, descriptor );
        }
        else
        {
            logger.error( "Unable to register an image descriptor with name '" + lookupKey + "'."  );
        }

        return descriptor;
    }

    public ImageDescriptor getThemePaletteImageDescriptor( String extPluginId, String key )
    {
        // Precondition: key starts with "icons/", whose first six characters are dropped, so
        // "icons/palette/task.gif" becomes "palette/task.gif"; a shorter key throws
        // StringIndexOutOfBoundsException.
        key = key.substring( "icons/".length() );

        String theme = getThemeName();

        String registerKey = "themes/" + theme + "/" + key;

        ImageDescriptor descriptor = getImageRegistry().getDescriptor( registerKey );
        if( descriptor != null )
        {
            return descriptor;
        }

        // The file is looked up in extPluginId's bundle at icons/themes/<theme>/<key>, but it is
        // cached in this plugin's registry.
        descriptor = registerAndGetThemePaletteImageDescriptor( extPluginId, registerKey );

        if( descriptor == null && ( ! theme.equals( BPMN_THEME ) ) )
        {
            descriptor = registerAndGetThemePaletteImageDescriptor( extPluginId, "themes/" + BPMN_THEME + "/" + key, registerKey );
        }

        if( descriptor == null )
        {
            logger.error( "Unable to find an image descriptor for '" + key + "', the current theme is '" + theme + "'." );
        }
        return descriptor;
    }
}
