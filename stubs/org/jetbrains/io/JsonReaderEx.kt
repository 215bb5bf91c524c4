// Stand-in for the IDE's JSON reader: Gson's JsonReader over a string.
package org.jetbrains.io

import com.google.gson.stream.JsonReader
import java.io.StringReader

class JsonReaderEx(string: String) : JsonReader(StringReader(string))
