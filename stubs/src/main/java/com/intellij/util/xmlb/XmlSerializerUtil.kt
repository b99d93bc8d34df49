// Stand-in for the host's bean copy.
package com.intellij.util.xmlb

object XmlSerializerUtil {
  fun <T : Any> copyBean(from: T, to: T) = from.javaClass.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
    .forEach { it.isAccessible = true; it.set(to, it.get(from)) }
}
