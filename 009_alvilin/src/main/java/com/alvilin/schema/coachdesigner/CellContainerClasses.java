package com.alvilin.schema.coachdesigner;

/**
 * Holds the cached Class for CellContainer and the loader helper its type field calls.
 */
class CellContainerClasses {

  /** Loads a class by name; a missing class is rethrown as NoClassDefFoundError. */
  static Class loadClass(String className) {
    // The outer catch is needed because initCause returns Throwable, which must be rethrown
    // without a checked declaration.
    try {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        // A missing class becomes an Error, so type initialisation fails instead of yielding null.
        throw new NoClassDefFoundError().initCause(e);
      }
    } catch (Throwable thrown) {
      // Rethrows unchanged. Throwing the result satisfies the compiler, since this method never
      // returns.
      throw CellContainerClasses.<RuntimeException>rethrow(thrown);
    }
  }

  /**
   * The cast to T is erased and never checks anything, so checked throwables pass out unwrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  /**
   * @see CellContainer
   */
  static Class classCellContainer;
}
