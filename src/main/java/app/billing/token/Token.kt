/*
 * Marker interface with no members; TokenProvider hands out its instances.
 */
package app.billing.token

interface Token
