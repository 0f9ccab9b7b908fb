/*
 * Base class for UI-thread work: subclasses put their logic in impl, and run hands any Exception
 * thrown there to the plugin's exception handler.
 */
package com.alvilin.client.ae.util;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;

public abstract class AERunnable implements Runnable
{
    @UIThread
    public final void run()
    {
        try
        {
            impl();
        }
        catch(Exception ex)
        {
            AEPlugin.getAEPlugin().handleException(ex);
        }
    }

    public abstract void impl() throws Exception;
}
