/*
 * Debug LIT: pushes the value as usual and binds it as a local only when a name is present.
 */
package interpreter;

public class LitDebugCode extends LitCode {

    @Override
    public final void execute (Executor executor) {
        super.execute (executor);
        DebugExecutor debugExecutor = (DebugExecutor)executor;
        if (text != null)
            debugExecutor.bindLocal (text);
    }

}
