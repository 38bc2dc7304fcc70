package app.bridge;

/**
 * A pending call across the bridge, found by its callback id.
 */
public interface BridgeCall {
}
