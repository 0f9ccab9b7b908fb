package com.alvilin.schema.coachdesigner;

/**
 * Holds the lazily cached Class objects used by the type fields of ButtonGroupDocument and its
 * nested interfaces. It also holds the loader helper those fields call.
 */
class ButtonGroupDocumentClasses {

  /** Loads a class by name; a missing class is rethrown as NoClassDefFoundError. */
  static Class loadClass(String className) {
    // The outer try exists because initCause returns Throwable. Throwing that result needs a
    // catch-all that can rethrow it without declaring a checked exception.
    try {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        // Turns a missing class into an Error, so a failure during interface initialisation fails
        // loudly instead of leaving a null type.
        throw new NoClassDefFoundError().initCause(e);
      }
    } catch (Throwable thrown) {
      // Passes every throwable on unchanged. The call only type-checks as unchecked, and the throw
      // keyword lets the method end without a return.
      throw ButtonGroupDocumentClasses.<RuntimeException>rethrow(thrown);
    }
  }

  /**
   * T is erased at run time, so the cast never checks anything. A checked throwable leaves here as
   * itself, without being wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  /**
   * @see ButtonGroupDocument
   * @see ButtonGroupDocument.ButtonGroup
   * @see ButtonGroupDocument.ButtonGroup.Customization
   */
  static Class classButtonGroupDocument;
  /**
   * Cache for the buttonGroup element interface. It stays null until ButtonGroup.type is first
   * initialised.
   */
  static Class classButtonGroupDocumentButtonGroup;
  /**
   * Cache for the Customization interface. It is filled on first use of Customization.type.
   */
  static Class classButtonGroupDocumentButtonGroupCustomization;
}
