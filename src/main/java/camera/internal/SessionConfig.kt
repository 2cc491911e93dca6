package camera.internal

/** Capture request parameters applied to a session by an update. */
class SessionConfig(val parameters: Map<*, *>)
