/*
 * LABEL instruction: executing it does nothing, and its only data is the name read from its
 * operand and returned by getName.
 */
package interpreter;

import java.util.Vector;

public class LabelCode extends ByteCode {

    private String name;

    @Override
    public final void execute (Executor executor) {}

    @Override
    public final void parse (Vector stringV) {
        name = (String)stringV.get (0);
    }

    public final String getName() {
        return name;
    }

    @Override
    public final void print (Executor executor) {
        String b = "LABEL " + name + "\n";
        System.out.print (b);
        executor.print (b);
    }

}
