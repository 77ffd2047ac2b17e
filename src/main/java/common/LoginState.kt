/*
 * Holds data together with its load state; because the class is sealed, a when over Loading,
 * Success and Error needs no else branch.
 */
package common

/**
 * State of data that needs a login. Every state carries data (the last known value), so callers
 * can read it whatever the state.
 */
sealed class LoginState<T>(val data: T) {
    class Loading<T>(data: T) : LoginState<T>(data)
    class Success<T>(data: T) : LoginState<T>(data)
    class Error<T>(val error: Throwable, data: T) : LoginState<T>(data)
}
