/*
 * Registers the live player as a Vue component for the uni-app runtime and declares the paths of
 * its bundled icons. CreateVueComponent receives the component class, a factory that builds its
 * options from UniLivePlayerComponent's static settings, and a factory that wraps each runtime
 * instance in a new UniLivePlayerComponent.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.SetupContext
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

/**
 * Icon and loading-animation paths resolved through the unifile scheme, each named after its file.
 */
val playerPlayImage = "unifile://static/uni-live-player/static/player_play.png"
val loadingGifImage = "unifile://static/uni-live-player/static/loadingGif2.gif"
val playImage = "unifile://static/uni-live-player/static/play.png"
val pauseImage = "unifile://static/uni-live-player/static/pause.png"
val muteOffImage = "unifile://static/uni-live-player/static/video_ic_muteoff.png"
val muteOnImage = "unifile://static/uni-live-player/static/video_ic_muteon.png"
val fullscreenImage = "unifile://static/uni-live-player/static/fullscreen.png"
val  UniLivePlayerComponentClass = CreateVueComponent(
  UniLivePlayerComponent::class.java,
  {
    // Options are rebuilt from the component's static settings. setup casts the generic props
    // instance to UniLivePlayerComponent before delegating, so any other VueComponent type would
    // throw ClassCastException here.
    VueComponentOptions(
      name = UniLivePlayerComponent.name,
      inheritAttrs = UniLivePlayerComponent.inheritAttrs,
      __isScriptSetup = true,
      type = "component",
      inject = UniLivePlayerComponent.inject,
      props = UniLivePlayerComponent.props,
      propsNeedCastKeys = UniLivePlayerComponent.propsNeedCastKeys,
      emits = UniLivePlayerComponent.emits,
      components = UniLivePlayerComponent.components,
      styles = UniLivePlayerComponent.styles,
      setup = { props: VueComponent, ctx: SetupContext ->
        UniLivePlayerComponent.setup(props as UniLivePlayerComponent, ctx)
      })
  },
  { instance, _ ->
    UniLivePlayerComponent(instance)
  }
)
