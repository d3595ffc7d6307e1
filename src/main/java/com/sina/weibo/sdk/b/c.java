/*
 * Background-task base class: subclasses supply o() and may override onPostExecute. The
 * constructor builds R, which applies priority T to its thread and calls o(); S, a FutureTask over
 * R; and x, a main-looper handler. The caller must run S, for example on an executor. On success
 * the result reaches onPostExecute on the main thread and Q moves from Z (1) to ab (3).
 */
package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {

    /**
     * Q is volatile so that the main-thread write in handleMessage is seen by other threads.
     */
    volatile int Q = b.Z;
    Params[] U;

    final d<Params, Result> R;

    public final FutureTask<Result> S;

    Handler x;
    int T = 5;

    public c() {

        x = new Handler(Looper.getMainLooper()) {

            @SuppressWarnings("unchecked")
            public final void handleMessage(Message message) {

                c.a taskResult = (c.a) message.obj;
                if (message.what == 1) {

                    // The result is read from Y[0] because a keeps it as a one-element varargs
                    // array.
                    taskResult.X.onPostExecute(taskResult.Y[0]);
                    taskResult.X.Q = b.ab;
                    message.obj = null;
                }
            }
        };

        this.R = new d<Params, Result>((byte) 0) {

            public final Result call() {

                // This sets the priority of whichever thread runs S, not the thread that created
                // the task.
                Process.setThreadPriority(c.this.T);
                return c.this.o();
            }
        };
        // S wraps R, so running or cancelling S runs or cancels the background call. Once R has run
        // to completion, done() posts its result to x; a cancelled or failed task posts nothing.
        this.S = new FutureTask<Result>(this.R) {

            protected final void done() {

                try {
                    // get() does not block here, since done() runs only after S has finished.
                    c.this.x.obtainMessage(1, new a<Result>(c.this, get())).sendToTarget();
                } catch (InterruptedException | ExecutionException | CancellationException e) {
                }
            }
        };
    }

    protected abstract Result o();


    protected void onPostExecute(Result result) {

    }

    private static final class a<Data> {

        final c X;
        final Data[] Y;

        a(c task, Data... data) {

            this.X = task;
            this.Y = data;
        }
    }

    private abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {

        int priority;

        public c_2(d callable) {

            super(callable);
            this.priority = callable.priority;
        }
    }

    private abstract static class d<Params, Result> implements Callable<Result> {

        Params[] ad;
        int priority;

        private d() {

            this.priority = 10;
        }

        d(byte ignored) {

            this();
        }
    }

    public static final class b {

        public static final int Z = 1;
        public static final int aa = 2;
        public static final int ab = 3;
        private static final int[] ac = new int[]{1, 2, 3};

        protected b() {
        }

        /**
         * Returns a copy, so callers cannot change ac.
         */
        public static int[] p() {

            return ac.clone();
        }
    }
}
