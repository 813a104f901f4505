/*
 * Streams one item from a list of audio entries passed in the intent, showing its title, artist, a
 * random rounded cover picture, a seek bar and elapsed and total time. onCreate reads the list and
 * start index, sets up the views, then createMediaPlayer prepares the stream asynchronously, and
 * onPrepared starts playback and a 100 ms progress loop. Completion, next and previous all check
 * the repeat and shuffle flags stored in SharedPreferences, then either restart the current track
 * or pick a new index, release the player and build a fresh MediaPlayer. Repeat and shuffle are
 * kept mutually exclusive, and one Handler runs both the progress and marquee runnables, which
 * stopSong cancels.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.AudioBookPlaylistDisplayViewAdapter
import com.melnolin.pogo.tinthacandroid.View.ShowBaiGiangTungChaViewHolder

import kotlinx.android.synthetic.main.audio_player_activity.*

import java.util.Random

class AudioPlayerActivity : AppCompatActivity() {
    var artistName: String = ""
    /**
     * Position in audioArray of the track being played; sequential next wraps it to 0 after the
     * last item, and sequential previous stops it at 0.
     */
    var audioIndex: Int = 0
    var audioArray: ArrayList<BaiGiangModel> = ArrayList()
    /**
     * Replaced by a new instance on every track change, because stopSong releases the old one and
     * a released player cannot take a new data source.
     */
    var mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Shared by the repeating progress runnable and the one-shot marquee runnable, so stopSong can
     * cancel both through this one Handler.
     */
    val handler: Handler = Handler()
    var runnable: Runnable ?= null
    var marqueeDelay: Runnable ?= null
    /**
     * Fades a button from full to half opacity on click; all control buttons share this one
     * animation.
     */
    private val buttonClickEffect = AlphaAnimation(1.0f, 0.5f)
    var toast: Toast ?= null
    /**
     * Set by the error listener so that the completion callback that follows an error does not
     * auto-advance; cleared before each new track is loaded.
     */
    var isUrlError: Boolean = false
    /**
     * Local copies of the stored flags; they are re-read from SharedPreferences before use, so the
     * preferences hold the real state.
     */
    var repeat_button_stage: Boolean = false
    var shuffle_button_stage: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent data must be loaded before setupAudioName_Artirst and createMediaPlayer index
        // into audioArray, and the state checks need the views from this layout.
        setContentView(R.layout.audio_player_activity)
        getDataFromIntent()
        checkInternetConnection()
        setupImageViewCornerRadius_And_Height()
        setupAudioName_Artirst()
        // Repeat is checked before shuffle, so if both stored flags are true,
        // checkRepeatButtonState clears shuffle and repeat wins.
        checkRepeatButtonState()
        checkShuffleButtonStage()
        createMediaPlayer()

        play_button.setOnClickListener {
            play_button.startAnimation(buttonClickEffect)
            playsong()
        }

        stop_button.setOnClickListener {
            stop_button.startAnimation(buttonClickEffect)
            // This button steps to the previous track (or restarts, depending on mode) rather than
            // stopping playback.
            handlePreviousSongButton()
        }

        next_button.setOnClickListener {
            next_button.startAnimation(buttonClickEffect)
            handleNextSong()
        }

        dismiss_button.setOnClickListener {
            dismiss_button.startAnimation(buttonClickEffect)
            stopSong()
            finish()
        }

        repeat_audio_button.setOnClickListener {
            repeat_audio_button.startAnimation(buttonClickEffect)
            // The toggle reads the current value from the preferences, not from the field, flips
            // it and saves it; checkRepeatButtonState then re-reads it and repaints, and turning
            // repeat on also clears shuffle.
            val repeat_pref = getSharedPreferences(DataService().PREF_NAME_FOR_AUDIO_REPEAT, Context.MODE_PRIVATE)
            repeat_button_stage = repeat_pref.getBoolean("isRepeat", false)
            repeat_button_stage = !repeat_button_stage
            saveToggleState(repeat_button_stage)
            checkRepeatButtonState()
        }

        shuffle_button.setOnClickListener {
            shuffle_button.startAnimation(buttonClickEffect)
            val shuffle_pref = getSharedPreferences(DataService().PREF_NAME_FOR_AUDIO_SHUFFLE, Context.MODE_PRIVATE)
            shuffle_button_stage = shuffle_pref.getBoolean("isShuffle", false)
            shuffle_button_stage = !shuffle_button_stage
            saveShuffleToggleState(shuffle_button_stage)
            checkShuffleButtonStage()
        }
    }

    /**
     * Only warns: it hides the spinner and shows a centred toast, and loading continues either
     * way.
     */
    fun checkInternetConnection(){
        val connectivityManager = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isConnected){
            progressBar.visibility = View.GONE
            toast = Toast.makeText(this, "Không thể kết nối Internet", Toast.LENGTH_SHORT)
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }
    }

    /**
     * Paints the repeat button green or gray from the stored flag. Turning repeat on also grays
     * the shuffle button and stores shuffle as false, which keeps the two modes exclusive. SDK M
     * and later use the themed Resources overload; older versions use ContextCompat.
     */
    private fun checkRepeatButtonState() {
        repeat_button_stage = getSharedPreferences(DataService().PREF_NAME_FOR_AUDIO_REPEAT, Context.MODE_PRIVATE).getBoolean("isRepeat",false)
        if (repeat_button_stage){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                repeat_audio_button.backgroundTintList = resources.getColorStateList(R.color.green_for_repeate_button, theme)
                shuffle_button.backgroundTintList = resources.getColorStateList(R.color.light_gray, theme)
            }else{
                repeat_audio_button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.green_for_repeate_button)
                shuffle_button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
            }
            //CHANGE TO REPEAT STATE, CHANGE THE SHUFFLE STATE TO STOP_SHUFFLE
            shuffle_button_stage = false
            saveShuffleToggleState(shuffle_button_stage)
        }else{
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                repeat_audio_button.backgroundTintList = resources.getColorStateList(R.color.light_gray, theme)
            }else{
                repeat_audio_button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
            }
        }
    }

    /**
     * Mirror of checkRepeatButtonState: an active shuffle flag grays the repeat button and stores
     * repeat as false.
     */
    private fun checkShuffleButtonStage(){
        shuffle_button_stage = getSharedPreferences(DataService().PREF_NAME_FOR_AUDIO_SHUFFLE, Context.MODE_PRIVATE).getBoolean("isShuffle", false)
        if (shuffle_button_stage){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                shuffle_button.backgroundTintList = resources.getColorStateList(R.color.green_for_repeate_button, theme)
                repeat_audio_button.backgroundTintList = resources.getColorStateList(R.color.light_gray, theme)
            }else{
                shuffle_button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.green_for_repeate_button)
                repeat_audio_button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
            }
            //CHANGE TO SHUFFLE STATE, CHANGE THE REPEAT STATE TO STOP_REPEAT
            repeat_button_stage = false
            saveToggleState(repeat_button_stage)
        }else{
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                shuffle_button.backgroundTintList = resources.getColorStateList(R.color.light_gray, theme)
            }else{
                shuffle_button.backgroundTintList = ContextCompat.getColorStateList(this, R.color.light_gray)
            }
        }
    }

    /**
     * Formats milliseconds as [HH:]MM:SS, and the hours part appears only when it is nonzero.
     * Example: 3725000 ms gives hours 1, minutes 2, seconds 5, so "01:02:05"; 65000 ms gives
     * "01:05". Hours above 9 print with no padding.
     */
    fun getTotalTime(durationInMiliseconds: Int): String{
        val hours = durationInMiliseconds / (1000*60*60)
        val minutes = (durationInMiliseconds % (1000* 60 * 60)) / (1000*60)
        val seconds = ((durationInMiliseconds % (1000*60*60)) % (1000*60)) / 1000
        var total_time = ""
        if (hours in 1..9){
            total_time += "0$hours:"
        }else if (hours > 9){
            total_time+= "$hours:"
        }

        total_time += if (minutes < 10) "0$minutes:" else "$minutes:"

        total_time += if (seconds < 10) "0$seconds" else "$seconds"
        return total_time
    }

    /**
     * Releases the player and cancels pending callbacks before the activity closes.
     */
    override fun onBackPressed() {
        stopSong()
        super.onBackPressed()
    }

    /**
     * However the screen goes (back, dismiss, rotation or the system), the callbacks are cancelled
     * and the player is released; release does nothing to a player that stopSong released.
     */
    override fun onDestroy() {
        handler.removeCallbacks(runnable)
        handler.removeCallbacks(marqueeDelay)
        mediaPlayer.release()
        super.onDestroy()
    }


    /**
     * Two kinds of caller pass the same three extras under their own keys, and the presence of the
     * audio-list key decides which set is read. If neither key is present, the fields keep their
     * defaults, including an empty list.
     */
    fun getDataFromIntent(){
        if (intent.hasExtra(ShowBaiGiangTungChaViewHolder.AUDIO_ARRAY_LIST)){
            artistName = intent.getStringExtra(ShowBaiGiangTungChaViewHolder.ARTIST_NAME)
            audioIndex = intent.getIntExtra(ShowBaiGiangTungChaViewHolder.AUDIO_INDEX, 0)
            audioArray = intent.getParcelableArrayListExtra(ShowBaiGiangTungChaViewHolder.AUDIO_ARRAY_LIST)

        }else if (intent.hasExtra(AudioBookPlaylistDisplayViewAdapter.AUDIO_ARRAY_LIST)){
            artistName = intent.getStringExtra(AudioBookPlaylistDisplayViewAdapter.ARTIST_NAME)
            audioIndex = intent.getIntExtra(AudioBookPlaylistDisplayViewAdapter.AUDIO_INDEX, 0)
            audioArray = intent.getParcelableArrayListExtra(AudioBookPlaylistDisplayViewAdapter.AUDIO_ARRAY_LIST)
        }
    }

    /**
     * Sets the cover height from the full screen height: above 1919 px it is half plus 100, below
     * 801 px half minus 50, otherwise half minus 20. Example: 1920 px gives 960 + 100 = 1060. It
     * then picks a random picture from R.array.random_imgs and rounds its corners.
     */
    fun setupImageViewCornerRadius_And_Height(){
        if (Resources.getSystem().displayMetrics.heightPixels > 1919){
            audio_image_view.layoutParams.height = (Resources.getSystem().displayMetrics.heightPixels / 2) + 100

        }else if (Resources.getSystem().displayMetrics.heightPixels < 801){
            audio_image_view.layoutParams.height = (Resources.getSystem().displayMetrics.heightPixels / 2) - 50
        }else{
            audio_image_view.layoutParams.height = (Resources.getSystem().displayMetrics.heightPixels / 2) - 20
        }

        //AFTER FINISHING ALL THE CHECK-UP, RANDOMLY CHOOSE ONE OF THE PICTURES IN ARRAY TO SET to IMAGEVIEW
        val typedArray = resources.obtainTypedArray(R.array.random_imgs)
        // With bound 9, only indices 0 to 8 of the typed array are ever chosen.
        val randomIndex = Random().nextInt(9)     //RANDOM AN INTEGER BETWEEN [0 - 8]
        // 1 is the value returned if the chosen slot holds no resource.
        val picResId = typedArray.getResourceId(randomIndex, 1)
        typedArray.recycle()

        //NOW CREATE THE BITMAP, ROUND ITS CORNER, AND FINALY SET TO IMAGEVIEW
        val bitmap = BitmapFactory.decodeResource(resources, picResId)
        val drawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        // The corner radius is in pixels, so it looks smaller on denser screens.
        drawable.cornerRadius = 30f
        audio_image_view.setImageDrawable(drawable)
        audio_image_view.clipToOutline = true
        audio_image_view.scaleType = ImageView.ScaleType.FIT_XY
    }


    fun setupAudioName_Artirst(){
        //UPDATE AUDIOBOOK NAME AND ITS ARTIST
        val marquee_width = (Resources.getSystem().displayMetrics.widthPixels) - (Resources.getSystem().displayMetrics.densityDpi*64/DisplayMetrics.DENSITY_DEFAULT)
        audio_title.layoutParams.width = marquee_width
        artist_title.layoutParams.width = marquee_width
        val audiBookTitle = audioArray[audioIndex].title
        val audiBookArtistName = audioArray[audioIndex].artistName
        audio_title.text = audiBookTitle    // REMEMBER TO CHECK IF IT'S ALREADY CUT OFF, THEN MAKE MARQUEE
        artist_title.text = audiBookArtistName

        // Selecting a TextView starts its marquee scrolling, and the 6 s delay leaves the text
        // still at first. stopSong cancels this and deselects both views.
        marqueeDelay = Runnable {
            artist_title.isSelected = true
            audio_title.isSelected = true
        }
        handler.postDelayed(marqueeDelay, 6000)

    }
    /**
     * All controls stay disabled until onPrepared, so nothing drives a player that is not ready.
     * prepareAsync returns at once, and onPrepared starts playback, reads the duration and starts
     * the progress loop. The listeners attach to the current mediaPlayer instance, so this method
     * must run again for every new player.
     */
    fun createMediaPlayer(){
        seekBar.setEnabled(false)
        play_button.setEnabled(false)
        next_button.setEnabled(false)
        stop_button.setEnabled(false)
        try {
            progressBar.visibility = View.VISIBLE
            // Throws if the source cannot be set; the catch below logs it, hides the spinner and
            // says so, as the error listener does.
            mediaPlayer.setDataSource(audioArray[audioIndex].urlLink)

            mediaPlayer.prepareAsync()      //THIS LINE ALLOWS US TO SET AN ERROR MESSAGE IF FAIL, INSTEAD TO MIND BLANK => APP CRASHES
            mediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener{
                override fun onPrepared(mp: MediaPlayer?) {
                    play_button.setBackgroundResource(R.drawable.pause_button)
                    progressBar.visibility = View.GONE
                    mediaPlayer.start()
                    seekBar.setEnabled(true)
                    play_button.setEnabled(true)
                    next_button.setEnabled(true)
                    stop_button.setEnabled(true)

                    getTimeTotal()
                    updateTimeSong()    // START UPDATING THE SEEKBAR
                }

            })

        }catch (ex: Exception){
            println(ex.localizedMessage.toString())
            progressBar.visibility = View.GONE
            toast = Toast.makeText(this, "Lỗi dữ liệu. Xin vui lòng chọn bài khác hoặc thử lại sau.", Toast.LENGTH_SHORT)
            toast?.show()
        }

        // On a playback error it marks isUrlError, resets the player, disables the seek bar and
        // play button, and shows a toast. Returning false makes MediaPlayer call the completion
        // listener next.
        mediaPlayer.setOnErrorListener(object : MediaPlayer.OnErrorListener{
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                println("p1 $what")
                println("p2 $extra")
                isUrlError = true       // USE THIS VARIABLE TO STOP handleNextSong() FUNCTION FROM getting triggered
                progressBar.visibility = View.GONE
                seekBar.setEnabled(false)
                play_button.setEnabled(false)
                mediaPlayer.reset()

                toast = Toast.makeText(this@AudioPlayerActivity, "Lỗi dữ liệu. Xin vui lòng chọn bài khác hoặc thử lại sau.", Toast.LENGTH_SHORT)
                toast?.show()

                return false        // RETURN FALSE SO THE COMPLETION LISTENER IS STILL CALLED
            }
        })

        // After an error, completion only stops the progress loop. After a normal end it advances
        // through handleNextSong, which follows the repeat and shuffle modes.
        mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener{
            override fun onCompletion(mp: MediaPlayer?) {
                println("DONE PLAYING")
                play_button.setBackgroundResource(R.drawable.play_button)
                if (isUrlError){
                    handler.removeCallbacks(runnable)
                }else{
                    handleNextSong()
                }
            }
        })

    }

    /**
     * Repeat rewinds and restarts the current player without reloading, and shuffle does the same
     * when the list has one item or none. Otherwise shuffle draws random indices until one differs
     * from the current one, while sequential mode wraps from the last item to 0. The old player is
     * then released and a new one is prepared for the new index.
     */
    fun handleNextSong(){
        // Repeat is re-read from the preferences, but shuffle uses the field, which onCreate and
        // the shuffle toggle keep in sync.
        repeat_button_stage = getSharedPreferences(DataService().PREF_NAME_FOR_AUDIO_REPEAT, Context.MODE_PRIVATE).getBoolean("isRepeat",false)
        if (repeat_button_stage){

            mediaPlayer.seekTo(0)
            seekBar.progress = 0
            mediaPlayer.start()
            play_button.setBackgroundResource(R.drawable.pause_button)
            updateTimeSong()



        }else{
            if (shuffle_button_stage){
                if (audioArray.size <= 1){
                    mediaPlayer.seekTo(0)
                    seekBar.progress = 0
                    mediaPlayer.start()
                    play_button.setBackgroundResource(R.drawable.pause_button)
                    updateTimeSong()
                    return
                }

                var randomIndex: Int
                // With at least two items another index exists, so the loop ends. Example: size 3
                // and index 1 exit only on 0 or 2.
                do{
                    randomIndex = Random().nextInt(audioArray.size)
                }while (randomIndex == audioIndex)
                audioIndex = randomIndex

                //CHECK INTERNET & RESET isUrlError BACK TO FALSE
                checkInternetConnection()
                isUrlError = false

            }else{
                //CHECK INTERNET & RESET isUrlError BACK TO FALSE
                checkInternetConnection()
                isUrlError = false


                audioIndex++
                if (audioIndex > audioArray.size-1)
                    audioIndex = 0
            }

            /*---------------- COMMON BLOCK OF CODE ------------------*/
            stopSong()
            setupImageViewCornerRadius_And_Height()
            setupAudioName_Artirst()
            mediaPlayer = MediaPlayer()
            createMediaPlayer()
        }

    }

    /**
     * Mirrors handleNextSong, except that sequential mode steps back, and at index 0 it restarts
     * the first track instead of wrapping to the end.
     */
    fun handlePreviousSongButton(){

        repeat_button_stage = getSharedPreferences(DataService().PREF_NAME_FOR_AUDIO_REPEAT, Context.MODE_PRIVATE).getBoolean("isRepeat",false)
        if (repeat_button_stage){
            mediaPlayer.seekTo(0)
            seekBar.progress = 0
            mediaPlayer.start()
            play_button.setBackgroundResource(R.drawable.pause_button)
            updateTimeSong()
        }else{

            if (shuffle_button_stage){
                if (audioArray.size <= 1){
                    mediaPlayer.seekTo(0)
                    seekBar.progress = 0
                    mediaPlayer.start()
                    play_button.setBackgroundResource(R.drawable.pause_button)
                    updateTimeSong()
                    return
                }

                var randomIndex: Int
                do{
                    randomIndex = Random().nextInt(audioArray.size)
                }while (randomIndex == audioIndex)
                audioIndex = randomIndex

                stopSong()
                //CHECK INTERNET & RESET isUrlError BACK TO FALSE
                checkInternetConnection()
                isUrlError = false
                setupImageViewCornerRadius_And_Height()
                setupAudioName_Artirst()
                mediaPlayer = MediaPlayer()
                createMediaPlayer()

            }else{
                // Example: index 0 becomes -1, is set back to 0, and the current track restarts
                // from the beginning.
                audioIndex--
                if (audioIndex < 0){
                    audioIndex = 0
                    mediaPlayer.seekTo(0)
                    seekBar.progress = 0
                    mediaPlayer.start()
                    play_button.setBackgroundResource(R.drawable.pause_button)
                    updateTimeSong()
                    return
                }else{
                    //CHECK INTERNET & RESET isUrlError BACK TO FALSE
                    checkInternetConnection()
                    isUrlError = false

                    stopSong()
                    setupImageViewCornerRadius_And_Height()
                    setupAudioName_Artirst()
                    mediaPlayer = MediaPlayer()

                    createMediaPlayer()
                }

            }

        }


    }

    /**
     * Cancels the progress and marquee callbacks, then stops, resets and releases the player.
     * After release the instance cannot play again, so callers assign a new MediaPlayer before the
     * next track.
     */
    fun stopSong(){
        handler.removeCallbacks(runnable)
        handler.removeCallbacks(marqueeDelay)
        mediaPlayer.stop()
        mediaPlayer.reset()
        mediaPlayer.release()
        play_button.setBackgroundResource(R.drawable.play_button)

        audio_title.isSelected = false
        artist_title.isSelected = false

    }

    /**
     * Called from onPrepared, once the duration is known. It sets the end label, and the seek bar
     * max in milliseconds, so progress values map directly to playback positions.
     */
    fun getTimeTotal(){

        //THIS BLOCK OF CODE UPDATES THE MAX SEEKBAR /ACCORDING TO AUDIO LENGTH
        val duration = mediaPlayer.duration
        val total_time = getTotalTime(duration)
        end_time.text = total_time
        seekBar.max = mediaPlayer.duration




        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // While paused, dragging updates the elapsed label directly; while playing, the
                // progress loop writes it.
                if (mediaPlayer.isPlaying == false)
                    start_time.text = getTotalTime(seekBar!!.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Seeks only when the thumb is released, not on every progress change during the
                // drag.
                mediaPlayer.seekTo(seekBar!!.progress)
            }
        })


    }

    /**
     * Posts a runnable that copies the position into the seek bar and elapsed label every 100 ms
     * and then reposts itself. It runs until removeCallbacks is called by stopSong, by a pause, by
     * completion after an error, or by onDestroy; a restart of the same track starts it again.
     */
    fun updateTimeSong(){
        // A loop that is still running is stopped first, so there is never more than one.
        handler.removeCallbacks(runnable)
        runnable = Runnable {
            seekBar.setProgress(mediaPlayer.currentPosition)
            // The label shows at most the duration, even if the reported position runs past it.
            if (mediaPlayer.currentPosition > mediaPlayer.duration){
                start_time.text = getTotalTime(mediaPlayer.duration)
            }else{
                start_time.text = getTotalTime(mediaPlayer.currentPosition)
            }

            //REPEAT AFTER 100 MILLISECONDS
            handler.postDelayed(runnable, 100)
        }
        handler.postDelayed(runnable, 100)
    }

    /**
     * Toggles between pause and play. Pausing also stops the progress loop; resuming starts a new
     * loop and replaces runnable.
     */
    fun playsong(){
        if(mediaPlayer.isPlaying()) {
            //Stop
            mediaPlayer.pause()
            play_button.setBackgroundResource(R.drawable.play_button)
            handler.removeCallbacks(runnable)

        } else {
            //Start
            play_button.setBackgroundResource(R.drawable.pause_button)
            mediaPlayer.start()
            updateTimeSong()
        }


    }


    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so an
     * immediate read, as in checkRepeatButtonState, sees the new value.
     */
    fun saveToggleState(state: Boolean){
        val editor = getSharedPreferences(DataService().PREF_NAME_FOR_AUDIO_REPEAT, Context.MODE_PRIVATE).edit()
        editor.putBoolean("isRepeat", state)
        editor.apply()

    }
    /**
     * Same as saveToggleState, for the shuffle flag under its own preference file and key.
     */
    fun saveShuffleToggleState(state: Boolean){
        val editor = getSharedPreferences(DataService().PREF_NAME_FOR_AUDIO_SHUFFLE, Context.MODE_PRIVATE).edit()
        editor.putBoolean("isShuffle", state)
        editor.apply()

    }


}
