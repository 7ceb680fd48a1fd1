/*
 * GOTO instruction: always jumps to the position that setTarget resolved for its label.
 */
package interpreter;

import java.util.Vector;

public class GotoCode extends JumpCode {

    private String label;
    private int target;

    @Override
    public final void execute (Executor executor) {
        // Like the other jumps, pc is set one below the target: a target of 12 makes pc 11.
        executor.setPc (target - 1);
    }

    @Override
    public final void parse (Vector stringV) {
        label = (String)stringV.get (0);
    } 

    @Override
    public final void setTarget (int t) {
        // Until this is called, target stays 0.
        target = t;
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final void print (Executor executor) {
		String b = "GOTO " + label + "\n";
	    System.out.print (b);
        executor.print (b);
    }

}
