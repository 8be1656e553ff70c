/*
 * Caches one promise from a factory and decides, from its status and retry rule, whether exec
 * reuses that promise or calls the factory again. Status goes from INITIAL to PENDING, then to
 * FULFILLED or REJECTED through handlers attached to each new promise.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSPromise

open class PromiseHub<T> {
	open var promise: UTSPromise<T>? = null
	open lateinit var status: PROMISE_STATUS__1;
	open lateinit var retryRule: PROMISE_RETRY_RULE__1
	open lateinit var createPromise: () -> UTSPromise<T>
	
	constructor(createPromise: () -> UTSPromise<T>, retryRule: PROMISE_RETRY_RULE__1 = PROMISE_RETRY_RULE__1.REJECTED) {
		this.createPromise = createPromise;
		this.status = PROMISE_STATUS__1.INITIAL;
		this.retryRule = retryRule
	}
	
	open fun exec() : UTSPromise<T> {
		if (!this.needRetry) {
			return this.promise!!;
		}
		this.status = PROMISE_STATUS__1.PENDING
		this.promise = this.createPromise().then(fun(res: T): T {
			this.status = PROMISE_STATUS__1.FULFILLED
			return res
		}, fun(err: UTSError): Unit {
			this.status = PROMISE_STATUS__1.REJECTED
			// Rethrown after the status is recorded, so callers of exec still see the rejection.
			throw err
		});
		return this.promise!!;
	}
	
	/**
	 * With the default REJECTED rule, a call after a failure retries, while a call during PENDING
	 * or after success reuses the promise. NOT_PENDING also retries after success.
	 */
	open val needRetry: Boolean
		get() {
			if (this.status == PROMISE_STATUS__1.INITIAL) {
				return true
			}
			return when (this.retryRule) {
				PROMISE_RETRY_RULE__1.REJECTED -> {
					return this.status == PROMISE_STATUS__1.REJECTED
				}
				PROMISE_RETRY_RULE__1.NOT_PENDING -> {
					return this.status != PROMISE_STATUS__1.PENDING
				}
			}
		}
}
