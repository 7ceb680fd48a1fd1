/*
 * POP instruction: pops count values from the executor and discards them.
 */
package interpreter;

import java.util.Vector;

public class PopCode extends ByteCode {

    /**
     * protected, so that PopDebugCode can pass the same count to popLocals.
     */
    protected int count;

    @Override
    public void execute (Executor executor) {
        // A count of 0 or less pops nothing.
        for (int j = 0 ; j < count ; j++)
            executor.popValue();
    }

    @Override
    public final void parse (Vector stringV) {
        count = Integer.parseInt ((String)stringV.get(0));
    }

    @Override
    public final void print (Executor executor) {
        String b = "POP " + count + "\n";
        System.out.print (b);
        executor.print (b);
    }

}
