package com.melnolin.pogo.tinthacandroid.View

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Holds one row of ShowBaiDocAdapter; the adapter finds the row's text views through view.
 */
class ShowBaiDocViewHolder(val view: View) : RecyclerView.ViewHolder(view)
