/*
 * STORE instruction: passes its index and optional name to executor.storeValue.
 */
package interpreter;

import java.util.Vector;

public class StoreCode extends ByteCode {

    private int index;
    private String name;

    @Override
    public final void execute (Executor executor) {
        executor.storeValue (index, name);
    }

    @Override
    public final void parse (Vector stringV) {
        index = Integer.parseInt ((String)stringV.get(0));
        // Without a name, print shows only the index.
        if (stringV.size() > 1)
        	name = (String)stringV.get(1);
    }

    @Override
    public final void print (Executor executor) {
        String b;
        if (name == null)
            b = "STORE " + index;
        else
            b = "STORE " + index + "     " + name + " = " + executor.peekValue();
        b = b + "\n";
        System.out.print (b);
        executor.print (b);
    }

}
