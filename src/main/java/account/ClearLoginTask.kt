/*
 * Wraps the team user store's clear call as a callable task that returns its result.
 */
package account

import user.TeamUserStore

/** Clears the stored login data of the user; true on success. Blocking: run it off the main thread. */
class ClearLoginTask {
    operator fun invoke(): Boolean = TeamUserStore.clear()
}
