package app.task;

import completion.CompletionSource;
import listener.CompletionListener;
import runner.TaskRunnable;
import worker.WorkerExecutors;
import worker.WorkerResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Completes the source with the error, or with the fixed result, optionally after waiting for a
 * worker thread.
 */
public final class TaskListener implements CompletionListener {
    public final TaskController controller;
    public final CompletionSource completion;
    public final boolean waitForWorker;
    public final WorkerResult result;

    public TaskListener(TaskController controller, CompletionSource completion, boolean waitForWorker, WorkerResult result) {
        this.controller = controller;
        this.completion = completion;
        this.waitForWorker = waitForWorker;
        this.result = result;
    }

    @Override // listener.CompletionListener
    public final void onComplete(Exception exception) {
        try {
            TaskController controller = this.controller;
            // Throws NullPointerException on a null controller before the completion source is
            // touched.
            controller.getClass();
            CompletionSource completion = this.completion;
            // An error skips the worker and the wait entirely.
            if (exception != null) {
                completion.setException(exception);
            } else {
                if (this.waitForWorker) {
                    // Run the worker on its own thread and wait up to 2 seconds for it, uninterruptibly.
                    CountDownLatch latch = new CountDownLatch(1);
                    new Thread(new TaskRunnable(controller, 6, latch)).start();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    ExecutorService executorService = WorkerExecutors.executor;
                    boolean interrupted = false;
                    try {
                        long remainingNanos = timeUnit.toNanos(2L);
                        long deadline = System.nanoTime() + remainingNanos;
                        while (true) {
                            try {
                                // The await result is ignored, so after 2 seconds the flow goes on
                                // whether or not the latch was released.
                                latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                                break;
                            } catch (InterruptedException e) {
                                interrupted = true;
                                // After an interrupt it waits only for what is left of the 2
                                // seconds; a negative remainder makes await return at once.
                                remainingNanos = deadline - System.nanoTime();
                            }
                        }
                        if (interrupted) {
                            // Restores the interrupt flag cleared by the caught exception, so
                            // callers still see it.
                            Thread.currentThread().interrupt();
                        }
                    } catch (Throwable throwable) {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        throw throwable;
                    }
                }
                // Set even when the wait timed out.
                completion.setResult(this.result);
            }
        } catch (Throwable throwable) {
            // Checked exceptions from either path leave as unchecked throws.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
