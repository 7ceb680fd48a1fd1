package interpreter;

import java.util.Vector;

public class WriteCode extends ByteCode {

    @Override
    public final void execute (Executor executor) {
        // The top value goes both to stdout and through executor.printLine.
        int i = executor.peekValue();
		System.out.println (i);
        executor.printLine (i);
	}

	@Override
	public final void parse (Vector stringV) {}

    @Override
    public final void print (Executor executor) {
        String b = "WRITE\n";
        System.out.print (b);
        executor.print (b);
    }

}
