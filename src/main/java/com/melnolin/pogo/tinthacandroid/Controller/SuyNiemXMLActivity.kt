/*
 * Downloads an XML feed whose URL comes in an intent extra, then lists its items. onCreate sets
 * the toolbar title from another extra and starts the download only when a network is connected.
 * It then attaches an adapter to the still-empty xmlDataArray. ReadXML fetches the text on a
 * background thread, and its onPostExecute parses it on the main thread, appends one XmlModel per
 * item element to that list and tells the adapter to redraw.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import com.melnolin.pogo.tinthacandroid.Model.XmlModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.ShowSuyNiemViewHolder
import com.melnolin.pogo.tinthacandroid.View.ShowXMLAdapter
import com.melnolin.pogo.tinthacandroid.XMLParser.XMLDOMParser
import com.melnolin.pogo.tinthacandroid.extension.AdmobHelper

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.w3c.dom.Element

class SuyNiemXMLActivity : AppCompatActivity() {

    var recyclerView: RecyclerView? = null
    /**
     * The adapter holds this same list: ReadXML appends to it and then notifies the adapter, so
     * the list must be changed in place, never replaced.
     */
    var xmlDataArray : ArrayList<XmlModel> = ArrayList()
    private lateinit var toolbar: Toolbar
    private lateinit var nav_bar_title : String
    /**
     * Assigned only on the offline path.
     */
    private lateinit var toast : Toast

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.suy_niem_xml_activity)

        nav_bar_title = intent.getStringExtra(ShowSuyNiemViewHolder.NAV_BAR_TITLE)

        setupToolbar()
        // The download starts before the adapter exists. This works because onPostExecute runs on
        // the main thread only after onCreate has returned, and by then setupRecycleView has
        // attached the adapter.
        checkInternetConnection()
        setupRecycleView()
        AdmobHelper.getAds(this)

    }

    fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = nav_bar_title
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun checkInternetConnection() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val url = intent.getStringExtra(ShowSuyNiemViewHolder.URL_LINK)
        val connectivityManager = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when no network is up, so the null check has to come before
        // isConnected.
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        if (isConnected) {
            ReadXML().execute(url)
        } else {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            toast = Toast.makeText(this, "Không Có Internet", Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }

    }

    fun setupRecycleView() {
        recyclerView = findViewById(R.id.recycler_view_show_xml)
        val layoutManager = LinearLayoutManager(this)
        // Defaults to 0 when the launching intent supplied no clicked position.
        val positionClick = intent.getIntExtra(ShowSuyNiemViewHolder.POSITION_CLICK, 0)

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = ShowXMLAdapter(this, xmlDataArray,positionClick,R.layout.suy_niem_xml_row)
    }

    /**
     * Reads the whole response and joins its lines with no separator, so newlines never reach the
     * parser, including those inside element text.
     */
    fun getXmlFromUrl(urlString: String?): String? {
        val stringBuilder = StringBuilder()
        var connection: HttpURLConnection? = null
        // Opening and reading are both guarded, and the reader and connection are closed either
        // way. A failure, such as an error status or a read that breaks off, is logged and gives
        // null, so part of a feed is never taken for all of it.
        try {
            val url = URL(urlString)
            connection = url.openConnection() as HttpURLConnection
            val inputStream = connection.inputStream
            val streamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(streamReader)
            bufferedReader.use {
                var line : String?
                do {
                    line = bufferedReader.readLine()
                    if (line != null) {
                        stringBuilder.append(line)
                    }
                } while (line != null)
            }
        } catch (e: Exception) {
            Log.d("AAA", e.toString())
            return null
        } finally {
            connection?.disconnect()
        }

        return stringBuilder.toString()
    }

    /**
     * Declared inner so that it can reach getXmlFromUrl, xmlDataArray and the activity's views.
     */
    inner class ReadXML : AsyncTask<String, Void, String>() {
        /**
         * Runs off the main thread, and params[0] is the URL that was passed to execute.
         */
        override fun doInBackground(vararg params: String): String? {
            return getXmlFromUrl(params[0])
        }
        override fun onPostExecute(xml: String?) {
            super.onPostExecute(xml)
            val domParser = XMLDOMParser()
            // When no document comes back, nodeList is null, nothing is appended and the user is
            // told.
            val doc = domParser.getDocument(xml)
            val nodeList = doc?.getElementsByTagName("item")
            if (nodeList != null) {
                for (i in 0 until nodeList.length) {
                    // This cast holds because getElementsByTagName returns only element nodes.
                    val e = nodeList.item(i) as Element
                    val title = domParser.getValue(e, "title")
                    val content = domParser.getValue(e, "description")
                    val link = domParser.getValue(e,"link")
                    val date = domParser.getValue(e, "pubDate")
                    // The constructor takes title, link, content and date, which is not the order
                    // the values were read in.
                    val model = XmlModel(title, link, content, date)
                    xmlDataArray.add(model)
                }
                // The spinner is hidden only after every item has been appended, and a single full
                // refresh then redraws the list.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                recyclerView?.adapter?.notifyDataSetChanged()
            } else {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                Toast.makeText(this@SuyNiemXMLActivity, "Không thể tải dữ liệu. Xin vui lòng thử lại sau.", Toast.LENGTH_LONG).show()
            }
        }
    }


}
