// Stand-in for the app runtime's onAppShow options.
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO

open class OnShowOptions(open var path: String = "", open var query: UTSJSONObject = _uO())
