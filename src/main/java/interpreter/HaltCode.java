/*
 * HALT instruction: takes no operands and stops the run by clearing the executor's running flag.
 */
package interpreter;

import java.util.Vector;

public class HaltCode extends ByteCode {

    @Override
    public final void execute (Executor executor) {
        executor.setRunning (false);
	}

	@Override
	public final void parse (Vector stringV) {}
	
    @Override
    public final void print (Executor executor) {
        String b = "HALT\n";
        System.out.print (b);
        executor.print (b);
    }

}
