// Stand-in for the app runtime's page stack read as a property (currentPages), as getCurrentPages() gives it.
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uts.UTSArray

val currentPages: UTSArray<UniPage> get() = getCurrentPages()
