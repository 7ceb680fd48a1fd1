/*
 * Debug CALL: makes the ordinary call, then enters a new Frame in the DebugExecutor.
 */
package interpreter;

public class CallDebugCode extends CallCode {

    @Override
    public final void execute (Executor executor) {
        super.execute (executor);
        ((DebugExecutor)executor).enterFrame (new Frame());
    }

}
