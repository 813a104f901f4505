/*
 * Shows the audio book playlists under one category whose title arrives in the launching Intent.
 * onCreate reads that title, sets the toolbar and list layout, and warns when offline. It then
 * asks Firebase Realtime Database for the category node. Each child map becomes an
 * AudioPlaylistModel in data. A completion callback hides the progress bar and attaches the
 * adapter over whatever was collected.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.net.ConnectivityManager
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
import com.melnolin.pogo.tinthacandroid.Model.AudioPlaylistModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.AudioBookPlaylistSelectionAdapter
import com.melnolin.pogo.tinthacandroid.View.AudioBookViewAdapter

class AudioBookPlaylistSelectionActivity : AppCompatActivity() {
    
    
    var recyclerView: RecyclerView? = null
    var toast: Toast? = null
    
    private lateinit var toolbar: Toolbar
    var playlistTitle: String = ""
    /**
     * Filled only by fetchData's listener, which clears it first, so each onDataChange delivery
     * replaces what earlier deliveries added.
     */
    var data   = ArrayList<AudioPlaylistModel>()
    /**
     * The node that fetchData listens to and its listener, removed again in onDestroy.
     */
    var databaseRef: DatabaseReference? = null
    var valueEventListener: ValueEventListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_playlist_selection_activity)

        // Must run first, because setupToolbar and fetchData both read playlistTitle.
        getDataFromIntent()
        setupToolbar()
        checkInternetConnection()
        setupRecycleView()

        // Get and display data
        fetchData {
            System.out.println(data.size)
            // Also reached from onCancelled and from malformed snapshots, so the spinner is hidden
            // and the list shows whatever models were added before the stop.
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = View.GONE
            recyclerView?.adapter = AudioBookPlaylistSelectionAdapter(data)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        valueEventListener?.let { databaseRef?.removeEventListener(it) }
    }

    // Get data from the previous Activity
    fun getDataFromIntent(){
        // The key comes from AudioBookViewAdapter.THE_LOAI_TITLE, and the value is used directly
        // as a database child name.
        this.playlistTitle = intent.getStringExtra(AudioBookViewAdapter.THE_LOAI_TITLE)
    }
    
    // Setup Toolbar
    fun setupToolbar(){
        toolbar = findViewById(R.id.toolbar)
        toolbar.setTitle(this.playlistTitle)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
    
    // If user is not connected to the Internet, show a notice
    fun checkInternetConnection(){
        val connectivityManager = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = connectivityManager.activeNetworkInfo
        // True when there is no active network or it is not connected; the fetch still goes ahead
        // either way.
        if (!(networkInfo != null && networkInfo.isConnected)){
            toast = Toast.makeText(this,"Không thể kết nối Internet",Toast.LENGTH_LONG)
            toast?.setGravity(Gravity.CENTER, 0,0)
            toast?.show()

        }

    }
    
    
    // Setup Recycle View
    fun setupRecycleView(){
        recyclerView = findViewById(R.id.recycler_view_audio_books_playlist)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = linearLayoutManager
        
    }

    // Fetch data from Firebase
  fun fetchData(completionHandler: () -> Unit){
      val progressBar = findViewById<ProgressBar>(R.id.progressBar)
      progressBar.visibility = View.VISIBLE

      // Reads the node Brain / Audio Book / Audio Book The Loai / <playlistTitle>.
      val ref = FirebaseDatabase.getInstance().reference.child("Brain")
      .child("Audio Book")
      .child("Audio Book The Loai")
      .child(this.playlistTitle)

        // A value listener fires once with the current data and again on every later change, each
        // time running the completion handler anew.
        databaseRef = ref
        valueEventListener = ref.addValueEventListener(object : ValueEventListener {
          override fun onCancelled(error: DatabaseError?) {
              completionHandler()
          }

          override fun onDataChange(snapshot: DataSnapshot?) {
              // A null snapshot or missing node calls the handler with no playlists, which hides
              // the progress bar.
              data.clear()
              if (snapshot?.value != null){
                  val value = snapshot.value as? HashMap<Any,Any>
                 if (value == null){
                     
                     completionHandler()
                     
                     return
                 }
                  // Each child key becomes a playlist name; for example {"A": {...}, "B": {...}}
                  // adds two models, while a non-map child stops the loop early with the models
                  // added so far kept.
                  for (playlist in value){
                      val playlistData = playlist.value as? HashMap<Any,Any>
                      if (playlistData != null){
                          val playlistObj  = AudioPlaylistModel(playlist.key as String, playlistData)
                          this@AudioBookPlaylistSelectionActivity.data.add(playlistObj)
                      }else{
                          completionHandler()
                          return
                      }

                  }
                  completionHandler()
              } else {
                  completionHandler()
              }
          }


      })

    }

}
