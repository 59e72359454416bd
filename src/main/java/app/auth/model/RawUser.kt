/*
 * Holds a user's identity fields, where only id is non-null.
 */
package app.auth.model

data class RawUser(
        val id: String,
        val email: String?,
        val name: String?,
        val phoneNumber: String?,
        val photoUrl: String?
)
