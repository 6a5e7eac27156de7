package com.beltemex.utils

import kotlin.reflect.KProperty0
import kotlin.reflect.jvm.isAccessible

/**
 * 属性的lazy委托是否已初始化
 *
 */
fun <T : Any> KProperty0<T>.isLazyInitialized(): Boolean {
    /**
     * isAccessible在 kotlin 种的定义就是向 Kotlin 的反射申请到对私有变量的访问权，类似于 Java 反射中的 Field.setAccessible(true)
     */
    isAccessible = true
    // Anything that is not a Lazy delegate counts as initialized.
    return (getDelegate() as? Lazy<*>)?.isInitialized() ?: true
}
