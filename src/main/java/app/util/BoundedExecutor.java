package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

/**
 * Executor that hands at most {@code permits} tasks at a time to a delegate executor.
 *
 * <p>Permits are acquired from a {@link Semaphore}. When no permit is available,
 * or the delegate rejects the task, the task is run on the calling thread.
 */
class BoundedExecutor implements Executor {

  private final Semaphore semaphore;
  private final Executor delegate;

  BoundedExecutor(int permits, Executor delegate) {
    semaphore = new Semaphore(permits);
    this.delegate = delegate;
  }

  @Override
  public void execute(Runnable runnable) {
    if (semaphore.tryAcquire()) {
      try {
        // The permit is held until the task finishes on the delegate, not just until it is handed
        // over.
        delegate.execute(() -> runAndRelease(runnable));
        return;
      } catch (RejectedExecutionException e) {
        // Rejected: fall through and run on the calling thread.
      }
    }
    // Runs on the caller without a permit, so these runs do not count against the bound.
    runnable.run();
  }

  /** Runs the given task and releases an acquired permit. */
  private void runAndRelease(Runnable toRun) {
    try {
      toRun.run();
    } finally {
      semaphore.release();
    }
  }
}
