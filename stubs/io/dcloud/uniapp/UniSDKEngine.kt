// Stand-in for the app runtime's engine: the table of native element classes by tag.
package io.dcloud.uniapp

import io.dcloud.uniapp.runtime.UniElement

object UniSDKEngine {
    val elementClasses = HashMap<String, Class<out UniElement>>()

    /**
     * Unlike the runtime, this drops the component class and keeps only the element class.
     */
    fun registerUniComponent(tag: String, component: Class<*>, element: Class<out UniElement>) {
        elementClasses[tag] = element
    }
}
