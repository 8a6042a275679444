/*
 * Tests the command-line entry point, which is backed by Clojure: run binds Clojure's output
 * streams to this instance's writers, and the tests parse what main printed. The last test binds a
 * -toString function in the class's namespace, checks that toString uses it, then removes it.
 */
package org.mirarel.dnddice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import clojure.lang.AFn;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;
import java.io.StringWriter;
import org.junit.Test;

public class commandlineTest {

  private final StringWriter out = new StringWriter();
  private final StringWriter err = new StringWriter();

  // -main prints to Clojure's *out* and *err*, which System.setOut does not reach.
  private void run(String... args) {
    // Each push must be matched by the pop in finally, or the bindings stay on this thread.
    Var.pushThreadBindings(RT.map(RT.OUT, out, RT.ERR, err));
    try {
      commandline.main(args);
    } finally {
      Var.popThreadBindings();
    }
  }

  @Test
  public void rollsEachExpressionAndNamesTheBadOne() {
    String[] expressions = {"30d2+3", "d20", "4D8-1"};
    // Each row is count, sides and modifier, so "4D8-1" expects four values from 1 to 8 and a
    // total equal to their sum minus 1.
    int[][] countSidesModifier = {{30, 2, 3}, {1, 20, 0}, {4, 8, -1}};
    run(expressions[0], expressions[1], expressions[2], "foo");
    String[] lines = out.toString().split("\\R");
    // "foo" is not a valid roll, so it adds no line to out.
    assertEquals(3, lines.length);
    for (int i = 0; i < 3; i++) {
      // Splitting "d20: 7 = 7" gives the expression, the dice and the total.
      String[] parts = lines[i].split(": | = ");
      assertEquals(expressions[i], parts[0]);
      String[] dice = parts[1].split(" ");
      assertEquals(lines[i], countSidesModifier[i][0], dice.length);
      int sum = countSidesModifier[i][2];
      for (String die : dice) {
        int value = Integer.parseInt(die);
        assertTrue(lines[i], value >= 1 && value <= countSidesModifier[i][1]);
        sum += value;
      }
      assertEquals(lines[i], sum, Integer.parseInt(parts[2]));
    }
    assertTrue(err.toString(), err.toString().contains("foo"));
  }

  @Test
  public void printsUsageWithoutArguments() {
    run();
    assertTrue(out.toString(), out.toString().startsWith("Usage:") && out.toString().contains("dM"));
  }

  @Test
  public void toStringDelegatesOnceBound() {
    commandline instance = new commandline();
    // With nothing bound yet, toString gives Object's default form.
    assertTrue(instance.toString().startsWith("org.mirarel.dnddice.commandline@"));
    Var toString = Var.intern(Namespace.find(Symbol.intern("org.mirarel.dnddice.commandline")),
        Symbol.intern("-toString"), new AFn() {
          public Object invoke(Object self) {
            return "bound";
          }
        });
    try {
      assertEquals("bound", instance.toString());
    } finally {
      // Unbinding keeps the stub from reaching other tests.
      toString.unbindRoot();
    }
  }
}
