package interpreter;

public class ReturnDebugCode extends ReturnCode {

    @Override
    public final void execute (Executor executor) {
        // After the ordinary return, exitFrame removes debug frame state.
        super.execute (executor);
        DebugExecutor debugExecutor = (DebugExecutor)executor;
        debugExecutor.exitFrame();
    }

}
