/*
 * DUMP instruction: an operand of ON or OFF, in any letter case, turns the executor's debugging on
 * or off.
 */
package interpreter;

import java.util.Vector;

public class DumpCode extends ByteCode {

     private boolean active;

     @Override
     public final void execute (Executor executor) {
        executor.setDebugging (active);
    }

    @Override
    final public void parse (Vector stringV) {
        // Any other operand only prints a message and leaves active unchanged, which is false
        // unless set earlier.
        String b = (String)stringV.get (0);
        if (b.equalsIgnoreCase ("ON"))
            active = true;
        else if (b.equalsIgnoreCase ("OFF"))
            active = false;
        else System.out.println ("invalid parameter for DUMP");
    }

    @Override
    public final void print (Executor executor) {}

}
