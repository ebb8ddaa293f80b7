/*
 * A small optional value with two forms: one shared `Absent` instance and a `Present` holding a
 * non-null reference. `fromNullable` chooses between them. `or` gives the held reference or the
 * default. A null default is only logged through `Preconditions`, not thrown, so `Absent.or(null)`
 * returns null.
 */
package com.kwai.imsdk.internal.util;

/**
 * Optional
 */

public abstract class Optional<T> {

  public static <T> Optional<T> absent() {
    return Absent.getInstance();
  }

  public static <T> Optional<T> fromNullable(T nullableReference) {
    return (nullableReference == null) ? Optional.<T>absent() : new Present<T>(nullableReference);
  }

  public abstract T or(T defaultValue);


  public static class Absent<T> extends Optional<T> {

    static final Absent<Object> INSTANCE = new Absent<Object>();

    static <T> Optional<T> getInstance() {
      // One instance serves every `T` because `Absent` holds no value of type `T`.
      @SuppressWarnings("unchecked") // implementation is "fully variant"
      Optional<T> single = (Optional<T>) INSTANCE;
      return single;
    }

    @Override
    public T or(T defaultValue) {
      return Preconditions
          .checkNotNullWithMessage(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
    }
  }//Absent

  public static class Present<T> extends Optional<T> {

    private final T reference;

    Present(T reference) {
      this.reference = reference;
    }

    @Override
    public T or(T defaultValue) {
      // The default is checked even though it is never returned here, so misuse is logged in both
      // forms.
      Preconditions
          .checkNotNullWithMessage(defaultValue, "use Optional.orNull() instead of Optional.or(null)");
      return this.reference;
    }
  }//Present
}//Optional
