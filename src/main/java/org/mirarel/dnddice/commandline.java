/*
 * Connects a Java class to Clojure functions in the org.mirarel.dnddice.commandline namespace.
 * Loading the class loads that namespace's code. After that, main, equals, toString, hashCode and
 * clone each look up their Var on every call and invoke its function if one is bound. Otherwise
 * they fall back to Object behaviour, or main throws.
 */
package org.mirarel.dnddice;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

/**
 * Command-line entry point; each method delegates to the matching function
 * in the org.mirarel.dnddice.commandline namespace when it is defined.
 */
public class commandline {

  /**
   * Each Var is read again on every call, so redefining the function takes effect without
   * reloading this class.
   */
  private static final Var mainVar = Var.internPrivate(
      "org.mirarel.dnddice.commandline",
      "-main");
  private static final Var equalsVar = Var.internPrivate(
      "org.mirarel.dnddice.commandline",
      "-equals");
  private static final Var toStringVar = Var.internPrivate(
      "org.mirarel.dnddice.commandline",
      "-toString");
  private static final Var hashCodeVar = Var.internPrivate(
      "org.mirarel.dnddice.commandline",
      "-hashCode");
  private static final Var cloneVar = Var.internPrivate(
      "org.mirarel.dnddice.commandline",
      "-clone");

  static {
    // Runs once, at class initialization, so the Vars can be bound before any method reads them.
    try {
      Util.loadWithClass(
          "/org/mirarel/dnddice/commandline",
          commandline.class);
    } catch (Throwable __t) {
      throw rethrow(__t);
    }
  }

  public boolean equals(Object other) {
    return equalsVar.isBound() && equalsVar.get() != null
        ? (boolean) ((IFn) equalsVar.get()).invoke(this, other)
        : super.equals(other);
  }

  public String toString() {
    return toStringVar.isBound() && toStringVar.get() != null
        ? (String) ((IFn) toStringVar.get()).invoke(this)
        : super.toString();
  }

  public int hashCode() {
    return hashCodeVar.isBound() && hashCodeVar.get() != null
        ? ((Number) ((IFn) hashCodeVar.get()).invoke(this)).intValue()
        : super.hashCode();
  }

  public Object clone() {
    try {
      return cloneVar.isBound() && cloneVar.get() != null
          ? ((IFn) cloneVar.get()).invoke(this)
          : super.clone();
    } catch (Throwable __t) {
      // Passes any throwable through unchanged, checked ones included, without declaring them.
      throw rethrow(__t);
    }
  }

  public static void main(String[] args) {
    // An empty args array becomes a null seq, so the function is called with no arguments.
    if (mainVar.isBound() && mainVar.get() != null) {
      ((IFn) mainVar.get()).applyTo(RT.seq(args));
    } else {
      throw new UnsupportedOperationException( "org.mirarel.dnddice.commandline/-main not defined");
    }
  }

  // Rethrows any throwable without having to declare checked exceptions.
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The cast is unchecked, so the original throwable escapes as is.
    throw (T)t;
  }
}
