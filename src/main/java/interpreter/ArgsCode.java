/*
 * ARGS instruction: its one integer operand is handed to executor.pushFrame when run, and print
 * echoes it to stdout and to the executor.
 */
package interpreter;

import java.util.Vector;

public class ArgsCode extends ByteCode {

    private int argument = 0;

    @Override
    public final void execute (Executor executor) {
            executor.pushFrame (argument);
    }

    @Override
    public final void parse (Vector stringV) {
        // The operand must parse as an integer, or parseInt throws NumberFormatException.
        argument = Integer.parseInt ((String)stringV.get(0));
    }

    public final int getArgument() {
        return argument;
    }

    @Override
    public final void print (Executor executor) {
        String b = "ARGS " + argument + "\n";
        System.out.print (b);
        executor.print (b);
    }

}
