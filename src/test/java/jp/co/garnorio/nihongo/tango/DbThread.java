package jp.co.garnorio.nihongo.tango;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import app.study2.BackgroundTask;

/** Runs test code on the app's database thread, after the tasks already posted there. */
public final class DbThread {

    public static <T> T call(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        new BackgroundTask() {
            @Override
            protected void performWork() {
                try {
                    result.complete(work.call());
                } catch (Throwable e) {
                    result.completeExceptionally(e);
                }
            }
        }.schedule();
        return result.get(20, TimeUnit.SECONDS);
    }
}
