/*
 * Registers a single custom SWT drag-and-drop transfer type and exposes it through getInstance.
 * The bytes handed to the native side are fixed, and the value received back is a fixed string.
 * The real object and its kind travel in the object and type fields of the shared instance, which
 * are read and written through setObject/setType and getObject/getType.
 */
package com.alvilin.client.ae.forms.coachDesigner.views;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class TWCoachFormTransfer extends ByteArrayTransfer {
  public static final int TYPE_CONTROL = 1;
  public static final int TYPE_SECTION = 2;
  public static final int TYPE_REPORT = 3;
  public static final int TYPE_VARIABLE = 4;


  /**
   * _instance must be created before TYPE_NAME, because the name includes its hash code and static
   * fields are initialised in textual order.
   */
  private static final TWCoachFormTransfer _instance = new TWCoachFormTransfer();

  /**
   * The start time and hash code make the name unique to this run. registerType maps the name to
   * the TYPEID that getTypeIds returns.
   */
  private static final String TYPE_NAME = "TW CoachForm Transfer" + System.currentTimeMillis() + ":" + _instance.hashCode();
  private static final int TYPEID = registerType(TYPE_NAME);

  private Object object;

  /**
   * Holds one of the TYPE_ constants and defaults to TYPE_CONTROL.
   */
  private int type = TYPE_CONTROL;

  public Object getObject() {
    return object;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public boolean isSupportedType(TransferData transferData) {
    return super.isSupportedType(transferData);
  }

  public Object nativeToJava(TransferData transferData) {
    super.nativeToJava(transferData);
    return "Hello";
  }

  public void javaToNative(Object object, TransferData transferData) {
    super.javaToNative("Hello".getBytes(), transferData);
  }

  protected int[] getTypeIds() {
    return new int[] {TYPEID};
  }

  protected String[] getTypeNames() {
    return new String[] { TYPE_NAME };
  }

  public static TWCoachFormTransfer getInstance() {
    return _instance;
  }

  public void setObject(Object object) {
    this.object = object;
  }


}
