package alrano;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObjectIndexedMap;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TWObjectFactory
{

    private static final String CLASS_NAME = TWObjectFactory.class.getName();

    private static final Logger logger = Logger.getLogger( CLASS_NAME );

    /**
     * The versioning context is used when instantiating TWObject types that point
     * at types in a different project's snapshot. The versioning context determines
     * which snapshot these types are associated with.
     */
    private static ThreadLocal<VersioningContext> threadVersioningContext =
            new ThreadLocal<VersioningContext>();

    public static VersioningContext getThreadVersioningContext()
    {
        return threadVersioningContext.get();
    }

    public static void setThreadVersioningContext( VersioningContext context )
    {
        threadVersioningContext.set( context );
    }

    // not allowed to instantiate
    private TWObjectFactory()
    {
    }

    public static TWObject createObject()
        throws Exception
    {
        // The record is tied to the current thread's context, which may be null if none was set.
        return com.alvilin.core.TWObject.newRecord(getThreadVersioningContext());
    }

    /**
     * Creates a Java API object that can be manipulated and
     * corresponds to a variable of a given type.
     * 
     * @param typeName Name of the type to create
     */
    public static TWObject createObject( String typeName )
        throws AlraNoException
    {
        return createObject( typeName, getThreadVersioningContext() );
    }

    /**
     * Creates a Java API object that can be manipulated and
     * corresponds to a variable of a given type. This method allows you to specify
     * the versioning context of the type you want to use. The versioning context
     * determines which snapshot of a type to get from which versioned interface.
     * 
     * @param typeName Name of the type to create
     * @param versioningContext The context used to build variable values
     */
    public static TWObject createObject( String typeName, VersioningContext versioningContext )
        throws AlraNoException
    {
        final String METHOD_NAME = "createObject";
        // The level checks avoid building the argument array and the log text when FINER is off.
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.entering( CLASS_NAME, METHOD_NAME, new Object[] { typeName, versioningContext } );
        }
        if ( typeName == null )
        {
            throw new IllegalArgumentException( "typeName must be specified" );
        }
        if ( versioningContext == null )
        {
            throw new IllegalArgumentException( "versioningContext must be specified" );
        }
        TWClass twClass = getTWClass( typeName, versioningContext );
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.logp( Level.FINER, CLASS_NAME, METHOD_NAME, "twClass = {0}", twClass == null ? null : twClass.getName() );
        }
        TWObject result = com.alvilin.core.TWObject.newObject( twClass );
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( CLASS_NAME, METHOD_NAME, result );
        }
        return result;
    }

    /**
     * Creates a prototype Java API object for the given type.
     * 
     * @param typeName Name of the type to create
     */
    public static TWObject createPrototype( String typeName )
        throws Exception
    {
        if ( typeName == null )
        {
            throw new NullPointerException( "typeName" );
        }

        TWClass twClass = getTWClass( typeName );

        return com.alvilin.core.TWObject.newProptotype( twClass );
    }

    private static TWClass getTWClass(String typeName) throws AlraNoException
    {
        return getTWClass( typeName, getThreadVersioningContext() );
    }

    /**
     * Looks the name up in the given context's snapshot and then loads the class; simple types are
     * rejected here, so records can only be built from complex types.
     */
    private static TWClass getTWClass( String typeName, VersioningContext versioningContext )
        throws AlraNoException
    {
        com.alvilin.client.persistence.common.Reference<POType.TWClass> classRef =
            com.alvilin.client.persistence.common.versioning.ReferenceHelper.getClassByName( versioningContext, typeName );

        TWClass twClass =
            TWClassFactory.getInstance().findByPrimaryKey( versioningContext, classRef );

        // A missing class and a non-complex class are reported separately so the message shows
        // which rule failed.
        if ( ( twClass == null ) )
        {
            throw new AlraNoException( "No variable type found for type name: " + typeName);
        }
        
        if ( !twClass.isComplexType() )
        {
            throw new AlraNoException( "Variable type was not a complex type: " + typeName);
        }
        
        return twClass;
    }
    
    /**
     * Creates an untyped Java API "array" object.
     */
    public static TWList createList()
        throws Exception
    {
        // Elements of an untyped list are not restricted to one type.
        return com.alvilin.core.TWObject.newUntypedArray(getThreadVersioningContext());
    }
    
    /**
     * Creates a typed Java API "array" object. "Typed" means that the array
     * elements can only be assigned a value of the specificed type.
     * 
     * @param typeName The name of the element type
     */
    public static TWList createList( String typeName )
        throws AlraNoException
    {
        return createList( typeName, getThreadVersioningContext() );
    }

    /**
     * Creates a typed Java API "array" object. "Typed" means that the array
     * elements can only be assigned a value of the specificed type. This method
     * allows you to specify the versioning context of the type you want to use.
     * The versioning context determines which snapshot of a type to get from
     * which versioned interface.
     * 
     * @param typeName The name of the element type
     * @param versioningContext The context used to build variable values
     * @return the Java API "array" object
     * @throws AlraNoException if no variable type exists for the given name
     */
    public static TWList createList( String typeName, VersioningContext versioningContext )
        throws AlraNoException
    {
        final String METHOD_NAME = "createList";
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.entering( CLASS_NAME, METHOD_NAME, new Object[] { typeName, versioningContext } );
        }
        if ( typeName == null )
        {
            throw new IllegalArgumentException( "typeName must be specified" );
        }
        if ( versioningContext == null )
        {
            throw new IllegalArgumentException( "versioningContext must be specified" );
        }
        com.alvilin.client.persistence.common.Reference<POType.TWClass> classRef =
                com.alvilin.client.persistence.common.versioning.ReferenceHelper.getClassByName( versioningContext, typeName );
        // A name that cannot be resolved in this context stops here, before any class lookup.
        if ( classRef == null )
        {
            throw new AlraNoException("core.TWObject.NoVariableOfThatType", new Object[]{ typeName });
        }

        TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey( versioningContext, classRef );
        if ( ( twClass == null ) )
        {
            throw new AlraNoException("core.TWObject.NoVariableOfThatType", new Object[]{ typeName });
        }

        TWList result = com.alvilin.core.TWObject.newTypedArray(twClass);
        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( CLASS_NAME, METHOD_NAME, result );
        }
        return result;
    }

    /**
     * A null collection gives null, not an empty list; an empty collection gives an empty untyped
     * list.
     */
    public static TWList createList( Collection<?> collection )
        throws Exception
    {
        if ( collection == null )
        {
            return null;
        }
        TWList twList = createList();
        for ( Object item : collection )
        {
            // Items are appended in the collection's iteration order, without any type check
            // against the list.
            twList.addArrayData( item );
        }
        return twList;
    }
    
    /**
     * Creates an empty "indexed map" object.
     */
    public static TWObject createIndexedMapObject()
            throws Exception
    {
        return TWObjectIndexedMap.newRecord(getThreadVersioningContext());
    }
}
