/*
 * Lists the episodes of one audio book playlist, chosen on the previous screen, in a vertical
 * list. The playlist title, artist name and image URL arrive as intent extras. The title both
 * names the toolbar and selects the child under "Brain/Audio Book/Audio Book The Loai Details"
 * that is read. Each child entry becomes a BaiGiangModel of its key, url and artist, added to data
 * in sorted key order. The completion callback then hides the progress bar and hands data plus the
 * three extras to a TestAdapter.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.AudioBookPlaylistViewAdapter
import com.melnolin.pogo.tinthacandroid.View.TestAdapter
import android.net.ConnectivityManager

class AudioBookPlaylistDisplayActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar
    var recyclerView: RecyclerView? = null
    var toast: Toast? = null
    var playlistTitle: String = ""
    var artistName: String = ""
    var imageUrl: String = ""
    var data: ArrayList<BaiGiangModel> = ArrayList()
    /**
     * The node that fetchData listens to and its listener, removed again in onDestroy.
     */
    var databaseRef: DatabaseReference? = null
    var valueEventListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_playlist_selection_activity)
        // This must run first, because setupToolbar and fetchData both read playlistTitle.
        getDataFromIntent()
        setupToolbar()
        checkInternetConnection()
        // This runs later, from the database listener, once setupRecycleView has set recyclerView.
        fetchData {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            recyclerView?.adapter = TestAdapter(data, artistName, imageUrl, playlistTitle)
        }

        setupRecycleView()
    }

    override fun onDestroy() {
        super.onDestroy()
        valueEventListener?.let { databaseRef?.removeEventListener(it) }
    }

    fun getDataFromIntent() {
        // getStringExtra yields null when an extra is absent, and assigning that to these non-null
        // properties throws, so the caller must supply all three extras.
        artistName = intent.getStringExtra(AudioBookPlaylistViewAdapter.ARTIST_NAME)
        imageUrl = intent.getStringExtra(AudioBookPlaylistViewAdapter.IMAGE_URL)
        playlistTitle = intent.getStringExtra(AudioBookPlaylistViewAdapter.THE_LOAI_DETAILED_TITLE)
    }

    fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = playlistTitle
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun checkInternetConnection() {
        val cm = baseContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.getActiveNetworkInfo()
        val isConnected = networkInfo != null && networkInfo.isConnected


        // This only shows the warning; the progress bar and the fetch are left as they are.
        if (networkInfo == null || !isConnected) {
            toast = Toast.makeText(this, "Không thể kết nối Internet", Toast.LENGTH_LONG)
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }
    }

    fun setupRecycleView() {
        recyclerView = findViewById(R.id.recycler_view_audio_books_playlist)
        val layout = LinearLayoutManager(this)
        recyclerView?.layoutManager = layout

    }

    fun fetchData(completionHandler: () -> Unit) {

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val database = FirebaseDatabase.getInstance()
        val ref = database.reference

        // The listener stays registered, so onDataChange fires on the first load and on each later
        // change of this playlist node.
        databaseRef = ref.child("Brain").child("Audio Book").child("Audio Book The Loai Details").child(playlistTitle)
        valueEventListener = databaseRef?.addValueEventListener(object :
            ValueEventListener {
            override fun onCancelled(error: DatabaseError?) {
                completionHandler()
            }

            override fun onDataChange(snapshot: DataSnapshot?) {
                // Each delivery rebuilds the list from the whole node. A null value invokes the
                // handler with no episodes, which hides the progress bar.
                data.clear()
                val value = snapshot?.value ?: run {
                    completionHandler()
                    return
                }
                val postsMap = value as? HashMap<String, Any> ?: run {
                    completionHandler()
                    return
                }

                // Sorting gives a stable order, but by string comparison: keys "1", "2", "10" come
                // out as "1", "10", "2".
                val sortedMap = postsMap.toSortedMap()
                for (obj in sortedMap.entries) {
                    // A non-map entry ends the loop early, and only the episodes added so far are
                    // shown.
                    val detailsMap = obj.value as? HashMap<String, Any> ?: run {
                        completionHandler()
                        return
                    }
                    // getValue throws NoSuchElementException if "url" or "artist" is missing;
                    // values that are present are turned into text with toString.
                    val model = BaiGiangModel(
                        obj.key as String,
                        detailsMap.getValue("url").toString(),
                        detailsMap.getValue("artist").toString()
                    )
                    data.add(model)

                }
                completionHandler()
            }
        })
    }
}
