package com.melnolin.pogo.tinthacandroid.View

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Holds TestAdapter's header row (title, picture and share button), reached through view.
 */
class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
