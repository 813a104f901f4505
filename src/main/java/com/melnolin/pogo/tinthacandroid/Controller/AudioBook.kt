/*
 * Shows a two-column grid of audio book playlists read from the Firebase Realtime Database.
 * onCreate sets up the toolbar, warns with a toast when no network is active, then registers a
 * listener on the "Brain/Audio Book/Main Screen" node. The listener turns each child entry into an
 * AudioPlaylistModel in data, then calls back to hide the progress bar and attach an
 * AudioBookAdapter. The recycler view is looked up only after the listener is registered, so the
 * callback relies on recyclerView being set by the time the database answers.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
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
import com.melnolin.pogo.tinthacandroid.Model.AudioPlaylistModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.AudioBookAdapter
import com.melnolin.pogo.tinthacandroid.extension.AdmobHelper

class AudioBook : AppCompatActivity() {

    private lateinit var toolbar: Toolbar
    var recyclerView: RecyclerView? = null
    var toast: Toast? = null
    var data: ArrayList<AudioPlaylistModel> = ArrayList()
    /**
     * The node that fetchData listens to and its listener, removed again in onDestroy.
     */
    var databaseRef: DatabaseReference? = null
    var valueEventListener: ValueEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity)
        setupToolbar()
        checkInternetConnection()

        // The callback runs later, from the listener, after setupRecycleView below has set
        // recyclerView; the safe call skips the adapter while it is still null.
        fetchData {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            recyclerView?.adapter = AudioBookAdapter(data)
        }
        AdmobHelper.getAds(this)
        setupRecycleView()
    }

    override fun onDestroy() {
        super.onDestroy()
        valueEventListener?.let { databaseRef?.removeEventListener(it) }
    }

    fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Audio Books"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun checkInternetConnection() {
        val cm = baseContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.getActiveNetworkInfo()
        val isConnected = networkInfo != null && networkInfo.isConnected


        // This only warns, and loading is still started below.
        if (networkInfo == null || !isConnected) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            toast = Toast.makeText(this, "Không thể kết nối Internet", Toast.LENGTH_LONG)
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }
    }

    fun setupRecycleView() {
        recyclerView = findViewById(R.id.recycler_view_audio_books)
        // Two cells per row.
        val layout = GridLayoutManager(this, 2)
        recyclerView?.layoutManager = layout
    }

    private fun fetchData(completionHandler: () -> Unit) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val database = FirebaseDatabase.getInstance()
        val ref = database.reference

        databaseRef = ref.child("Brain").child("Audio Book").child("Main Screen")
        valueEventListener = databaseRef?.addValueEventListener(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError?) {
                    completionHandler()
                }

                override fun onDataChange(snapshot: DataSnapshot?) {
                    // Each delivery rebuilds the list from the whole node. A null value (an empty
                    // or missing node) calls the handler with no entries, which hides the progress
                    // bar.
                    data.clear()
                    val value = snapshot?.value ?: run {
                        completionHandler()
                        return
                    }
                    val postsMap = value as? HashMap<*, *> ?: run {
                        completionHandler()
                        return
                    }
                    // HashMap iteration order is unspecified, so the grid order need not follow
                    // the keys. If an entry is not a map, the handler runs with only the entries
                    // added before it: entries A (a map) and B (a string), iterated in that order,
                    // leave data holding A alone.
                    for (obj in postsMap.entries) {
                        val detailsMap = obj.value as? HashMap<*, *> ?: run {
                            completionHandler()
                            return
                        }
                        val model = AudioPlaylistModel(obj.key as String, detailsMap)
                        data.add(model)

                    }
                    completionHandler()
                }
            })

    }

}
