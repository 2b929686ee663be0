/*
 * Wraps the fragment as a function value over AudioPlaybackEvent, passing each event unchanged to
 * handleGlobalPlaybackEvent.
 */
package com.aldazo.contutor.newproject.view.practice

import unnamed.AudioPlaybackEvent

// 播放事件处理器
class PlaybackEventHandler(private val receiver: PracticeSceneDetailFragment) : (AudioPlaybackEvent) -> Unit {
    override fun invoke(event: AudioPlaybackEvent) {
        receiver.handleGlobalPlaybackEvent(event)
    }
}
