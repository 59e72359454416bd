/*
 * Supplies a Token on request; getToken may return null, so callers must handle no token.
 */
package app.billing.token

interface TokenProvider {
    fun getToken(): Token?
}
