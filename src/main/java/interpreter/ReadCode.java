package interpreter;

import java.util.Vector;

public class ReadCode extends ByteCode {

    @Override
    public final void execute (Executor executor) {
        // Pushes the integer read in the window's dialog, or from standard input. Takes no operands.
        executor.pushValue (executor.readInteger(), null); 
	}

	@Override
	public final void parse (Vector stringV) {}

    @Override
    public final void print (Executor executor) {
        String b = "READ\n";
        System.out.print (b);
        executor.print (b);
    }

}
