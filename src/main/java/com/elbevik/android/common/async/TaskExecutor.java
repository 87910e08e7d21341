/*
 * Runs a BackgroundTask's compute on a shared cached thread pool and hands the result to onSuccess
 * on the main thread through mainHandler. Each constructor call creates the static pool if it is
 * absent or shut down, and shutdownExecutor clears it, so execute needs an instance built since
 * the last shutdown. execute wraps the work in a FutureTask whose done hook reads the outcome: it
 * logs interruption and cancellation, and it rethrows a failure of compute as a RuntimeException.
 */
package com.elbevik.android.common.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class TaskExecutor {

	private static final String TAG = TaskExecutor.class.getSimpleName();
	private static ExecutorService executor;
	/**
	 * Bound to the main looper, so anything posted to it runs on the UI thread.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());

	public TaskExecutor() {
		// Locks the class object, the same monitor the static synchronized shutdownExecutor uses,
		// so this check-then-create can't interleave with a shutdown.
		synchronized (TaskExecutor.class) {
			if (executor == null || executor.isShutdown()) {
				executor = Executors.newCachedThreadPool();
			}
		}
	}

	private synchronized static void shutdownExecutor() {
		if (executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
		}
		executor = null;
	}

	public abstract static class BackgroundTask<T> {
		protected void onSuccess(T result) {};

		protected abstract T compute();

	}

	public final <T> FutureTask<T> execute(final BackgroundTask<T> task) {
		final Callable<T> taskToExecute = new Callable<T>() {
			@Override
			public final T call() {
				// compute runs on a pool thread, and onSuccess is posted only after it returns
				// normally, so an exception from compute skips onSuccess.
				final T result = task.compute();
				mainHandler.post(new Runnable() {
					@Override
					public final void run() {
						task.onSuccess(result);
					}
				});

				return result;
			}
		};

		FutureTask<T> monitor = new FutureTask<T>(taskToExecute) {
			@Override
			protected final void done() {
				try {
					get();
				} catch (InterruptedException e) {
					Log.e(TAG, e.getMessage());
					mainHandler.post(new Runnable() {
						@Override
						public final void run() {
						}

					});
					e.printStackTrace();
				} catch (ExecutionException e) {
					Log.e(TAG, e.getMessage());
					e.printStackTrace();
					throw new RuntimeException("An error occured while executing doInBackground()",
							e.getCause());
				} catch (final CancellationException e) {
					mainHandler.post(new Runnable() {
						@Override
						public final void run() {
						}

					});
					// a cancellation usually carries no message
					Log.e(TAG, String.valueOf(e.getMessage()));
					e.printStackTrace();
				}
			}
		};

		// The returned FutureTask lets a caller cancel the work, which then lands in the
		// CancellationException branch of done.
		executor.execute(monitor);

		return monitor;
	}
}
