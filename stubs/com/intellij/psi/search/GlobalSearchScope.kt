// Stand-in for the IDE's search scope: a type only.
package com.intellij.psi.search

class GlobalSearchScope
