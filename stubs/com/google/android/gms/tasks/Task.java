// Stand-in for Google Play services (Task): a sign-in service, not rebuilt. Play services are
// never available here, so no user is ever signed in.
package com.google.android.gms.tasks;

/** A task that has already ended, with a result or with an exception. */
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

  public boolean isSuccessful() {
    return exception == null;
  }

  public Exception getException() {
    return exception;
  }

  public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
    if (exception != null) {
      if (exceptionType.isInstance(exception)) {
        throw exceptionType.cast(exception);
      }
      throw new IllegalStateException(exception);
    }
    return result;
  }

  public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
    listener.onComplete(this);
    return this;
  }
}
