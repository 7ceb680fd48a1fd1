/*
 * Tests the interpreter on its own in three ways. A hand-written listing runs in this JVM. A
 * scripted debugger session runs on a factorial source from the test resources. The command-line
 * errors end the JVM, so they run in a child process.
 */
package ralbevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import interpreter.Interpreter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InterpreterTest {
    @Test
    void runsAListingThatReadsWritesAndDumps(@TempDir Path dir) throws Exception {
        Path listing = dir.resolve("sum.x.cod");
        // READ reads 2, prompts again after x, and reads 3. BOP + makes 5 and WRITE prints it.
        // DUMP ON then prints each later instruction with the stack after it, which POP 1 has
        // emptied.
        Files.writeString(listing, "READ\nREAD\nBOP +\nWRITE\nDUMP ON\nPOP 1\nHALT\n");
        String[] args = {listing.toString()};
        assertEquals("Enter an Integer\nEnter an Integer\nEnter an Integer\n5\nPOP 1\n<empty runtime stack>\nHALT\n<empty runtime stack>\n",
            Streams.run("2\nx\n3\n", () -> Interpreter.main(args)));
        // at the end of the input the run ends
        assertEquals("Enter an Integer\n", Streams.run("", () -> Interpreter.main(args)));
    }

    @Test
    void debuggerSessionOnAHandWrittenDebugListing() throws Exception {
        String source = new File(getClass().getResource("/factorial.x").toURI()).getPath();
        // Only breakpoint 9 is valid, and cont stops there. i is changed from 0 to 7. stpin then
        // reads 3 and enters factorial, where the steps follow its source lines.
        String out = Streams.run("   \nsetbrk\nclrbrk x\nvar i\nsetbrk 9\nsetbrk 5\nsetbrk 3\nclrbrk 3\nlstbrk\ncont\nshowvar\nvar i 7\nshowvar i\n"
            + "stpin\n3\nshowvar n\nstpovr\nstpovr\nstpout\nclrall\nbogus\nhalt\n",
            () -> Interpreter.main(new String[] {"-d", source}));
        String[] expected = {
            "****Debugging " + source + "****",
            // a blank line, or a missing or non-numeric argument
            ">>INVALID COMMAND", ">>INVALID COMMAND", ">>INVALID COMMAND", ">>INVALID COMMAND",
            ">>Breakpoint set: 9", ">>INVALID BREAKPOINT", ">>Breakpoint cleared: 3", ">>Breakpoints: 9",
            "*9.       i = write(factorial(read())) <-----",
            "i: 0\n", ">>Changed value of variable i from 0 to 7", ">>i: 7",
            "Enter an Integer\n2.   int factorial(int n) {\n3.       if (n < 2) then \n",
            ">>n: 3", "3.       if (n < 2) then  <-----", "6.          {return n*factorial(n-1) } <-----",
            ">>Breakpoints cleared: 9", ">>INVALID COMMAND", ">>*****Execution Halted*****",
        };
        int at = 0;
        for (String part : expected) {
            // at becomes one past each match, so the next fragment is searched for only after it.
            // indexOf gives -1 when a fragment is absent, which makes at 0 and fails the
            // assertion.
            at = out.indexOf(part, at) + 1;
            assertTrue(at > 0, "missing, or out of order: " + part + "\n" + out);
        }
        assertTrue(out.contains("j: 0\n"));
    }

    // what a run in its own JVM printed, once it has ended with 1
    private static String exitsWith1(String... args) throws Exception {
        // Runs the interpreter's main in a new JVM with this test's class path, because the usage
        // and file errors end the process.
        ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "interpreter.Interpreter");
        builder.command().addAll(java.util.List.of(args));
        // Standard error is merged into standard output, so the returned text holds both streams.
        Process process = builder.redirectErrorStream(true).start();
        // The wait is at most 30 seconds, so a run that hangs fails here instead of blocking the
        // test suite.
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        assertEquals(1, process.exitValue());
        return new String(process.getInputStream().readAllBytes());
    }

    @Test
    void printsTheUsageWithoutAFileToRunAndStopsOnAMissingOne() throws Exception {
        // Neither an empty argument list nor -d alone names a file to run.
        for (String[] args : new String[][] {{}, {"-d"}})
            assertTrue(exitsWith1(args).startsWith("***Incorrect usage***"));
        // A missing listing also ends with 1, after the interpreter prints the exception.
        assertEquals("**** java.io.FileNotFoundException: missing.x.cod (No such file or directory)\n", exitsWith1("missing.x.cod"));
    }
}
