package interpreter;

import java.util.Vector;

/**
 * Base of every instruction: parse reads its operands, execute runs it against an Executor, and
 * print writes its trace.
 */
public abstract class ByteCode {

    public abstract void execute (Executor executor);

    public abstract void parse (Vector stringV);

    public abstract void print (Executor executor);

} // End of ByteCode class
