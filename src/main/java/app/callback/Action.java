/*
 * Single-method callback contract that takes no arguments and returns nothing.
 */
package app.callback;

public interface Action {
  void invoke();
}
