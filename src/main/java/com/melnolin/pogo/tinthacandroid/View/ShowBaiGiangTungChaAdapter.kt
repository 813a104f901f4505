package com.melnolin.pogo.tinthacandroid.View

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel
import com.melnolin.pogo.tinthacandroid.R

import java.text.Normalizer

class ShowBaiGiangTungChaAdapter(val context: Context, val dataReceived: ArrayList<BaiGiangModel>): RecyclerView.Adapter<ShowBaiGiangTungChaViewHolder>(), Filterable {
    var isFiltered = false
    var recyclerFilter: RecyleFilter? = null
    /**
     * This starts as the same list object as dataReceived. publishResults swaps in a new list,
     * while dataReceived always keeps the full, unfiltered order.
     */
    var list = dataReceived

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ShowBaiGiangTungChaViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.bai_giang_tung_cha_row, parent, false)
        return ShowBaiGiangTungChaViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: ShowBaiGiangTungChaViewHolder?, position: Int) {
        val model = list[position]
        //Selecting the row lets its marquee text scroll
        holder?.itemView?.isSelected = true
        holder?.view?.findViewById<TextView>(R.id.title_textView)?.text = model.title
        holder?.data = model
        // The player always gets the full list, so audioIndex must point into dataReceived, not
        // into the filtered list.
        holder?.audioArray = dataReceived

        if (isFiltered) {
            // The search is for this very model, so two lectures with one title keep their own
            // index. If the filtered list is [C] and C sits at full index 2, audioIndex becomes 2.
            for (i in 0 until dataReceived.count()) {
                val containedModel = dataReceived[i]
                if (containedModel === model) {
                    //If the item already existed, let's get the index of the item, regardless of being where in the filtered order
                    holder?.audioIndex = i
                }
            }
        } else {
            holder?.audioIndex = position
        }
    }

    override fun getFilter(): Filter {
        // Created once and reused for every query.
        if (recyclerFilter == null) {
            recyclerFilter = RecyleFilter()
        }
        return recyclerFilter as RecyleFilter
    }

    inner class RecyleFilter: Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            var results = FilterResults()
            if (constraint != null && constraint.isNotEmpty()) {
                var filteredArticle = ArrayList<BaiGiangModel>()
                //Titles and query are compared without diacritics
                val query = Normalizer.normalize(constraint.toString(), Normalizer.Form.NFD).replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "").toLowerCase()
                var i = 0
                while (i < dataReceived.count()) {
                    if (Normalizer.normalize(dataReceived[i].title, Normalizer.Form.NFD).replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "").toLowerCase().contains(query)) {
                        filteredArticle.add(dataReceived[i])
                    }
                    i++
                }
                results.count = filteredArticle.count()
                results.values = filteredArticle
            } else {
                //If the user empties the search, we'll be back to the original state
                results.count = dataReceived.count()
                results.values = dataReceived
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Anything that is not an ArrayList leaves the shown list unchanged.
            val values = results?.values as? ArrayList<BaiGiangModel>
            if (values != null) {
                // Set on the main thread together with the list, so no row is bound with the flag
                // of another list.
                isFiltered = values !== dataReceived
                list = values
                notifyDataSetChanged()
            }
        }
    }
}
