/*
 * Declares the operations a palette command offers: create a model object in a process at a
 * position, check a host, and re-add an object.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;

public interface PaletteServiceObjectCommand
{

  TWModelObject create(TWProcess process, String name, int x, int y, int direction, int host)
      throws AlraNoException;

  boolean canExecute(TWModelObject host) throws AlraNoException;

  void reAdd(TWProcess process, TWModelObject object);

}
