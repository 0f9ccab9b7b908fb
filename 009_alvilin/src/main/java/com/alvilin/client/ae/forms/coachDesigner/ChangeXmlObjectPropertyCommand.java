/*
 * Applies one property change to an XmlBeans-backed model through reflection, as an undoable GEF
 * command: execute writes the new value and undo writes the old value by the same path. The
 * property name is a dotted path: each segment but the last is read with a get accessor, and
 * created with addNew when it is null. The last segment is written with a set accessor, or removed
 * with unset when an integer value becomes null. After a successful write the editor refreshes the
 * model object and marks the service editor dirty, while reflection failures are logged and handed
 * to the plugin's exception handler instead of being thrown.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.AEPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;

public class ChangeXmlObjectPropertyCommand extends Command
{
	private final static Logger logger = Logger.getLogger(ChangeXmlObjectPropertyCommand.class);

	private final CoachDesignerEditor editor;
	private final XmlObject model;
	/**
	 * Root object where the dotted path starts; model is only the object refreshed in the view
	 * after the write.
	 */
	private final Object propertyObject;
	private final String propertyName;
	/**
	 * Both values are fixed at construction so undo can restore the earlier state; at least one
	 * must be non-null, since type lookups fall back from one to the other.
	 */
	private final Object oldValue;
	private final Object newValue;

	public ChangeXmlObjectPropertyCommand(CoachDesignerEditor editor, XmlObject model, Object propertyObject, String propertyName, Object oldvalue, Object newvalue)
	{
		this.editor = editor;
		this.model = model;
		this.propertyObject = propertyObject;
		this.propertyName = propertyName;
		oldValue = oldvalue;
		newValue = newvalue;
	}

  @Override
  public void execute()
  {
    setNewValue(newValue);
  }

  @Override
  public void undo()
  {
    setNewValue(oldValue);
  }

  /**
   * Shared by execute and undo so both follow the same lookup rules; a null propertyObject or
   * propertyName only logs a warning, and nothing is written or refreshed.
   */
  private void setNewValue(Object value)
  {
		try
		{
      if (propertyObject == null)
			{
        logger.warn("execute() passed null propertyObject for property " + propertyName);
        return;
			}
			
      if (propertyName == null)
			{
        logger.warn("execute() passed null propertyName for propertyObject " + propertyObject);
        return;
			}
			
      Object obj = propertyObject;

      // For example "style.width" gives ["style", "width"]: getStyle() is called on
      // propertyObject, then setWidth(...) on its result.
      String properties[] = propertyName.split("\\."); // split
      // requires a regular expression
			
			for( int i=0; i < properties.length -1 ;i++ )
			{
        // The parent is kept because obj is overwritten by the getter result; a missing child is
        // created on this parent, so the intermediate elements exist after the write.
        Object originalObj = obj;
				obj = getPropertyValue(originalObj, properties[i]);
				if(obj == null)
				{
          logger.debug("Trying to set property " + propertyName + " on object " + propertyObject + " but no value from property " + properties[ i ] );
          obj = addProperty( originalObj, properties[ i ] );
				}
			}
			
      // When value is null the type comes from oldValue, or from newValue when oldValue is also
      // null, so oldValue and newValue must not both be null or this throws.
      Class valueType = value != null?value.getClass():(oldValue != null?oldValue.getClass():newValue.getClass());
			// A null Integer or BigInteger is removed through the unset accessor; a null of any
			// other type is passed to the setter as null.
			if ( value == null && isInteger( valueType ) )
			{
        unsetProperty( obj, properties[ properties.length - 1 ] );
			}
			else
			{
        setPropertyValue(obj, properties[ properties.length - 1 ], value);
			}
			
      if (logger.isDebugEnabled())
			{
        logger.debug("setPropertyValue finished model is " + model );
			}
			
      // Reached only after a successful write; refreshObject redraws the object and sets the
      // multi-page editor dirty.
      editor.refreshObject(model);
		
		}
		catch (InvocationTargetException e)
		{
      // Reflection wraps what the accessor itself threw, so the cause is what gets printed and
      // reported.
      logger.error("INTERNAL_ERROR: Trying to set property " + propertyName + " on object " + propertyObject );
      e.getCause().printStackTrace();
      AEPlugin.getAEPlugin().handleException( e.getCause() );


		}
    catch (final Exception e)
		{
      // Handles every other failure: accessors that can't be found or reached, failed conversions
      // and runtime errors.
      logger.error("INTERNAL_ERROR: Trying to set property " + propertyName + " on object " + propertyObject );
      e.printStackTrace();
      AEPlugin.getAEPlugin().handleException( e );
		}
	}

	/**
	 * Creates a missing child through a no-argument addNew accessor, e.g. "style" calls
	 * addNewStyle(); each reflection failure is logged with the full property path and rethrown,
	 * and a null result becomes a RuntimeException so the walk never goes on from null.
	 */
	private Object addProperty( Object obj, String propertyName ) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException
	{
		String methodName = "addNew" + propertyName.substring( 0, 1 ).toUpperCase() + propertyName.substring( 1 );
    Object newObject;
		try
		{
			Method method = obj.getClass().getMethod( methodName );
			newObject = method.invoke( obj );
		}
		catch ( NoSuchMethodException e )
		{
			logger.error( "INTERNAL_ERROR: Trying to set property " + this.propertyName + " on object " + propertyObject + " but can not find method with name " + methodName + " on object " + obj.getClass().getName() );
			throw e;
		}
		catch ( IllegalAccessException e )
		{
			logger.error( "INTERNAL_ERROR: Trying to set property " + this.propertyName + " on object " + propertyObject + " but no access to method with name " + methodName + " on object " + obj.getClass().getName() );
			throw e;
		}
		catch ( InvocationTargetException e )
		{
			logger.error( "INTERNAL_ERROR: Trying to set property " + this.propertyName + " on object " + propertyObject + " error invoking method with name " + methodName + " on object " + obj.getClass().getName() );
			throw e;
		}
    if (newObject == null)
		{
      throw new RuntimeException( "Trying to set propety " + propertyName + " on object " + propertyObject + " but unable to add new property " + propertyName + " to object " + obj);
		}
    return newObject;
	}

  /**
   * Reads one path segment through a no-argument get accessor; a null result is allowed and makes
   * the caller create the child.
   */
  private Object getPropertyValue(Object obj, String propertyName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
	{
    String methodName = "get" + propertyName.substring( 0, 1 ).toUpperCase() + propertyName.substring( 1 );
		try
		{
			Method method = obj.getClass().getMethod( methodName );
			return method.invoke( obj );
		}
    catch ( NoSuchMethodException e )
    {
			logger.error( "INTERNAL_ERROR: Trying to set property " + this.propertyName + " on object " + propertyObject + " but can not find method with name " + methodName + " on object " + obj.getClass().getName() );
      throw e;
    }
    catch ( IllegalAccessException e )
    {
			logger.error( "INTERNAL_ERROR: Trying to set property " + this.propertyName + " on object " + propertyObject + " but no access to method with name " + methodName + " on object " + obj.getClass().getName() );
      throw e;
    }
    catch ( InvocationTargetException e )
    {
			logger.error( "INTERNAL_ERROR: Trying to set property " + this.propertyName + " on object " + propertyObject + " error invoking method with name " + methodName + " on object " + obj.getClass().getName() );
      throw e;
    }
	}

  private void setPropertyValue(Object obj, String propertyName, Object newPropertyValue) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
	{
    String methodName = "set" + propertyName.substring( 0, 1 ).toUpperCase() + propertyName.substring( 1 );

    // The setter's parameter type comes from newValue when it is non-null, else from oldValue,
    // whichever value is being written, so undo looks up the same setter signature that execute
    // used.
    Class argumentClass;
    if (newValue != null)
    {
      argumentClass = newValue.getClass();
		}
		else
		{
      // Deleting
      argumentClass = oldValue.getClass();
		}

    try
    {
      Class args[];
			
			// Candidates are tried in order: a Boolean matches set(Boolean) before set(boolean),
			// and an Integer matches set(Integer) before set(BigInteger), the form that needs
			// conversion below.
			if( argumentClass == Boolean.class )
				args = new Class[] { Boolean.class, Boolean.TYPE };
			else if ( argumentClass == Integer.class )
        // Add BigInteger as an alternate argument
        // There are several cases where JDom gives us an Integer for what
				// XmlBeans wants a BigInteger
        args = new Class[] { Integer.class, BigInteger.class };
			else
			  args = new Class[] {argumentClass};
			
      Method method = findMethod(obj.getClass(), methodName, args);
      method.invoke(obj, convertTypeIfNecessary(method.getParameterTypes()[0], newPropertyValue));
    }
    catch ( NoSuchMethodException e )
    {
      logger.error( "INTERNAL_ERROR: Trying to set property " + this.propertyName + " on object " + propertyObject + " but can not find method with name " + methodName + " with argument class " + argumentClass +" on object " + obj.getClass().getName() );
      throw e;
    }
  }

  private void unsetProperty(Object obj, String propertyName) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException
	{
    String methodName = "unset" + propertyName.substring( 0, 1 ).toUpperCase() + propertyName.substring( 1 );

    // Used only in the error message, since the unset accessor takes no arguments.
    Class argumentClass;
    if (newValue != null)
    {
      argumentClass = newValue.getClass();
		}
		else
		{
      // Deleting
      argumentClass = oldValue.getClass();
		}

    try
    {
      Method method = findMethod(obj.getClass(), methodName, new Class[] { null });
      method.invoke(obj );
    }
    catch ( NoSuchMethodException e )
    {
      logger.error( "INTERNAL_ERROR: Trying to set property " + this.propertyName + " on object " + propertyObject + " but can not find method with name " + methodName + " with argument class " + argumentClass +" on object " + obj.getClass().getName() );
      throw e;
    }
  }

  /**
   * Returns the first public method named methodName whose single parameter type exactly matches a
   * candidate, in array order, with null meaning no parameters; misses are logged at debug level,
   * and only when all candidates fail is a NoSuchMethodException thrown that names the first
   * candidate.
   */
  @SuppressWarnings("unchecked")
  private Method findMethod(Class objectClass, String methodName, Class possibleArgumentClasses[]) throws NoSuchMethodException
	{
		for ( int i = 0; i < possibleArgumentClasses.length; i++ )
		{
      Class possibleArgumentClass = possibleArgumentClasses[i];
      try
			{
				if(possibleArgumentClass!=null)
					return objectClass.getMethod( methodName, new Class[] {possibleArgumentClass} );
				else
					// a null argument class means a no-argument method, as in the "unset" case
					return objectClass.getMethod( methodName );
			}
			catch ( NoSuchMethodException e )
			{
				if ( logger.isDebugEnabled() )
					logger.debug( "MAY_NOT_BE_A_PROBLEM: Couldn't find method " + methodName + " on class " + objectClass.getName() + " with argument " + possibleArgumentClass.getName() );
			}
			catch ( SecurityException e )
			{
				if ( logger.isDebugEnabled() )
					logger.debug( "MAY_NOT_BE_A_PROBLEM: Security exception finding method " + methodName + " on class " + objectClass.getName() + " with argument " + possibleArgumentClass.getName() );
			}
		}
    String message = "INTERNAL_ERROR: Trying to set property " + propertyName + " on object " + propertyObject + " but can not find method with name " + methodName + " with argument class " + possibleArgumentClasses[0] +" on object " + objectClass.getName();
    logger.error(message);
    throw new NoSuchMethodException(message);
	}

  /**
   * This converts a type if it can (ie needed).  If the types are the same, it returns the argument.
   * If the argument type is a primitive, the caller deals with it without converting.  Otherwise,
   * it checks the known types it can convert to:
   * BigInteger which is called by Integers out of JDom.
   */
  private Object convertTypeIfNecessary(Class argumentType, Object argument)
  {
    // A null value is passed through unchanged, which is how non-integer properties are cleared.
    if (argument == null)
      return null;

    if (argumentType.isInstance(argument))
      return argument;

    // Reflection unboxes a wrapper such as Boolean for a primitive parameter, so no conversion is
    // needed.
    if (argumentType.isPrimitive())
      return argument;

    // Example: Integer 42 for a BigInteger setter becomes BigInteger 42, built from its decimal
    // string.
    if (argumentType == BigInteger.class && (argument.getClass() == Integer.class))
      return new BigInteger(argument.toString());

    throw new RuntimeException("INTERNAL_ERROR: No conversion defined for converting " + argument.getClass().getName() + " to " + argumentType.getName());
  }

  private boolean isInteger (Class argumentType)
  {
    return argumentType == BigInteger.class || argumentType == Integer.class;
  }
	
}
