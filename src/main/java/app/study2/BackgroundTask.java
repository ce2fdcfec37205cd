package app.study2;

import app.database.BackgroundHandler;

/**
 * A task posted to the shared handler.
 */
public abstract class BackgroundTask extends BackgroundHandler {

    /**
     * Schedules the execution of this task.
     */
    public void schedule() {
        // Returns at once; performWork runs later on the handler's thread, not on the caller's.
        handler.post(this::performWork);
    }

    /**
     * Perform the work. This method runs on the handler's thread.
     */
    protected abstract void performWork();
}
