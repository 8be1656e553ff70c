// Stand-in for the Qiniu QPlayer SDK's player view (com.qiniu.qmedia.ui), which no registry serves: a plain
// Android View that holds the player's control and render handlers; it draws no picture.
package com.qiniu.qmedia.ui

import android.content.Context
import android.view.View
import com.qiniu.qmedia.component.player.QPlayerControlHandler
import com.qiniu.qmedia.component.player.QPlayerRenderHandler

open class QSurfacePlayerView(context: Context) : View(context) {
    val playerRenderHandler = QPlayerRenderHandler()
    val playerControlHandler = QPlayerControlHandler(playerRenderHandler)
}
