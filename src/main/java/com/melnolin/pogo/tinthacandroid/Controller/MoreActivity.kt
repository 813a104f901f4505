/*
 * Shows the information tab: a static list of ThongTinCategories taken from DataService when the
 * activity is constructed, rendered by ThongTinAdapter in a vertical RecyclerView. The bottom-bar
 * listener switches tabs by starting the matching activity with FLAG_ACTIVITY_CLEAR_TOP and no
 * transition animation. onResume re-selects this tab so the bar matches the visible screen.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.melnolin.bottomnavigation.extension.disableShiftMode
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.Model.ThongTinCategories
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.ThongTinAdapter

class MoreActivity : AppCompatActivity() {

    var recyclerView: RecyclerView? = null
    private lateinit var toolbar: Toolbar
    private lateinit var bottomNavigation: BottomNavigationView
    /**
     * Read once per instance; the list is not refreshed while the activity lives.
     */
    var data: List<ThongTinCategories> = DataService().thongTinCategories

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_readings -> {
                val myIntent = Intent(this@MoreActivity, MainActivity::class.java)
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are finished, so repeated tab switches do not keep stacking screens.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(myIntent)
                overridePendingTransition(0, 0)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_suyniem -> {
                val myIntent = Intent(this@MoreActivity, SuyNiemActivity::class.java)
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(myIntent)
                overridePendingTransition(0, 0)
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_news -> {
                val myIntent = Intent(this@MoreActivity, TinTucActivity::class.java)
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(myIntent)
                overridePendingTransition(0, 0)
                return@OnNavigationItemSelectedListener true
            }
            // Returning true without navigating keeps this tab highlighted and makes the selection
            // in onResume a no-op.
            R.id.navigation_more -> {
                return@OnNavigationItemSelectedListener true
            }
        }
        // Unmatched ids return false, which leaves the selection unchanged.
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.more_activity)
        bottomNavigation = findViewById(R.id.navigation)
        // Both lookups return the same view; shift mode is disabled before the listener is
        // attached.
        bottomNavigation.disableShiftMode()
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        setupToolbar()
        setupRecycleView()

    }

    override fun onResume() {
        super.onResume()
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        // Setting selectedItemId triggers the listener, which lands in the navigation_more branch
        // and starts nothing.
        bottomNavigationView.selectedItemId = R.id.navigation_more
    }

    fun setupToolbar() {
        val toolbar_title: TextView = findViewById(R.id.toolbar_title)
        toolbar_title.text = "Thông Tin"
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Hides the default title in favour of the toolbar_title view set above.
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun setupRecycleView() {
        recyclerView = findViewById(R.id.recycler_view_more)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = mLayoutManager
        // The adapter is attached once with the full static list, and nothing fetches or refreshes
        // it later.
        recyclerView?.adapter = ThongTinAdapter(this, data, this)
    }

    //Override the device back button,
    //return nothing although it clicked
    override fun onBackPressed() {}
}
