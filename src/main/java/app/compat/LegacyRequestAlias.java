/*
 * Deprecated, final, empty subclass of Request that adds no members.
 */
package app.compat;

import request.Request;

@Deprecated
public final class LegacyRequestAlias extends Request {
}
