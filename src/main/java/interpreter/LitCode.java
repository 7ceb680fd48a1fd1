/*
 * LIT instruction: pushes an integer constant together with an optional name.
 */
package interpreter;

import java.util.Vector;

public class LitCode extends ByteCode {

    protected int value;
    protected String text;

    @Override
    public void execute (Executor executor) {
        executor.pushValue (value, text);
    }

    @Override
    public final void parse (Vector stringV) {
        value = Integer.parseInt ((String)stringV.get (0));
        // The second operand is optional. Without it, text stays null, which both print and
        // LitDebugCode check.
        if (stringV.size() > 1)
            text = (String)stringV.get(1);
    }

    @Override
    public final void print (Executor executor) {
        String b = "LIT " + value;
        if (text != null)
			b = b + " " + text + "     " + "int " + text;
        b = b + "\n";
        System.out.print (b);
        executor.print (b);
    }

}
