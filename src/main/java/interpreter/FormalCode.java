/*
 * FORMAL instruction for debug runs: execute casts the executor to DebugExecutor, so a plain
 * Executor makes it throw ClassCastException.
 */
package interpreter;

import java.util.Vector;

public class FormalCode extends ByteCode {

    private String name;
    private int index;

    @Override
    public final void execute (Executor executor) {
        DebugExecutor debugExecutor = (DebugExecutor)executor;
        // The local at index is stored and its name recorded before checkCallEntry runs.
        debugExecutor.storeLocal (name, index);
        debugExecutor.setRuntimeName (name, index);
        debugExecutor.checkCallEntry();
    }

    @Override
    public final void parse (Vector stringV) {
        name = (String)stringV.get (0);
        // Operands are a name followed by an integer index.
        index = Integer.parseInt ((String)stringV.get (1));
    }

    @Override
    public final void print (Executor executor) {
        executor.print ("FORMAL " + name + " " + index + "\n");
    }

}
