/*
 * Entry point: main chooses plain or debug mode from its arguments, the constructor fills the
 * opcode table and loads the byte-code file, and run builds the Program and executes it with an
 * Executor or a DebugExecutor.
 */
package interpreter;

import java.io.IOException;

public class Interpreter {

    ProgramLoader loader;

    public Interpreter (String byteFile) {
        try {
            OpcodeNames.initTable();
            loader = new ProgramLoader(byteFile);
        }
        catch(IOException e) {
            // A failed load ends the program, as a wrong usage does.
            System.out.println ("**** " + e);
            System.exit(1);
        }
    }

    public Interpreter (String sourceName, String byteFile) {
        this (byteFile);
        // sourceName is static, so run can read it and pass it to DebugExecutor.
        Interpreter.sourceName = sourceName;
    }

    final void run() {
        Program program = loader.buildProgram();
		Executor executor;
        if (debug)
            executor = new DebugExecutor(program, sourceName);
		else
            executor = new Executor(program);
        executor.run();
    }

    /**
     * main sets debug only after the constructor returns, so run, not the constructor, sees the
     * chosen mode.
     */
    static public boolean debug;

    static String sourceName;

    private static void printUsage() {
        System.out.println("***Incorrect usage*** - try one of the following:");
        System.out.println("java interpreter.Interpreter <byte_code_file>");
        System.out.println("java interpreter.Interpreter -d <source_code_file>");
        System.exit(1);
    }

    public static void main(String args[]) {

        if (args.length == 0)
            printUsage();
        // printUsage exits, so args[1] is read only when it exists.
        if (args[0].equals("-d") && args.length == 1)
            printUsage();
        Interpreter i;
        String sourceName, byteFile;
        if (args[0].equals("-d")) {
            sourceName = args[1];
            // With -d, the byte-code file is the source name plus ".cod", so "-d fib" reads
            // fib.cod.
            byteFile = sourceName + ".cod";
            i = new Interpreter(sourceName, byteFile);
            debug = true;
        }
        else {
            byteFile = args[0];
            i = new Interpreter(byteFile);
            debug = false;
        }
        i.run(); 
    }

}
