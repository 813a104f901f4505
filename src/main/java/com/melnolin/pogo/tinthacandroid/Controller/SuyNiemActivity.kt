/*
 * Lists reflection categories as one tab of a bottom-navigation app. The category list is built
 * from DataService when the activity is constructed and is given to SuyNiemAdapter in onCreate.
 * The other tabs are reached through the navigation listener, which opens each tab's activity with
 * transition animations turned off. onResume selects this tab again, so the bar stays correct when
 * the user comes back from another tab.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.TextView

import com.melnolin.bottomnavigation.extension.disableShiftMode
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.Model.ReflectionCategories
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.SuyNiemAdapter
import com.melnolin.pogo.tinthacandroid.extension.StoreReviewHelper

class SuyNiemActivity : AppCompatActivity() {

    private lateinit var bottomNavigation:BottomNavigationView
    var recyclerView : RecyclerView? = null
    private lateinit var toolbar: Toolbar

    /**
     * Built once per activity instance, before onCreate runs, and passed to the adapter by
     * reference.
     */
    var data: List<ReflectionCategories> = DataService().refectionCategories

    /**
     * Returning true marks the tapped item as selected, while returning false leaves the current
     * selection as it is.
     */
    private val mOnNavigationItemSelectedListener = object: BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_readings -> {
                    val intent = Intent(this@SuyNiemActivity, MainActivity::class.java)
                    // CLEAR_TOP finishes any activities stacked above an existing MainActivity
                    // rather than pushing a second copy of it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    // Passing 0 for both animations makes the tab switch appear instant.
                    overridePendingTransition(0, 0)
                    return true
                }
                R.id.navigation_more -> {
                    val intent = Intent(this@SuyNiemActivity, MoreActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    return true
                }
                R.id.navigation_news -> {
                    val intent = Intent(this@SuyNiemActivity, TinTucActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    return true
                }
                // This is already the current tab, so nothing is started and the item just stays
                // selected.
                R.id.navigation_suyniem -> {
                    return true
                }
            }
            // Item ids not handled above are not selected.
            return false
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.suyniem_activity)

        bottomNavigation = findViewById(R.id.navigation)
        bottomNavigation.disableShiftMode()
        // Finds the same R.id.navigation view again rather than reusing bottomNavigation; both
        // references point to one view.
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

        setupToolbar()

        // Ask the user for a store review when the helper decides it is time
        StoreReviewHelper.checkAndAskForReview(this)

        setupRecycleView()
    }

    override fun onResume() {
        super.onResume()
        // Setting selectedItemId calls the listener, which returns true for this tab without
        // starting anything, so the effect is only to update the highlight.
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_suyniem
    }

    fun setupToolbar() {
        val navigationBarTitle = findViewById<TextView>(R.id.toolbar_title)
        navigationBarTitle.text = "Suy Niệm"
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * recyclerView stays null until this method runs, which is why every access to it uses a safe
     * call.
     */
    fun setupRecycleView() {
        recyclerView = findViewById(R.id.recycler_view_suy_niem)
        val layoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager

        recyclerView?.adapter = SuyNiemAdapter(this, data)
    }

    override fun onBackPressed() {
        // Back press is intentionally ignored on this screen
    }
}
