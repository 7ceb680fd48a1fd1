/*
 * LOAD instruction: passes its index and optional name to executor.duplicateValue.
 */
package interpreter;

import java.util.Vector;

public class LoadCode extends ByteCode {

    private int index;
    private String name;

    @Override
    public final void execute (Executor executor) {
        executor.duplicateValue (index, name);
    }

    @Override
    public final void parse (Vector stringV) {
        index = Integer.parseInt ((String)stringV.get(0));
        // The name is optional. Without it, print shows only the index.
        if (stringV.size() > 1)
            name = (String)stringV.get(1);
    }

    @Override
    public final void print (Executor executor) {
        String b;
        if (name == null)
            b = "LOAD " + index;
        else
            b =  "LOAD " + index + " " + name + "     " + "<load " + name + ">";
        b = b + "\n";
        System.out.print (b);
        executor.print (b);
    }

}
