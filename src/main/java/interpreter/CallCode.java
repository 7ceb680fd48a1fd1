package interpreter;

import java.util.Vector;

public class CallCode extends JumpCode {

    private String name;
    private int target;

    @Override
    public void execute (Executor executor) {
        // The current pc is stored here and read back by ReturnCode through popReturnAddress, so
        // execution resumes after the call.
        executor.pushReturnAddress (executor.getPc());
        // As with the other jumps, pc is set one below the resolved target.
        executor.setPc (target - 1);
        executor.pushFunctionName (Executor.stripLabel (name));
    }

    @Override
    public final void parse (Vector stringV) {
        name = (String)stringV.get (0);
    }

    @Override
    public final void setTarget (int t) {
        target = t;
    }

    @Override
    public final String getLabel() {
        return name;
    }

    @Override
    public final void print (Executor executor) {
        String b = "CALL " + name + "     ";
        String c = Executor.stripLabel (name);
        c = c + "(";
        Vector v = executor.getArgs();
        // Prints the values as "f(1,2)" with no trailing comma. Each value must be an Integer.
        for (int j = 0 ; j < v.size() ; j++) {
            int i = ((Integer)v.get (j)).intValue();
            c = c + i;
            if (j != v.size() - 1)
                c = c + ",";
        }    
        c = c + ")";
        b = b + c + "\n";
        System.out.print (b);
        executor.print (b);
    }

}
