package com.intellij.javascript.debugger

open class LocalFileSystemFileFinder

class RemoteDebuggingFileFinder(val parent: LocalFileSystemFileFinder)
