// Stand-in for the app runtime's native view component type, named when a native element is registered.
package io.dcloud.uniapp.ui.component

open class ViewComponent
