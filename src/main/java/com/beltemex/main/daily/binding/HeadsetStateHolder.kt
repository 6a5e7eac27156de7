package com.beltemex.main.daily.binding

import android.content.Context
import android.media.AudioManager
import androidx.databinding.ObservableBoolean
import com.zensanor.commonlib.CommonUtil

/**
 * Sound switch of the daily list's small videos, bound to their items: it follows the headset
 * (on while one is connected) while the daily page listens, and the item's switch button flips it.
 */
class HeadsetStateHolder private constructor() {

    val switchState = ObservableBoolean(false)

    private var listening = false

    fun setConnected(connected: Boolean) {
        if (listening) {
            switchState.set(connected)
        }
    }

    companion object {
        @JvmStatic
        val instance = HeadsetStateHolder()

        /** Takes the headset state as it is now and follows its changes from here on. */
        @JvmStatic
        fun startListening() {
            instance.listening = true
            val audioManager = CommonUtil.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            instance.setConnected(audioManager != null && (audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn))
        }

        @JvmStatic
        fun stopListening() {
            instance.listening = false
        }
    }
}
