/*
 * Loads Home's state on demand and publishes it as LiveData. reload launches in viewModelScope and
 * drives loadHomeState by hand through suspendCoroutineUninterceptedOrReturn. loadHomeState runs
 * the loader through HomeStateLoadCoroutine, unwraps its Result and logs the elapsed time, and the
 * value reaches homeState cast to HomeState.
 */
package com.quarolia.zsjl.home

import android.app.Application
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.home.callbacks.HomeStateLoadCoroutine
import app.home.callbacks.HomeViewModelContinuation
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    val stateLoader: Lazy<HomeStateLoader> = lazy { HomeStateLoader(getApplication()) }

    val homeState = MutableLiveData<HomeState>()

    fun reload() {
        viewModelScope.launch {
            // Hands this coroutine's continuation to loadHomeState; a direct return goes straight
            // on, while COROUTINE_SUSPENDED waits for the resume.
            val state = suspendCoroutineUninterceptedOrReturn<Any?> { loadHomeState(this@HomeViewModel, it) }
            homeState.value = state as HomeState
        }
    }

    companion object {
        /**
         * The suspend function "load the home state" written out as its state machine:
         * state 0 starts the loader, state 1 is the resume with its result (HomeViewModelContinuation).
         */
        @JvmStatic
        fun loadHomeState(model: HomeViewModel, cont: Continuation<Any?>): Any? {
            // A continuation with the sign bit set in its flags is a re-entry on resume: the bit
            // is cleared and its saved state is reused. Anything else is a first call and gets a
            // new wrapper around cont.
            val continuation = if (cont is HomeViewModelContinuation && cont.continuationFlags and Int.MIN_VALUE != 0) {
                cont.continuationFlags -= Int.MIN_VALUE
                cont
            } else {
                HomeViewModelContinuation(model, cont)
            }
            when (continuation.continuationFlags) {
                0 -> {
                    continuation.cachedModel = model
                    continuation.startTime = SystemClock.elapsedRealtime()
                    continuation.continuationFlags = 1
                    // runCatching turns a loader failure into a Result, so it crosses the resume
                    // as a value and getOrThrow below rethrows it to reload.
                    val block: suspend () -> Any? = { runCatching { HomeStateLoadCoroutine(model)() } }
                    val result = block.startCoroutineUninterceptedOrReturn(continuation)
                    if (result === COROUTINE_SUSPENDED) return result
                    continuation.lastResult = result
                }
                1 -> Unit
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            @Suppress("UNCHECKED_CAST")
            val loaded = (continuation.lastResult as Result<Any?>).getOrThrow()
            Log.d("HomeViewModel", "home state loaded in ${SystemClock.elapsedRealtime() - continuation.startTime} ms")
            return loaded
        }
    }
}
