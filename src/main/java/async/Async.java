/*
 * Runs a Computation and returns its value; how it runs is left to each implementation.
 */
package async;

public interface Async {
  interface Computation<T> {
    T compute();
  }

  <T> T execute(Computation<T> computation);
}
