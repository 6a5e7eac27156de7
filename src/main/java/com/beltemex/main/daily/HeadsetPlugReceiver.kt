/*
 * Turns Bluetooth headset connection broadcasts and wired headset plug broadcasts into one
 * connected flag stored in HeadsetStateHolder.instance. Both branches write the same flag, so
 * whichever broadcast arrives last decides the stored value.
 */
package com.beltemex.main.daily

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.beltemex.main.daily.binding.HeadsetStateHolder

class HeadsetPlugReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            when(it.action) {
                "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> { //蓝牙耳机的连接状态发生变化的时候调用
                    // Reads the adapter's current headset profile state rather than the intent
                    // extras; connecting and disconnecting states match neither branch below, so
                    // they leave the flag unchanged.
                    val state = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) //获取蓝牙耳机的连接状态
                    when(state) {
                        BluetoothProfile.STATE_CONNECTED -> { //已经连接上
                            HeadsetStateHolder.instance.setConnected(true)
                        } // 蓝牙耳机已连接
                        BluetoothProfile.STATE_DISCONNECTED -> { //未连接上
                            HeadsetStateHolder.instance.setConnected(false)
                        } // 蓝牙耳机已断开
                    }
                }

                "android.intent.action.HEADSET_PLUG" -> { // 有线耳机插拔广播
                    // A missing state extra defaults to 0 and counts as unplugged; any value other
                    // than 0 or 1 is ignored.
                    when (it.getIntExtra("state", 0)) {
                        0 -> { // 耳机拔出
                            HeadsetStateHolder.instance.setConnected(false)
                        }
                        1 -> { // 耳机插入
                            HeadsetStateHolder.instance.setConnected(true)
                        }
                    }
                }
            }
        }
    }
}
