// Stand-in for the IDE's collection utilities.
package com.intellij.util.containers

fun <T> Collection<T>?.isNullOrEmpty() = this == null || isEmpty()
