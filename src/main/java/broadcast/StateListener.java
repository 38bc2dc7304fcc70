/*
 * Callback with a single no-argument onChange; BroadcastRegistration keeps a set of these typed
 * with Void.
 */
package broadcast;

public interface StateListener<StateT> {

    void onChange();
}
