package interpreter;

public class PopDebugCode extends PopCode {

    @Override
    public final void execute (Executor executor) {
        // The values are popped first, then the same count goes to popLocals.
        super.execute (executor);
        DebugExecutor debugExecutor = (DebugExecutor)executor;
        debugExecutor.popLocals (count);
    }

}
