package interpreter;

import java.util.Vector;

public class FunctionCode extends ByteCode {

    private String name;
    private int paramCount;
    private int localCount;

    @Override
    public final void execute (Executor executor) {
        // Only valid under a DebugExecutor; the cast fails otherwise.
        DebugExecutor debugExecutor = (DebugExecutor)executor;
        debugExecutor.enterFunction (name, paramCount, localCount);
    }

    @Override
    public final void parse (Vector stringV) {
        // Operands are the name, the parameter count and the local count. Both counts must parse
        // as integers.
        name = (String)stringV.get (0);
	    paramCount = Integer.parseInt ((String)stringV.get (1));
        localCount = Integer.parseInt ((String)stringV.get (2));
    }

    @Override
    public final void print (Executor executor) {
        executor.print ("FUNCTION " + name + " " + paramCount + " " + localCount + "\n");
    }

}
