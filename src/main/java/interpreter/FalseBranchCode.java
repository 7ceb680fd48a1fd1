/*
 * FALSEBRANCH instruction: pops the condition and jumps to the position resolved for its label
 * when that value is 0.
 */
package interpreter;

import java.util.Vector;

public class FalseBranchCode extends JumpCode {

    private String label;
    private int target;

    @Override
    public final void execute (Executor executor) {
        int i = executor.popValue();
        // Only 0 means false; any other value, such as 1 or 5, falls through. As with the other
        // jumps, pc is set one below the target.
        if (i == 0) executor.setPc (target - 1);
    }

    @Override
    public final void parse (Vector stringV) {
        label = (String)stringV.get (0);
    }

    @Override
    public final void setTarget (int t) {
        // target stays 0 until setTarget is called.
        target = t;
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final void print (Executor executor) {
		String b = "FALSEBRANCH " + label + "\n";
		System.out.print (b);
        executor.print (b);
    }

}
