package org.eclipse.swt.browser;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;

/**
 * Initializes the xulrunner required by the embedded browser.
 */
public class XULRunnerInitializer
{
    private static final Logger logger = Logger.getLogger(XULRunnerInitializer.class);

    static
    {
        try
        {
            // The xulrunner folder is taken under the platform base directory, resolved to a local
            // path.
            File xulrunnerDirectory = new File(FileLocator.resolve(new URL("platform:/base/")).getPath() + "/alrano/xulrunner/");
            // This system property must be set before the first embedded browser is created to
            // take effect.
            System.setProperty("org.eclipse.swt.browser.XULRunnerPath", xulrunnerDirectory.toString());

            // Delete Mozilla's component registry cache files.
            new File(xulrunnerDirectory, "components/compreg.dat").delete();
            // Each delete is attempted whether or not the file exists; a missing file is not an
            // error.
            new File(xulrunnerDirectory, "components/xpti.dat").delete();
        }
        catch(IOException e)
        {
            logger.error("Error while attempting to set the org.eclipse.swt.browser.XULRunnerPath", e);
        }
    }

    /**
     * This method just forces this class to be loaded, which sets the
     * org.eclipse.swt.browser.XULRunnerPath system property.
     */
    public static void initialize()
    {
        // empty method just to force the class to be loaded
    }
}
