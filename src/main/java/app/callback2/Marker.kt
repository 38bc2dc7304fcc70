/*
 * Declares an empty generic interface, so implementing it adds no members.
 */
package app.callback2

open interface Marker<T>
