package com.alvilin.client.ae.forms.bpd.command;

import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.AEPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Category;
import org.eclipse.gef.commands.Command;

/**
 * Command to change a single bean property of an object. The setter is looked
 * up by reflection from the property name ("set" + capitalized name) and the
 * type of the new (or, if null, the old) value.
 */
public class ChangePropertyCommand extends Command {

	private final static Category logger = Category.getInstance(ChangePropertyCommand.class);

	private Object propertyObject;
	private String propertyName;
	private Object oldValue;
	private Object newValue;
	private BPDFlowObject flowObject;


	public ChangePropertyCommand(Object propertyObject, String propertyName, Object oldvalue, Object newvalue) {
		this.propertyObject = propertyObject;
		this.propertyName = propertyName;
		oldValue = oldvalue;
		newValue = newvalue;
	}

	public ChangePropertyCommand(BPDFlowObject flowObject, Object propertyObject, String propertyName, Object oldvalue, Object newvalue) {
		this.flowObject = flowObject;
		this.propertyObject = propertyObject;
		this.propertyName = propertyName;
		oldValue = oldvalue;
		newValue = newvalue;
	}

	private String getBeanMethodName() {
		// An empty property name throws StringIndexOutOfBoundsException here. Example: "name"
		// gives "setName".
		return "set" + propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
	}

	protected Method getMethod() throws NoSuchMethodException {

		// The method we need is selected based on the property name and the
		//	type of the value. If multiple methods match the above criteria
		//  and are type compatible with our value, we have no good way of choosing the
		//	correct one.

		// Variety of means to try and get an exact method match.
		Object val = newValue;
		// When the new value is null its type cannot be read, so the old value's type picks the
		// setter. If both are null, val.getClass() throws NullPointerException.
		if (val == null) {
			val = oldValue;
		}
		String methodName = getBeanMethodName();
		try {
			return propertyObject.getClass().getMethod(methodName, new Class[] { val.getClass() });
		} catch (NoSuchMethodException e) {

		// Try and handle a couple of common casts.
		if (val.getClass() == Boolean.class) {
			return propertyObject.getClass().getMethod(methodName, new Class[] { boolean.class });
		} else if (val.getClass() == Integer.class) {
			return propertyObject.getClass().getMethod(methodName, new Class[] { int.class });
		}

		// Alright, we're reduced to punting and hoping for a unique, type-compatible match.
		Method[] methods = propertyObject.getClass().getMethods();
		Method ret = null;
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName)) {
				Class[] argTypes = methods[i].getParameterTypes();
				if (argTypes.length != 1) {
					continue;
				}

				if (argTypes[0].isAssignableFrom(val.getClass())) {
					if (ret != null) {
						// A second compatible setter makes the choice ambiguous, so the original
						// NoSuchMethodException is rethrown rather than guessing.
						throw e;
					} else {
						ret = methods[i];
					}
				}
			}
		}
		if (ret != null) {
			return ret;
		}

		throw e;
		}
	}

	public void execute() {
		try {
			// getMethod dereferences propertyObject, so a null propertyObject fails here and is
			// reported through the generic catch before the null check below is reached.
			Method method = getMethod();
			if (logger.isDebugEnabled()) {
				logger.debug(
					"BEGIN: execute(), propertyObject.class = " + (propertyObject == null ? "NULL" : propertyObject.getClass())
						+ ", method = " + (method == null ? "NULL" : method.getName())
						+ ", newValue = " + newValue + ", oldValue=" + oldValue);
			}
			if (propertyObject == null) {
				logger.warn("execute(), propertyObject is NULL. Ignoring property change (values was: "
					+ newValue + ", old value: " + oldValue + ")");
				return;
			} else if (method == null) {
				logger.warn("execute(), method is NULL for " + propertyObject.getClass()
					+ " newValue=[" + newValue + "], oldValue=[" + oldValue
					+ "], propertyName=" + propertyName);
				return;
			}
			// A null newValue is passed through to the setter as is; for a primitive setter,
			// Method.invoke then throws IllegalArgumentException.
			method.invoke(propertyObject, new Object[] { newValue });
		} catch (InvocationTargetException e) {
			// The cause is unwrapped so the handler sees the setter's own exception instead of the
			// reflection wrapper.
			e.getCause().printStackTrace();
			AEPlugin.getAEPlugin().handleException(e.getCause());
		} catch (Exception e) {
			e.printStackTrace();
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

  public void undo() {
	try {
		// The setter is looked up again using newValue's type, so undo calls the same setter that
		// execute called.
		getMethod().invoke(propertyObject, new Object[] { oldValue });
	} catch (Exception e) {
	  AEPlugin.getAEPlugin().handleException(e);
	}
  }

	public BPDFlowObject getFlowObject() {
		return flowObject;
	}

	public void setFlowObject(BPDFlowObject object) {
		flowObject = object;
	}
	public Object getNewvalue() {
		return newValue;
	}
	public void setNewvalue(Object value) {
		newValue = value;
	}
	public Object getOldvalue() {
		return oldValue;
	}
	public void setOldvalue(Object value) {
		oldValue = value;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public Object getPropertyObject() {
		return propertyObject;
	}
	public void setPropertyObject(Object propertyObject) {
		this.propertyObject = propertyObject;
	}
}
