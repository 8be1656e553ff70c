/*
 * Tracks the device's music-stream volume and reports changes through at most one broadcast
 * receiver at a time. The constructor reads the starting level from the system audio service as a
 * fraction of the stream maximum. onVolumeChange registers a VolumeChangeReceiver that stores each
 * new volume in currentVolume and then calls the listener. offVolumeChange unregisters that
 * receiver. The receiver stays registered with the app context until offVolumeChange runs.
 */
package uts.sdk.modules.DCloudUniVideo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import io.dcloud.uts.UTSAndroid

internal open class AudioManager {
	private var volumeChangeReceiver: BroadcastReceiver? = null;
	/**
	 * Stays 0 if the app context or audio service is missing at construction; for example, level 7
	 * of a maximum of 15 gives about 0.467.
	 */
	open var currentVolume: Number = 0;
	open var maxVolume: Number = 1;
	open var minVolume: Number = 0;
	init
	{
		val audioManager = (UTSAndroid.getAppContext()?.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager?);
		if (audioManager !== null) {
			// Volume is kept as a fraction of the stream's maximum
			this.currentVolume = (audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC).toFloat() / audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC));
		}
	}
	open fun onVolumeChange(volumeChange: ((volume: Number) -> Unit)) {
		// Returns without registering when there is no app context or audio service, so the
		// listener is then never called.
		val context = UTSAndroid.getAppContext() ?: return;
		val audioManager = (context.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager?) ?: return;
		// An earlier receiver is unregistered first, so offVolumeChange removes the only one.
		offVolumeChange();
		volumeChangeReceiver = VolumeChangeReceiver(audioManager) cb@{ volume ->
			currentVolume = volume;
			volumeChange(volume);
		};
		// Listens for the system volume-changed broadcast, and the listener gets whatever value
		// VolumeChangeReceiver passes on.
		context.registerReceiver(volumeChangeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
	}
	open fun offVolumeChange() {
		val context = UTSAndroid.getAppContext();
		if (context == null || volumeChangeReceiver == null) {
			return;
		}
		context.unregisterReceiver(volumeChangeReceiver);
		// Clearing the field stops a second call from unregistering the same receiver again, which
		// Android rejects with an exception.
		volumeChangeReceiver = null;
	}
}
