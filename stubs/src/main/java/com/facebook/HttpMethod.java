/* Stand-in for the Facebook SDK 4.x (sign-in service): the signed-in account and its Graph answers
 * come only from a test's or the start's own call; without an account a login is cancelled. */
package com.facebook;

public enum HttpMethod {
    /**
     * Lacks POST, DELETE.
     */
    GET
}
