/*
 * Swaps the process-wide standard streams around one action to capture its printed output, and
 * calls ViewerWindow.compileSource by reflection.
 */
package ralbevel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

/**
 * Runs a part of the program with the given standard input and gives what it printed.
 */
final class Streams {
    interface Action {
        void run() throws Exception;
    }

    static String run(String input, Action action) throws Exception {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush keeps printed lines in the buffer; input and output both use the platform
        // default charset.
        System.setOut(new PrintStream(buffer, true));
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        try {
            action.run();
        } finally {
            // Restoring in finally brings back the real streams even when the action throws.
            System.setOut(out);
            System.setIn(in);
        }
        return buffer.toString();
    }

    // the window's compiler, ViewerWindow.compileSource
    static Object compile(String path) throws Exception {
        Method compile = ViewerWindow.class.getDeclaredMethod("compileSource", String.class);
        compile.setAccessible(true);
        // The null receiver requires compileSource to be static; its exceptions arrive wrapped in
        // InvocationTargetException.
        return compile.invoke(null, path);
    }
}
