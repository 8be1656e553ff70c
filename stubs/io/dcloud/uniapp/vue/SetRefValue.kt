// Stand-in for the app runtime's setRefValue: writes a value under a key of an exposed or props table,
// into the ref that is already there, or as the plain value.
package io.dcloud.uniapp.vue

@Suppress("UNCHECKED_CAST")
fun setRefValue(target: MutableMap<String, Any?>, key: String, value: Any?) {
    val current = target[key]
    if (current is Ref<*>) (current as Ref<Any?>).value = value else target[key] = value
}
