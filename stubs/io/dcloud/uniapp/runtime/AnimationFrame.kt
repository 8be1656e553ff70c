// Stand-in for the app runtime's animation frames: the callback runs on the main Looper about one frame
// (16 ms) later with the time in ms.
package io.dcloud.uniapp.runtime

import io.dcloud.uts.Date
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.setTimeout

fun requestAnimationFrame(callback: (time: Number) -> Unit): Number = setTimeout({ callback(Date.now()) }, 16)

fun cancelAnimationFrame(id: Number) = clearTimeout(id)
