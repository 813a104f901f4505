/*
 * Shows a fixed list of news categories from DataService in a vertical RecyclerView, under a
 * custom toolbar title and above a bottom navigation bar that switches to the other screens.
 * onCreate inflates the layout, wires the navigation listener, then sets up the toolbar and the
 * list, in that order, because both setups look up views from the inflated layout. onResume
 * re-marks the news tab as selected, and the back button is swallowed.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.melnolin.bottomnavigation.extension.disableShiftMode
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.Model.RssCategories
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.TinTucAdapter

import kotlinx.android.synthetic.main.tintuc_activity.*

class TinTucActivity : AppCompatActivity(){

    // Built when the activity object is constructed, before onCreate runs, and handed to the
    // adapter once; nothing refreshes it later.
    val data: List<RssCategories> = DataService().newsCategories
    var recyclerView: RecyclerView? = null

    private lateinit var toolbar: Toolbar
    private lateinit var bottomNavigation: BottomNavigationView

    override fun onResume() {
        super.onResume()
        // Reselecting the news tab goes through the listener, whose news branch only returns true,
        // so this updates the highlighted tab without starting any screen.
        navigation.selectedItemId = R.id.navigation_news

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tintuc_activity)

        bottomNavigation = findViewById(R.id.navigation)
        bottomNavigation.disableShiftMode()
        // Returning true lets the tapped item show as selected; unknown ids return false, so the
        // selection stays where it was.
        navigation.setOnNavigationItemSelectedListener{

            when (it.itemId){
                R.id.navigation_news -> true

                R.id.navigation_more -> {
                    val intent = Intent(this@TinTucActivity, MoreActivity::class.java)
                    // Unlike the other two tabs, this one uses NEW_TASK rather than CLEAR_TOP, so
                    // an existing MoreActivity lower in the stack is not brought forward with the
                    // activities above it finished.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    // Zero animation resources remove the transition, so switching tabs looks like
                    // an in-place change.
                    overridePendingTransition(0, 0)
                    true
                }

                R.id.navigation_suyniem -> {
                    val intent = Intent(this@TinTucActivity, SuyNiemActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    true
                }

                R.id.navigation_readings -> {
                    val intent = Intent(this@TinTucActivity, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                    true
                }

                else -> false
            }

        }

//        Setup View
        setupToolbar()
        setupRecycleView()

    }

    fun setupToolbar(){
        var navTitle = findViewById<TextView>(R.id.toolbar_title)
        navTitle.text = "Tin Công Giáo"

        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        // The default action bar title is hidden so only the custom toolbar_title text appears.
        supportActionBar?.setDisplayShowTitleEnabled(false)

    }

    fun setupRecycleView(){
        recyclerView = findViewById(R.id.recycler_view_tin_tuc)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = TinTucAdapter(this,data)

    }

    // Does not call super, so pressing back on this screen does nothing.
    override fun onBackPressed() {
    }

}
