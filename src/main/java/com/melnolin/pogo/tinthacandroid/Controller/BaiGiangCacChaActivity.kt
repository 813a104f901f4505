/*
 * Shows the fixed list of Bài Giảng Các Cha categories in a vertical list under a toolbar with a
 * back arrow. The categories come from DataService when the activity object is constructed, and
 * setupRecycleView binds them to ShowBaiGiangCacChaAdapter.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangCacChaCategories
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.ShowBaiGiangCacChaAdapter

class BaiGiangCacChaActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar
    var recyclerView: RecyclerView? = null
    /**
     * Built as a property initializer, so the list already exists before onCreate runs.
     */
    var data: List<BaiGiangCacChaCategories> = DataService().baiGiangCacChaCategories

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.baigiang_cac_cha_activity)
        setupToolbar()
        setupRecycleView()
    }

    fun setupToolbar(){
        this.toolbar = findViewById(R.id.toolbar)
        this.toolbar.setTitle("Bài Giảng Các Cha")
        setSupportActionBar(this.toolbar)
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setupRecycleView(){
        this.recyclerView = findViewById(R.id.recycler_view_bai_giang_cac_cha)
        val linearLayoutManager = LinearLayoutManager(this)
        this.recyclerView?.layoutManager = linearLayoutManager
        // The adapter receives this activity as its context along with the list that was loaded at
        // construction time.
        this.recyclerView?.adapter = ShowBaiGiangCacChaAdapter(this, data)

    }


}
