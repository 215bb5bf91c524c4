/*
 * An open local file finder class, and a remote finder constructed over one as its parent.
 */
package com.intellij.javascript.debugger

open class LocalFileSystemFileFinder

class RemoteDebuggingFileFinder(parent: LocalFileSystemFileFinder)
