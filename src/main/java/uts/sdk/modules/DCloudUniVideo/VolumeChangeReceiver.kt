/*
 * Turns system volume-change broadcasts into a callback with the music stream's volume as a
 * fraction of its maximum.
 */
package uts.sdk.modules.DCloudUniVideo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

open class VolumeChangeReceiver(
    private val audioManager: AudioManager,
    private val volumeChange: (volume: Number) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(_context: Context, intent: Intent) {
        if (intent.action == "android.media.VOLUME_CHANGED_ACTION") {
            val stream =
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)
            // Changes to other streams, or broadcasts without a stream type (the -1 default), are
            // ignored. For example, level 7 out of a maximum of 15 reports about 0.467.
            if (stream == AudioManager.STREAM_MUSIC) {
                volumeChange(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC))
            }
        }
    }
}
