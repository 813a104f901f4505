/*
 * Shows a searchable list of lectures read from the Firebase Realtime Database path
 * "Brain"/database_key. onCreate first reads the intent extras, then sets up the toolbar and list.
 * fetchData's listener stores the snapshot map in dictData, and dictFilter turns each child into a
 * BaiGiangModel appended to data. Only after that is the list sorted and the adapter created.
 * Search text goes to the adapter's filter, so typing has no effect until the data has arrived.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.ShowBaiGiangCacChaViewHolder
import com.melnolin.pogo.tinthacandroid.View.ShowBaiGiangTungChaAdapter
import com.melnolin.pogo.tinthacandroid.extension.AdmobHelper

class BaiGiangTungChaActivity : AppCompatActivity(), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {
    var adapter: ShowBaiGiangTungChaAdapter? = null
    var toast: Toast? = null
    var recyclerView: RecyclerView? = null
    private lateinit var searchView: SearchView
    private lateinit var toolbar: Toolbar
    /**
     * Read from the intent with 0 as default. The value 5 switches the sort to the numeric lecture
     * order.
     */
    var position_click_key: Int = 0
    var data: ArrayList<BaiGiangModel> = ArrayList()
    /**
     * Holds the latest snapshot as a map from child key to a nested map that dictFilter expects to
     * carry "Audio Link".
     */
    var dictData: HashMap<String, Any> = hashMapOf()
    var nav_bar_title = ""
    var database_key = ""
    var artist_key: String=""
    /**
     * The node that fetchData listens to and its listener, removed again in onDestroy.
     */
    var databaseRef: DatabaseReference? = null
    var valueEventListener: ValueEventListener? = null


    override fun onQueryTextSubmit(query: String?) :Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // The adapter is null until the first load completes, so text typed before then is
        // ignored.
        adapter?.filter?.filter(newText)
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baigiang_tung_cha_activity)
        // Must run before setupToolbar and fetchData, because the title and the database path come
        // from these extras.
        getDataFromIntent()
        setupToolbar()
        checkInternetConnection()
        setupRecycleView()
        AdmobHelper.getAds(this)

        // The success flag is not checked. A cancelled read therefore still runs dictFilter on
        // whatever dictData holds, which is empty at first, and sets an adapter with an empty
        // list.
        fetchData{
                    dictFilter {
                        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                        progressBar.visibility = View.GONE
                        // A plain title sort puts "Bài Giảng 10" before "Bài Giảng 2", so position
                        // 5 compares the numbers 2 and 10 instead.
                        if (position_click_key != 5){
                            data.sortBy { model -> model.title }
                        } else {
                            // Titles of the form "Bài Giảng N" are ordered by their number
                            data.sortWith(Comparator { r1, r2 -> r1.title.replace("Bài Giảng ","").toInt().compareTo(r2.title.replace("Bài Giảng ","").toInt()) })
                        }

                        // Built only after sorting, so the adapter receives the list already in
                        // display order.
                        adapter = ShowBaiGiangTungChaAdapter(this, data)
                        recyclerView?.adapter = adapter
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        valueEventListener?.let { databaseRef?.removeEventListener(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        val searchItem = menu?.findItem(R.id.action_search)
        searchItem?.setOnActionExpandListener(this)
        // The action view declared for action_search in the search menu is expected to be a
        // SearchView.
        searchView = searchItem?.actionView as SearchView
        searchView.queryHint = "Tìm kiếm..."
        searchView.setIconifiedByDefault(false)
        val searchIcon = searchView.findViewById<ImageView>(R.id.search_mag_icon)
        // With the view expanded by default, the magnifier icon would sit inside the field, so its
        // drawable is cleared.
        searchIcon.setImageDrawable(null)
        searchView.setOnQueryTextListener(this)
        return true
    }
    override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
        return true
    }

    /**
     * Returning true lets the search item expand; the collapse handler does the same for
     * collapsing.
     */
    override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
        return true
    }
    fun getDataFromIntent(){
        nav_bar_title = intent.getStringExtra(ShowBaiGiangCacChaViewHolder.NAV_BAR_KEY)
        database_key = intent.getStringExtra(ShowBaiGiangCacChaViewHolder.DATABASE_KEY)
        artist_key = intent.getStringExtra(ShowBaiGiangCacChaViewHolder.ARTIST_NAME)
        position_click_key = intent.getIntExtra(ShowBaiGiangCacChaViewHolder.POSITION_CLICK,0)
    }
    fun checkInternetConnection(){
        val connectivityManager = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Only hides the progress bar and shows a toast. Setup and the database request still go
        // ahead.
        if (networkInfo == null || !networkInfo.isConnected) {
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = View.GONE
            toast = Toast.makeText(this, "Không Có Internet", Toast.LENGTH_LONG);
            toast?.setGravity(Gravity.CENTER, 0, 0);
            toast?.show()
        }
    }
    fun setupToolbar(){
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = nav_bar_title
        setSupportActionBar(toolbar)


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setupRecycleView() {
        recyclerView = findViewById(R.id.recycler_view_bai_giang_tung_cha)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager

    }
    private fun fetchData(completionHandler: (success : Boolean) -> Unit){
        val database = FirebaseDatabase.getInstance()
        val ref = database.reference.child("Brain").child(database_key)
        // A value listener stays attached and fires again on every change under this node, not
        // just once.
        databaseRef = ref
        valueEventListener = ref.addValueEventListener(object: ValueEventListener{
            override fun onCancelled(error: DatabaseError?) {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                progressBar.visibility = View.GONE
                completionHandler(false)
            }
            override fun onDataChange(snapshot: DataSnapshot?) {
                val snapshotValue = snapshot?.value
                // When the node is missing, the value is null and counts as no lectures, so the
                // progress bar is hidden and the list is empty.
                dictData = if (snapshotValue != null) snapshotValue as HashMap<String, Any> else hashMapOf()
                completionHandler(true)
            }

        })
    }

    /**
     * Rebuilds data from dictData, so a listener that fires again lists each lecture once.
     */
    fun dictFilter(completionHandler: (success: Boolean) -> Unit) {
        data.clear()
        for (k in dictData.keys) {
            // Every child must itself be a map, or this cast throws.
            val subDictData = dictData[k] as HashMap<String,Any>
            // getValue throws NoSuchElementException when a child lacks "Audio Link".
            val audioLink = subDictData.getValue("Audio Link").toString()
            // Each model is built from the child key, its audio link and the artist name passed in
            // the intent.
            val dataModel = BaiGiangModel(k, audioLink, artist_key)
            data.add(dataModel)
        }
        completionHandler(true)
    }
}
