/*
 * Runs Callables on one static thread pool and reports each outcome to a TaskCallback. Each new
 * instance shuts down any existing pool and installs a new one, so all instances use the most
 * recent pool. submit wraps the callable in a FutureTask whose done hook passes the result,
 * cancellation or failure to the callback. shutdown and shutdownNow clear the pool, after which
 * submit no longer starts tasks.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class TaskExecutor {

    private static final String TAG = TaskExecutor.class.getSimpleName();
    private static ExecutorService executor;
    //主线程Handler
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public TaskExecutor() {
        this(null);
    }

    /**
     * @param threadPoolExecutor 可以传入自定义的线程池，或者传入null使用默认的线程池
     */
    public TaskExecutor(ExecutorService threadPoolExecutor) {
        if (executor != null) {
            // shutdownNow interrupts running tasks of the old pool and drops its queued ones.
            shutdownNow();
        }
        if (threadPoolExecutor == null) {
            // The default pool has one thread per available processor.
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        } else {
            executor = threadPoolExecutor;
        }
    }


    public synchronized static void shutdown() {
        if ((executor != null) && !executor.isShutdown()) {
            executor.shutdown();
        }
        executor = null;
    }

    public synchronized static void shutdownNow() {
        if ((executor != null) && !executor.isShutdown()) {
            executor.shutdownNow();
        }
        executor = null;
    }

    /**
     * @param callable 任务的执行体
     * @param callback 执行后的执行
     * @param <T>      执行体执行后返回的类型泛型
     */
    public <T> FutureTask<T> submit(Callable<T> callable, final TaskCallback<T> callback) {

        FutureTask<T> task = new FutureTask<T>(callable) {
            @Override
            protected void done() {
                super.done();
                if (callback != null) {
                    try {
                        // done runs after completion, so get does not block. It runs on the worker
                        // or cancelling thread, so UI work in the callback must be posted through
                        // mainHandler.
                        T result = get();
                        callback.onSuccess(result);
                    } catch (InterruptedException | CancellationException e) {
                        callback.onCancelled(e);
                    } catch (Exception e) {
                        callback.onError(e);
                    }

                }
            }

        };
        // Without a pool, the task is returned unstarted and its callback does not fire unless the
        // caller runs it.
        if (executor != null) {
            executor.execute(task);
        }
        return task;
    }


    public interface TaskCallback<T> {

        void onCancelled(Exception e);

        void onSuccess(T t);

        void onError(Exception e);
    }

}
