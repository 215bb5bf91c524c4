package org.jetbrains.wip.protocol

import com.google.gson.Gson

/** A protocol command; parameters with a null value are left out. */
open class Request(val method: String, vararg params: Pair<String, Any?>) {
  val params = Gson().toJsonTree(params.toMap())!!
}
