// Stand-in for the IDE's promises, on CompletableFuture.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

open class Promise<T>(val future: CompletableFuture<T> = CompletableFuture()) {
  fun <R> then(handler: (T) -> R): Promise<R> = Promise(future.thenApply(handler))

  fun <R> thenAsync(handler: (T) -> Promise<R>): Promise<R> = Promise(future.thenCompose { handler(it).future })

  fun isSucceeded() = future.isDone && !future.isCompletedExceptionally

  /**
   * A fixed 30-second wait; the IDE's blockingGet takes its timeout from the caller.
   */
  fun get(): T = future.get(30, TimeUnit.SECONDS)
}

class AsyncPromise<T> : Promise<T>() {
  fun setResult(result: T) {
    future.complete(result)
  }

  fun setError(message: String) {
    future.completeExceptionally(RuntimeException(message))
  }
}

object Promises {
  fun <T> resolvedPromise(value: T) = Promise(CompletableFuture.completedFuture(value))
}
