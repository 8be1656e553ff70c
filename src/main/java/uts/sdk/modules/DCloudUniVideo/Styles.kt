/*
 * Returns the component's styles keyed by class name, plus one @FONT-FACE entry that declares the
 * UniVideoFontFamily named by the icon classes. The getter has no backing field, so the whole
 * expression is evaluated again on every read of styles0. Modifier classes carry only the keys
 * they change. uni-video-bar is 44 high with side padding of 8, and uni-video-bar_fullscreen
 * changes these to 56 and 20. uni-video-title-bar_outside resets top to 0 and bottom to auto,
 * which moves a bar that uni-video-bar_outside pins to the bottom up to the top edge.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue._pS
import io.dcloud.uts.Map
import io.dcloud.uts._uM

/**
 * The `<video>` component's style sheet: a 300 x 225 black box; the native view, poster, loading and
 * slots cover it; the bars lie over its top and bottom edges; the icons use the icon font.
 */
internal val styles0: Map<String, Map<String, Map<String, Any>>>
    get() {
        // Negative offsets center elements on a point. The 60 by 60 cover play button sits at 50%
        // with margins of -30, so in a 300 by 225 box its corner lands at 120, 82.5; a lineHeight
        // of 60px equal to its height centers the glyph vertically. The ball container is 16 high
        // at top -7, so it spans -7 to 9 and its middle sits at 1, the middle of a 2-high box like
        // uni-video-progress. Half-height radii round the ends: 8 with 4, toast 44 with 22, thin
        // toast 6 with 3. The buffered bar starts at scaleX(0) from its left edge.
        return _uM(
            "uni-video" to _pS(_uM("width" to 300, "height" to 225, "backgroundColor" to "#000000", "overflow" to "hidden")),
            "uni-video-container" to _pS(_uM("position" to "relative", "width" to "100%", "height" to "100%")),
            "native-view-video" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "width" to "100%", "height" to "100%")),
            "uni-video-poster" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "width" to "100%", "height" to "100%")),
            "uni-video-loading" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "width" to "100%", "height" to "100%", "display" to "flex", "alignItems" to "center", "justifyContent" to "center")),
            "uni-video-slots" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "width" to "100%", "height" to "100%", "pointerEvents" to "box-none")),
            "uni-icon" to _pS(_uM("fontFamily" to "UniVideoFontFamily", "color" to "#FFFFFF", "fontSize" to 18)),
            "uni-video-icon" to _pS(_uM("fontFamily" to "UniVideoFontFamily", "color" to "#FFFFFF", "fontSize" to 18, "textAlign" to "center")),
            "uni-video-bar_outside" to _pS(_uM("position" to "absolute", "left" to 0, "right" to 0, "bottom" to 0)),
            "uni-video-title-bar_outside" to _pS(_uM("top" to 0, "bottom" to "auto")),
            "uni-video-fullscreen-bar_outside" to _pS(_uM("paddingBottom" to 10)),
            "uni-video-bar_container" to _pS(_uM("width" to "100%", "backgroundColor" to "rgba(0,0,0,0.5)")),
            "uni-video-bar" to _pS(_uM("display" to "flex", "flexDirection" to "row", "alignItems" to "center", "height" to 44, "paddingLeft" to 8, "paddingRight" to 8)),
            "uni-video-bar_fullscreen" to _pS(_uM("height" to 56, "paddingLeft" to 20, "paddingRight" to 20)),
            "uni-video-controls" to _pS(_uM("display" to "flex", "flexDirection" to "row", "alignItems" to "center", "flex" to 1)),
            "uni-video-control-button" to _pS(_uM("width" to 32, "height" to 32, "alignItems" to "center", "justifyContent" to "center")),
            "uni-video-control-button-icon" to _pS(_uM("fontSize" to 20)),
            "uni-video-current-time" to _pS(_uM("marginLeft" to 6, "marginRight" to 6)),
            "uni-video-duration" to _pS(_uM("marginLeft" to 6, "marginRight" to 6)),
            "uni-video-current-time-text" to _pS(_uM("color" to "#cbcbcb", "fontSize" to 12)),
            "uni-video-progress-container" to _pS(_uM("flex" to 1, "height" to 32, "justifyContent" to "center")),
            "uni-video-progress" to _pS(_uM("position" to "relative", "height" to 2, "justifyContent" to "center")),
            "uni-video-progress-progressing" to _pS(_uM("height" to 4)),
            "uni-video-progress-bar-container" to _pS(_uM("position" to "absolute", "left" to 0, "right" to 0, "height" to "100%", "backgroundColor" to "rgba(255,255,255,0.4)")),
            "uni-video-progress-buffered" to _pS(_uM("position" to "absolute", "left" to 0, "top" to 0, "width" to "100%", "height" to "100%", "backgroundColor" to "rgba(255,255,255,0.6)", "transform" to "scaleX(0)", "transformOrigin" to "left")),
            "uni-video-progress-played" to _pS(_uM("position" to "absolute", "left" to 0, "top" to 0, "width" to "100%", "height" to "100%", "backgroundColor" to "#FFFFFF", "transformOrigin" to "left")),
            "uni-video-ball-container" to _pS(_uM("position" to "absolute", "left" to 0, "top" to -7, "width" to "100%", "height" to 16)),
            "uni-video-ball" to _pS(_uM("position" to "absolute", "left" to -8, "width" to 16, "height" to 16, "alignItems" to "center", "justifyContent" to "center")),
            "uni-video-ball-progressing" to _pS(_uM("width" to 20, "height" to 20)),
            "uni-video-inner" to _pS(_uM("width" to 8, "height" to 8, "borderRadius" to 4, "backgroundColor" to "#FFFFFF")),
            "uni-video-volume-button" to _pS(_uM("width" to 32, "height" to 32, "alignItems" to "center", "justifyContent" to "center")),
            "uni-video-back-button-icon" to _pS(_uM("fontSize" to 20)),
            "uni-video-volume-button-icon" to _pS(_uM("fontSize" to 20)),
            "uni-video-danmu-button" to _pS(_uM("width" to 32, "height" to 32, "alignItems" to "center", "justifyContent" to "center")),
            "uni-video-danmu-button-icon" to _pS(_uM("fontSize" to 20)),
            "uni-video-fullscreen-btn" to _pS(_uM("width" to 32, "height" to 32, "alignItems" to "center", "justifyContent" to "center")),
            "uni-video-fullscreen-icon" to _pS(_uM("fontSize" to 20)),
            "uni-video-title-view" to _pS(_uM("flex" to 1, "marginLeft" to 8)),
            "uni-video-title" to _pS(_uM("color" to "#FFFFFF", "fontSize" to 16, "lines" to 1, "textOverflow" to "ellipsis")),
            "uni-video-cover-play-button" to _pS(_uM("position" to "absolute", "top" to "50%", "left" to "50%", "width" to 60, "height" to 60, "marginTop" to -30, "marginLeft" to -30, "lineHeight" to "60px", "fontSize" to 40)),
            "uni-video-toast-container" to _pS(_uM("display" to "flex", "flexDirection" to "row", "alignItems" to "center", "alignSelf" to "center", "width" to 160, "height" to 44, "paddingLeft" to 12, "paddingRight" to 12, "borderRadius" to 22, "backgroundColor" to "rgba(0,0,0,0.6)")),
            "uni-video-toast-container-thin" to _pS(_uM("height" to 6, "paddingLeft" to 0, "paddingRight" to 0, "borderRadius" to 3)),
            "uni-video-toast-icon" to _pS(_uM("fontSize" to 22, "marginRight" to 8)),
            "uni-video-toast-draw" to _pS(_uM("height" to 4, "backgroundColor" to "#FFFFFF")),
            "uni-video-toast" to _pS(_uM("position" to "absolute", "top" to "50%", "left" to "50%", "transform" to "translate(-50%, -50%)", "paddingTop" to 8, "paddingBottom" to 8, "paddingLeft" to 12, "paddingRight" to 12, "borderRadius" to 6, "backgroundColor" to "rgba(0,0,0,0.6)")),
            "uni-video-toast-progress" to _pS(_uM("minWidth" to 120)),
            "uni-video-toast-title" to _pS(_uM("display" to "flex", "flexDirection" to "row", "justifyContent" to "center")),
            "uni-video-toast-title-text" to _pS(_uM("color" to "#FFFFFF", "fontSize" to 14)),
            "uni-video-toast-title-current-time" to _pS(_uM("marginRight" to 4)),
            "@FONT-FACE" to _uM("0" to _uM("fontFamily" to "UniVideoFontFamily", "src" to "url(\"unifile://static/uni-video/static/font/uni-video.ttf\") format(\"truetype\")"))
        )
    }
