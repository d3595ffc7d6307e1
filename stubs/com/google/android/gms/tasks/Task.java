// Stand-in for Google Play services (com.google.android.gms, per the project rules not used from the registry): the
// result of an asynchronous call. The stand-in's calls finish at once, so a Task is complete
// when returned, holding either a result or an exception.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isComplete() {
        return true;
    }

    /** The result; throws the failure if it is of type X, else wraps it in a RuntimeException. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (exception != null) {
            if (type.isInstance(exception)) {
                throw type.cast(exception);
            }
            // The real Task throws RuntimeExecutionException here, a RuntimeException subclass.
            throw new RuntimeException(exception);
        }
        return result;
    }
}
