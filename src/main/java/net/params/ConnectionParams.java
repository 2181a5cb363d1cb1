package net.params;

/**
 * Parameters handed through to a socket factory when a connection is made.
 */
public interface ConnectionParams {
}
