/*
 * Shows the readings list screen, the first of four bottom-navigation tabs. onCreate wires the tab
 * bar, toolbar, connectivity check, a one-time alarm and the list, then queues a Volley GET for
 * the next day's readings. The response is parsed by handleParsingJsonArray and handed to the
 * RecyclerView as a fresh BaiDocAdapter. Pull-to-refresh repeats the same fetch through
 * reloadData, and both the success and error callbacks stop the refresh spinner and hide the
 * progress bar. onResume re-highlights this tab and drives the store-review counter.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.melnolin.bottomnavigation.extension.disableShiftMode
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.Model.Bai_Doc_Model
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.BaiDocAdapter
import com.melnolin.pogo.tinthacandroid.extension.AlarmHelper
import com.melnolin.pogo.tinthacandroid.extension.StoreReviewHelper

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray

class MainActivity : AppCompatActivity() {

    /**
     * Set in setupRecycleView, which onCreate calls before the first fetch, so the response
     * callback finds it assigned.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Assigned after the first fetch is queued; Volley delivers callbacks on the main thread after
     * onCreate returns, so the callbacks see it set.
     */
    var swipeRefresh: SwipeRefreshLayout? = null
    private lateinit var toolbar: Toolbar
    private lateinit var bottomNavigation: BottomNavigationView
    var toast: Toast? = null
    /**
     * One queue for every fetch of this screen, pull-to-refresh included; onDestroy stops it.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(this) }

    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            // Already on this tab: returning true keeps the item highlighted without starting
            // anything, which also makes the programmatic selection in onResume harmless.
            R.id.navigation_readings -> {
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_suyniem -> {
                // Each other tab starts its own activity; overridePendingTransition(0, 0) removes
                // the switch animation so the tab change appears instant.
                val myIntent = Intent(this@MainActivity, SuyNiemActivity::class.java)
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(myIntent)
                overridePendingTransition(0, 0)
                return@OnNavigationItemSelectedListener true

            }
            R.id.navigation_news -> {
                val myIntent = Intent(this@MainActivity, TinTucActivity::class.java)
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(myIntent)
                overridePendingTransition(0, 0)
                return@OnNavigationItemSelectedListener true

            }
            R.id.navigation_more -> {
                val myIntent = Intent(this@MainActivity, MoreActivity::class.java)
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(myIntent)
                overridePendingTransition(0, 0)
                return@OnNavigationItemSelectedListener true
            }
        }
        // Unknown item ids return false, so the bar does not mark them selected.
        false
    }

    override fun onResume() {
        super.onResume()
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        // Re-selects this tab whenever the screen returns, since the bar may still show the tab
        // that was tapped to leave it; the readings branch of the listener ignores this selection.
        bottomNavigationView.selectedItemId = R.id.navigation_readings
        // The review check runs before the open counter is incremented, so it sees only the count
        // of earlier opens.
        StoreReviewHelper.checkAndAskForReview(this)
        StoreReviewHelper.incrementAppOpenedCount(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        bottomNavigation = bottomNavigationView
        bottomNavigation.disableShiftMode()

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // Stays visible until the fetch callbacks or the offline check hide it.
        progressBar.visibility = View.VISIBLE

        setupToolbar()
        // Runs before the fetch is queued; when offline, the request is still sent and its error
        // callback hides the bar again.
        checkInternetConnection()
        setNotificationAlarm()
        // Must precede fetchBaiDocData so that recyclerView is set when the adapter is assigned.
        setupRecycleView()
        fetchBaiDocData()

        swipeRefresh = this@MainActivity.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)
        // A pull re-runs the same fetch; the spinner is stopped in the request callbacks, not
        // here.
        swipeRefresh?.setOnRefreshListener {
            reloadData()
        }
    }

    fun reloadData(){
        fetchBaiDocData()
    }

    fun fetchBaiDocData(){
        // The date is formatted in Locale.US, so the server gets ASCII digits whatever the device's
        // language.
        val calendar = Calendar.getInstance()
        // Requests the following day's readings: Calendar.add rolls over month and year, so the
        // last day of a month yields the first day of the next.
        calendar.add(Calendar.DATE, 1)
        val url = "${System.getProperty("readings.api.url", "https://readings-api.example")}/api/v1.0/bai_doc/fetch?bai_doc_date=${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)}"
        // On success the spinner and progress bar are cleared before parsing, and then the parsed
        // list replaces the adapter wholesale, because each fetch builds a new BaiDocAdapter
        // rather than updating the old one.
        val request = JsonArrayRequest(Request.Method.GET, url, null, Response.Listener { response ->
            if (swipeRefresh?.isRefreshing!!){
                swipeRefresh?.isRefreshing = false
            }
            val progressBar = this@MainActivity.findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = View.GONE
            handleParsingJsonArray(response){readingList ->
            recyclerView?.adapter = BaiDocAdapter(this, readingList)} }, Response.ErrorListener { _ ->
            if (swipeRefresh?.isRefreshing!!){
                swipeRefresh?.isRefreshing = false
            }
            val progressBar = this@MainActivity.findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = View.GONE })
        requestQueue.add(request)
    }

    override fun onDestroy() {
        super.onDestroy()
        requestQueue.stop()
    }

    /**
     * Builds one Bai_Doc_Model per array element and passes the whole list to completionHandler
     * synchronously. An empty array gives an empty list, which clears the displayed readings.
     * org.json getString throws JSONException when a key is missing, so one incomplete element
     * aborts the parse and the handler is not called.
     */
    fun handleParsingJsonArray(input: JSONArray, completionHandler: (ArrayList<Bai_Doc_Model>)
                                                          ->Unit ){
        val baiDocList = ArrayList<Bai_Doc_Model>()
        for (i in 0..(input.length()-1)){
            val jsonOb = input.getJSONObject(i)
            val id = jsonOb.getString("_id")
            val ngayPhungVu = jsonOb.getString("ngay_phung_vu")
            val ngayLe = jsonOb.getString("ngay_le")
            val ngayLeContent = jsonOb.getString("ngay_le_content")
            val suyNiem = jsonOb.getString("suy_niem")
            val todayDate = jsonOb.getString("today_date")


            // Arguments follow the constructor's order, with ngayLe ahead of ngayPhungVu, which
            // differs from the order they are read above.
            baiDocList.add(Bai_Doc_Model(id, ngayLe, ngayPhungVu, ngayLeContent, suyNiem, todayDate))
        }
        completionHandler(baiDocList)
    }

    fun checkInternetConnection() {
        //-- If no connect to internet, hide progress bar and notify
        val cm = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork:NetworkInfo? = cm.activeNetworkInfo
        // A missing active network and a network that is not connected both count as offline.
        val isConnected: Boolean = activeNetwork?.isConnected ?:false
        if (!isConnected){
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = View.GONE
            toast = Toast.makeText(this, "Không thể kết nối Internet", Toast.LENGTH_LONG)
            // Centers the toast on screen instead of using the default bottom position.
            toast?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,0, 0)
            toast?.show()
        }
    }

    fun setupToolbar() {
        val toolbar_title: TextView = findViewById(R.id.toolbar_title)
        toolbar_title.text = "Bài Đọc"
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The default title is hidden; the custom toolbar_title text view shows the screen name
        // instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun setNotificationAlarm() {
        //====================> Alarm is set only once <==============================================
        val mSharedPreference = getSharedPreferences(DataService().PREF_NAME_FOR_ALARM_CHECK, Context.MODE_PRIVATE)
        // The flag lives in its own preferences file and stays true after the first run, so
        // setAlarm is called once per install until app data is cleared.
        val alreadyOrNot = mSharedPreference?.getBoolean("alreadyOrNot", false) ?: return
        if (!alreadyOrNot){
            AlarmHelper.setAlarm(this, 20, 0)
            val editor = getSharedPreferences(DataService().PREF_NAME_FOR_ALARM_CHECK, MODE_PRIVATE).edit()
            editor.putBoolean("alreadyOrNot", true)
            // apply writes to disk asynchronously, while the in-memory preferences see the flag at
            // once.
            editor.apply()
        }
    }

    fun setupRecycleView() {
        //==== Linear View =====
        recyclerView = findViewById(R.id.recycler_view_readings)
        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = mLayoutManager
    }

    //Override the device back button,
    //return nothing although it clicked
    override fun onBackPressed() {}
}
