// Stand-in for the IDE's debugger value types.
package org.jetbrains.debugger.values

enum class ValueType { OBJECT, ARRAY }
