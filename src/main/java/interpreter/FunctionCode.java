package interpreter;

import java.util.Vector;

public class FunctionCode extends ByteCode {

    private String name;
    private int startLine;
    private int endLine;

    @Override
    public final void execute (Executor executor) {
        // Only valid under a DebugExecutor; the cast fails otherwise.
        DebugExecutor debugExecutor = (DebugExecutor)executor;
        debugExecutor.enterFunction (name, startLine, endLine);
    }

    @Override
    public final void parse (Vector stringV) {
        // Operands are the name, the first line and the last line. Both lines must parse as
        // integers.
        name = (String)stringV.get (0);
	    startLine = Integer.parseInt ((String)stringV.get (1));
        endLine = Integer.parseInt ((String)stringV.get (2));
    }

    @Override
    public final void print (Executor executor) {
        executor.print ("FUNCTION " + name + " " + startLine + " " + endLine + "\n");
    }

}
