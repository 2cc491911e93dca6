package localauth

/** An authenticate error; [message] defaults to the details' own. */
class AuthException(val details: AuthErrorDetails, message: String?) : Exception(message ?: details.message)
