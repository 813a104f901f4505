/*
 * Shows a reading and its reflection together in one vertical list. Both texts arrive as string
 * extras keyed by constants on CustomViewHolder and go straight into ShowBaiDocAdapter. A toolbar
 * with a fixed heading and an up button sits above the list.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.CustomViewHolder
import com.melnolin.pogo.tinthacandroid.View.ShowBaiDocAdapter

class ShowBaiDocActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.show_baidoc_activity)

        setupToolbar()

        // Either extra is null if the launching intent left it out, and it is handed to the
        // adapter unchanged.
        val baiDoc = intent.getStringExtra(CustomViewHolder.BAI_DOC_CONTENT)
        val suyNiem = intent.getStringExtra(CustomViewHolder.SUY_NIEM_CONTENT)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_show_baidoc)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ShowBaiDocAdapter(baiDoc,suyNiem)

    }

    fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar_in_show_baidoc_activity)
        toolbar.setTitle("Bài Đọc")
        setSupportActionBar(toolbar)
        // Enables the up arrow on the toolbar that was just installed as the action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
