/*
 * End-to-end tests of the compiler. Each test writes X source to a temporary prog.x and compiles
 * it with Streams.compile. It then checks the printed output, whether a prog.x.cod listing exists,
 * and what the Interpreter prints when it runs that listing. Streams.run is given the input text,
 * and its result is compared with the expected output.
 */
package ralbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import interpreter.Interpreter;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompilerTest {
    @TempDir
    Path dir;

    private String source(String text) throws Exception {
        Path path = dir.resolve("prog.x");
        Files.writeString(path, text);
        // A listing left by an earlier case is removed, so the no-listing check in assertEachStops
        // covers only the current compile.
        Files.deleteIfExists(dir.resolve("prog.x.cod"));
        return path.toString();
    }

    // each program stops with the message and leaves no listing
    private void assertEachStops(String[][] cases) throws Exception {
        for (String[] c : cases) {
            String path = source(c[0]);
            // A failed compile must give null, and the captured output must contain the expected
            // message.
            String out = Streams.run("", () -> assertNull(Streams.compile(path)));
            assertTrue(out.contains(c[1]), c[0] + " printed " + out);
            assertFalse(Files.exists(Path.of(path + ".cod")), c[0]);
        }
    }

    @Test
    void compilesTheSampleTracingTokensAndPrintingTheTreeAfterEachPhase() throws Exception {
        String path = source("program {boolean j int i\n  // factorials\n  int factorial(int n) {\n"
            + "      if (n < 2) then \n         { return 1 }\n      else \n         {return n*factorial(n-1) }\n  }\n"
            + "  while (1==1) {\n      i = write(factorial(read()))\n  }\n}\n");
        String out = Streams.run("", () -> assertNotNull(Streams.compile(path)));
        // The output holds the trace line for the factorial token and the tree printed three
        // times; after checking, the call and the formal carry their labels and slot.
        assertTrue(out.contains("       factorial             left: 47 right: 55\n"), out);
        assertEquals(3, out.split(" Program \n").length - 1);
        assertTrue(out.contains(" Call int\n"));
        assertTrue(out.contains(" Id n slot 0 int\n"));
        // The factorials of 5 and 3 are written as 120 and 6; the third read finds no input, so
        // the run ends after one more prompt.
        assertEquals("Enter an Integer\n120\nEnter an Integer\n6\nEnter an Integer\n",
            Streams.run("5\n3\n", () -> Interpreter.main(new String[] {path + ".cod"})));
    }

    @Test
    void aSyntaxErrorPrintsWhatWasExpectedAndWritesNoListing() throws Exception {
        // Each case ends at the first token that does not fit, and the message names the expected
        // token.
        String[][] cases = {
            {"program int x", "Expected: {\n"},
            {"program { int x x = 1 )", "Expected: }\n"},
            {"program { int x x = 1", "Expected: }\n"},
            {"program { int x x = 1 # }", "******** illegal character: #\n"},
            // a statement or a declaration cut short is not dropped
            {"program { int x if (x < 1) then { x = 1 } }", "Expected: else\n"},
            {"program { int f() { x = } int y }", "Expected: <id>\n"},
        };
        assertEachStops(cases);
    }

    @Test
    void anUndeclaredNameOrABrokenRuleStopsWithAMessage() throws Exception {
        // Messages are matched only in part, because node ids depend on the parse; the cases run
        // through undeclared names and then rules 1 to 4.
        String[][] cases = {
            {"program { int x y = 1 }", "undeclared name: y"},
            {"program { int f(int a) { return b } int x x = f(1) }", "undeclared name: b"},
            {"program { int x while x { x = 1 } }", "rule 1, node "},
            {"program { int x if x + 1 then { x = 1 } else { x = 2 } }", "rule 1, node "},
            {"program { boolean b int x x = b + 1 }", ": + takes ints, not boolean and int"},
            {"program { boolean b b = b | 2 }", ": | takes booleans, not boolean and int"},
            {"program { boolean b int x b = 1 == b }", ": == takes two operands of one type, not int and boolean"},
            {"program { boolean b b = 1 }", ": the value is int, b is boolean"},
            {"program { int f(int a) { return a < 1 } int x x = f(1) }", ": the function returns int, the value is boolean"},
            {"program { int x return 1 }", ": return outside a function"},
            {"program { int f() { return 1 } f = 3 }", ": f is a function, not a variable"},
            {"program { int x x = x(1) }", ": x is not a function"},
            {"program { int f(int a, boolean b) { return a } int x x = f(1, 2) }", ": f takes (int,boolean), not (int,int)"},
            {"program { int x x = write() }", ": write takes (int), not ()"},
        };
        assertEachStops(cases);
    }

    @Test
    void generatedCodeRunsBlocksLoopsBooleansAndCalls() throws Exception {
        // The loop runs for n = 0, 1 and 2, giving k = 0, 2 and 4, so write prints max(k, 3) as 3,
        // 3 and 4. The inner boolean n shadows the loop's n. & binds tighter than |, so done stays
        // false until n == 3. After the loop, none returns 0 because its body has no return, and 0
        // + 3 - 10 / 5 is 1.
        String path = source("program { int n boolean done\n"
            + "  int max(int a, int b) { if (a < b) then { return b } else { return a } }\n"
            + "  int none(int a) { int t t = a }\n"
            + "  n = 0\n  done = 1 == 0\n"
            + "  while (done == (1 == 0)) {\n"
            + "    int k\n    k = n * 2\n"
            + "    { boolean n  n = write(max(k, 3)) < 0 }\n"
            + "    n = n + 1\n"
            + "    done = (n == 3) | (2 < 1) & (1 <= 1)\n"
            + "  }\n"
            + "  n = write(none(n) + n - 10 / 5)\n}\n");
        assertNotNull(Streams.compile(path));
        assertEquals("3\n3\n4\n1\n", Streams.run("", () -> Interpreter.main(new String[] {path + ".cod"})));
    }
}
