/*
 * RETURN instruction: pops the current frame, then continues at the return address that CALL
 * pushed.
 */
package interpreter;

import java.util.Vector;

public class ReturnCode extends ByteCode {

    private String name;

    @Override
    public void execute (Executor executor) {
        executor.popFrame();
        executor.setPc (executor.popReturnAddress());
    }

    @Override
    public final void parse (Vector stringV) {
        // The name is optional. Without it, print writes only "RETURN" to stdout and nothing to
        // the executor.
        if (stringV.size() > 0)
            name = (String)stringV.get (0);
    }

    @Override
    public final void print (Executor executor) {
        if (name == null) {
            System.out.println ("RETURN");
            return;
        }
        String b = "RETURN " + name + "     " + "exit ";
        // peekValue reads the top value without popping it, so a top value of 5 makes the trace
        // end in ": 5".
        int i = executor.peekValue();
        String c = Executor.stripLabel (name);
        b = b + c + ": " + i + "\n";
        System.out.print (b);
        executor.print (b);
    }

}
