/*
 * LINE instruction: holds a source line number and, when run, passes it to
 * DebugExecutor.checkBreakpoint.
 */
package interpreter;

import java.util.Vector;

public class LineCode extends ByteCode {

    private int line;

    @Override
    public final void execute (Executor executor) {
        // A plain Executor fails this cast.
        DebugExecutor debugExecutor = (DebugExecutor)executor;
        debugExecutor.checkBreakpoint (line);
    }

    @Override
    public final void parse (Vector stringV) {
        line = Integer.parseInt ((String)stringV.get (0)); 
    }

    @Override
    public final void print (Executor executor) {
        // Unlike most instructions, this trace goes only to the executor and not to stdout.
        executor.print ("LINE " + line + "\n");
    }

    public final int getLine() {
        return line;
    }

}
