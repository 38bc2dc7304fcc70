package service;

/**
 * What a broadcast registration reports to.
 */
public class ServiceCallback {
}
