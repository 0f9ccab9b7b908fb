/*
 * Fetches the method metadata for one class from the server and returns it as a JDOM Element.
 * doServerOperation delegates to getMetaData. getMetaData reads the library versioning context
 * from the repository server node, asks a reflection services delegate for the class metadata in
 * that context, and converts the result with Elements.toElement.
 */
package com.alvilin.client.ae.forms.reflectionconnector.jobs;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.ReflectionServicesDelegateFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Elements;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Element;

/**
 * Obtains the metadata for a given class's methods.
 */
public abstract class LoadClassMethodsJob extends TWServerJob<Element>
{
    private static final Logger logger = Logger.getLogger( LoadClassMethodsJob.class );

    private String className;

    public LoadClassMethodsJob(String className)
    {
        super("Load Class Methods");
        // The class name is fixed at construction, and getMetaData uses it both for the lookup and
        // in the error message.
        this.className = className;
    }

    @Override
    protected Element doServerOperation(IProgressMonitor monitor) throws Exception
    {
        if ( logger.isDebugEnabled() )
        {
            logger.debug( "BEGIN: doServerOperation()" );
        }

        return getMetaData();
    }

    protected Element getMetaData() throws Exception
    {
        try
        {
            logger.debug( "getting class metadata for class " + className );

            // The versioning context is read on every call, so each load uses whatever library
            // context the repository server node holds at that moment.
            VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            return Elements.toElement( ReflectionServicesDelegateFactory.getInstance().newInstance().getClassMetaData(context, className) );
        }
        catch ( BusinessDelegateException e )
        {
            // A missing class becomes an unchecked RuntimeException that names the class but does
            // not keep the delegate exception as its cause. Any other delegate failure is rethrown
            // unchanged.
            if ( e.getCause() instanceof ClassNotFoundException )
            {
                throw new RuntimeException( "Could not load class: " + className );
            }

            throw e;
        }
    }
}
