/*
 * Deprecated, final, empty subclass of Response that adds no members.
 */
package app.compat;

import response.Response;

@Deprecated
public final class LegacyResponseAlias extends Response {
}
