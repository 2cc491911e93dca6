// Stand-in for the Kotlin helper that completes a Result callback with a failure.
package result

object ResultDispatcher {
  @JvmStatic
  fun <T> fail(callback: (Result<T>) -> Unit, error: Throwable) = callback(Result.failure(error))
}
