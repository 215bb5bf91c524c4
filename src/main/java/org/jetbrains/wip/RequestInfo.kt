/*
 * One tracked network request; failed stays false and failDescription null until a loading failure
 * marks it.
 */
package org.jetbrains.wip

import org.jetbrains.wip.protocol.network.InitiatorValue
import org.jetbrains.wip.protocol.network.RequestValue

class RequestInfo(val frameId: String?, val request: RequestValue, val initiator: InitiatorValue, val loaderId: String) {
  var failed = false
  var failDescription: String? = null
}
