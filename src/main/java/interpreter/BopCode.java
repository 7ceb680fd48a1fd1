/*
 * BOP instruction: pops two ints, applies the operator read from its operand and pushes the result
 * with no name.
 */
package interpreter;

import java.util.Vector;

public class BopCode extends ByteCode {

    private String op;

    @Override
    public final void execute (Executor executor) {
        // z starts at 0, so comparisons and logic operators push 1 for true and 0 for false, and
        // an unknown operator pushes 0.
        int y, x, z = 0;
        // The top value is the right operand: with 7 pushed and then 2, "-" gives 7 - 2 = 5 and
        // "/" gives 3. Dividing by 0 throws ArithmeticException.
        y = executor.popValue();
        x = executor.popValue();
        if (op.equals("+"))      z = x + y;
        else if (op.equals("-")) z = x - y;
        else if (op.equals("/")) z = x / y;
        else if (op.equals("*")) z = x * y;
        else if (op.equals("==")) { if (x == y) z = 1; }
        else if (op.equals("!=")) { if (x != y) z = 1; }
        else if (op.equals("<=")) { if (x <= y) z = 1; }
        else if (op.equals("<"))  { if (x < y)  z = 1; }
        else if (op.equals(">=")) { if (x >= y) z = 1; }
        else if (op.equals(">"))  { if (x > y)  z = 1; }
        else if (op.equals("|"))  { if (x == 1 || y == 1) z = 1; }
        else if (op.equals("&"))  { if (x == 1 && y == 1) z = 1; }
        else System.out.println ("invalid binary operator");
        executor.pushValue (z, null);
    }

    @Override
    public final void parse (Vector stringV) {
        op = (String)stringV.get (0);
    }

    @Override
    public final void print (Executor executor) {
		String b = "BOP " + op + "\n";
		System.out.print (b);
        executor.print (b);
    }

}
