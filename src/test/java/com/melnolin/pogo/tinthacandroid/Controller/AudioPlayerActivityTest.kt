/*
 * Checks AudioPlayerActivity under Robolectric. Each test starts it with an intent that carries an
 * episode index, the artist name and a list of three episodes. ShadowMediaPlayer knows each
 * episode's URL, so preparation completes once the main looper is advanced, and the helpers
 * advance it after every start and every tap. The tests cover play and pause, next with
 * wrap-around, and stop restarting the current episode. They also check that repeat and shuffle
 * exclude each other and outlast the screen, that the player is released on dismiss and on
 * destroy, and that a playback error leaves the player where it is.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.AudioBookPlaylistDisplayViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioPlayerActivityTest {
    private val episodes = arrayListOf(BaiGiangModel("Tập 1", "http://audio/1.mp3", "Giọng A"),
        BaiGiangModel("Tập 2", "http://audio/2.mp3", "Giọng B"), BaiGiangModel("Tập 3", "http://audio/3.mp3", "Giọng C"))

    @Before
    fun setUp() {
        for (episode in episodes) {
            // Each episode gets a duration of 3,725,000 ms and a 200 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(episode.urlLink), MediaInfo(3725000, 200))
        }
    }

    private fun start(index: Int): ActivityController<AudioPlayerActivity> {
        val intent = Intent().putExtra(AudioBookPlaylistDisplayViewAdapter.AUDIO_INDEX, index)
            .putExtra(AudioBookPlaylistDisplayViewAdapter.ARTIST_NAME, episodes[index].artistName)
            .putParcelableArrayListExtra(AudioBookPlaylistDisplayViewAdapter.AUDIO_ARRAY_LIST, episodes)
        return Robolectric.buildActivity(AudioPlayerActivity::class.java, intent).setup()
    }

    /**
     * The 300 ms wait in prepared is longer than the 200 ms preparation delay, so the player has
     * finished preparing when a test reads it.
     */
    private fun open(index: Int) = prepared(start(index).get())

    private fun prepared(activity: AudioPlayerActivity): AudioPlayerActivity {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return activity
    }

    private fun AudioPlayerActivity.tap(button: Int) {
        findViewById<Button>(button).performClick()
        prepared(this)
    }

    /**
     * Pairs the shadow's data source with isPlaying, so one assertion checks both which episode is
     * loaded and whether it plays.
     */
    private fun AudioPlayerActivity.playing() = shadowOf(mediaPlayer).dataSource to mediaPlayer.isPlaying

    @Test
    fun playsTheChosenEpisodeAndStepsThroughTheList() {
        val activity = open(1)
        assertEquals(DataSource.toDataSource("http://audio/2.mp3") to true, activity.playing())
        assertEquals("Tập 2", activity.findViewById<TextView>(R.id.audio_title).text.toString())
        assertEquals("Giọng B", activity.findViewById<TextView>(R.id.artist_title).text.toString())
        // 3,725,000 ms is 3,725 s, which is 1 h 2 min 5 s, hence "01:02:05".
        assertEquals("01:02:05", activity.findViewById<TextView>(R.id.end_time).text.toString())

        // The same play button pauses and then resumes.
        activity.tap(R.id.play_button)
        assertFalse(activity.mediaPlayer.isPlaying)
        activity.tap(R.id.play_button)
        assertTrue(activity.mediaPlayer.isPlaying)

        activity.tap(R.id.next_button)
        assertEquals(DataSource.toDataSource("http://audio/3.mp3") to true, activity.playing())
        // Next from the last episode, index 2, wraps around to index 0.
        activity.tap(R.id.next_button)
        assertEquals(0, activity.audioIndex)
        assertEquals("Tập 1", activity.findViewById<TextView>(R.id.audio_title).text.toString())

        // After 5 s of playback, stop keeps the same index and the same player instance, sends the
        // position back under 1 s and keeps it playing.
        val first = activity.mediaPlayer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        activity.tap(R.id.stop_button)
        assertEquals(0, activity.audioIndex)
        assertTrue(first === activity.mediaPlayer && first.isPlaying)
        assertTrue(first.currentPosition < 1000)
    }

    @Test
    fun repeatAndShuffleAreExclusiveAndKept() {
        val activity = open(0)
        // Shuffle is switched on first. Turning repeat on then turns shuffle off.
        activity.tap(R.id.shuffle_button)
        activity.tap(R.id.repeat_audio_button)
        assertTrue(activity.repeat_button_stage)
        assertFalse(activity.shuffle_button_stage)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // With repeat on, next replays index 0 from the start instead of moving to index 1.
        activity.tap(R.id.next_button)
        assertEquals(0, activity.audioIndex)
        assertTrue(activity.mediaPlayer.isPlaying && activity.mediaPlayer.currentPosition < 1000)

        // A new instance starts with repeat on, so the setting is kept beyond the screen that set
        // it.
        val again = open(0)
        assertTrue(again.repeat_button_stage)
        again.tap(R.id.shuffle_button)
        assertFalse(again.repeat_button_stage)
        // With shuffle on and three episodes, next must land on index 1 or 2.
        again.tap(R.id.next_button)
        assertNotEquals(0, again.audioIndex)

        // The third instance shows the last choice, shuffle on and repeat off, as saved.
        val third = open(0)
        assertTrue(third.shuffle_button_stage)
        assertFalse(third.repeat_button_stage)
    }

    @Test
    fun dismissStopsAndCloses() {
        val activity = open(0)
        val player = activity.mediaPlayer
        activity.findViewById<Button>(R.id.dismiss_button).performClick()
        assertTrue(activity.isFinishing)
        // END is the state a MediaPlayer enters after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun closingTheScreenAnyOtherWayReleasesThePlayer() {
        val controller = start(0)
        val activity = prepared(controller.get())
        val player = activity.mediaPlayer
        // Closing through the lifecycle must also release the player and remove the progress
        // runnable from the handler. The !! requires that the runnable was created.
        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertFalse(activity.handler.hasCallbacks(activity.runnable!!))
    }

    @Test
    fun aPlaybackErrorSaysSoAndDoesNotMoveOn() {
        val activity = open(2)
        val player: MediaPlayer = activity.mediaPlayer
        // After the error is raised, the screen shows the toast and keeps index 2 and the same
        // player instance, so it neither skips ahead nor rebuilds the player.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        prepared(activity)
        assertEquals("Lỗi dữ liệu. Xin vui lòng chọn bài khác hoặc thử lại sau.", ShadowToast.getTextOfLatestToast())
        assertEquals(2, activity.audioIndex)
        assertTrue(player === activity.mediaPlayer)
    }
}
