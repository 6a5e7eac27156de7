package com.beltemex.absservice.http.common

/**
 * A request's progress as its caller follows it: started, then success or failure, then finished.
 */
abstract class RequestCallback<T> {
    open fun onRequestStarted() {}
    open fun onRequestSuccess(response: T?) {}
    open fun onRequestFailed(errorCode: Int, errorMessage: String?) {}
    open fun onRequestFinished() {}
}
