/*
 * Writes model properties either as a directly executed command or through an operation context.
 * It also ties builder refreshes to a model object's property changes.
 * attachPropertyChangeRefreshListener refreshes the builder's content on every change and
 * registers a disposable that removes the listener again. A null object attaches nothing.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.widgets.OperationContext;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.gef.Disposable;

/**
 * Helper class for TWModelObject backed content.
 *
 */
public class TWModelObjectContentHelper {

  public static void attachPropertyChangeRefreshListener(final ContentBuilder builder, final TWModelObject object) {
    if (object != null) {
      final PropertyChangeListener listener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          builder.contentRefreshed();
        }
      };
      object.addPropertyChangeListener(listener);
      builder.addDisposable(new Disposable() {
        public void dispose() {
        object.removePropertyChangeListener(listener);
        }
      });
    }
  }
  /**
   * Executes the command at once, outside any operation context.
   */
  public static void updateProperty(TWModelObject object, String propertyName, Object oldValue, Object newValue) {
    ChangePropertyCommand command = new ChangePropertyCommand(object, propertyName, oldValue, newValue);
    command.execute();
  }

   public static void setTWModelObjectProperty(TWModelObject object, String propertyName, Object oldValue, Object newValue) {
    updateProperty(object, propertyName, oldValue, newValue);
  }

  /**
   * The object's old value is read when the runnable runs, not when it is created.
   */
  public static Runnable setTWModelObjectPropertyRunnable(final OperationContext context, final TWModelObject object, final String propertyName, final Object newValue) {
    return new Runnable() {
      public void run() {
        setTWModelObjectProperty(context, object, propertyName, newValue);
      }
    };
  }

   public static void setTWModelObjectProperty(OperationContext context, TWModelObject object, String propertyName, Object newValue) {
    Object oldValue = object.getPropertyValue(propertyName);
    ChangePropertyOperation command = new ChangePropertyOperation(object, propertyName, oldValue, newValue);
    try {
      // An ExecutionException is reported through handleException, so callers never see it.
      context.performOperation(command);
    } catch (ExecutionException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

}
