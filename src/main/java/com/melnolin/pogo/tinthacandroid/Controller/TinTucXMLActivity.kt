/*
 * Loads an RSS feed whose address and title arrive as intent extras, and lists its items. onCreate
 * sets the toolbar, checks connectivity and, if online, starts ReadXML before binding the
 * RecyclerView to the still-empty xmlDataArray. This order works because onPostExecute runs on the
 * main thread only after onCreate has returned. ReadXML downloads the text on a background thread,
 * then parses each item into an XmlModel on the main thread, appends it to the shared list and
 * tells the adapter to redraw.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.melnolin.pogo.tinthacandroid.Model.XmlModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.ShowTinTucViewHolder
import com.melnolin.pogo.tinthacandroid.View.ShowXMLAdapter
import com.melnolin.pogo.tinthacandroid.XMLParser.XMLDOMParser
import com.melnolin.pogo.tinthacandroid.extension.AdmobHelper

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.android.synthetic.main.tin_tuc_xml_activity.*

import org.w3c.dom.Element

class TinTucXMLActivity: AppCompatActivity(){

    var recyclerView: RecyclerView? = null

    /**
     * The adapter holds this same list, so items appended in onPostExecute show up after
     * notifyDataSetChanged; the list is never cleared.
     */
    var xmlDataArray = ArrayList<XmlModel>()

    private lateinit var toolbar: Toolbar
    private lateinit var nav_bar_title: String
    private lateinit var toast: Toast

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tin_tuc_xml_activity)

        // The caller must put this extra under the NAV_TITLE key, and the URL under URL_LINK.
        nav_bar_title = intent.getStringExtra(ShowTinTucViewHolder.NAV_TITLE)

//        Setup Views
        setupToolbar()
        checkInternetConnection()
        setupRecycleView()
        AdmobHelper.getAds(this)
    }

    fun setupToolbar(){
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = nav_bar_title
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    fun checkInternetConnection(){
        // The bar is hidden again either in the offline branch or after parsing, whether or not a
        // document is produced.
        progressBar.visibility = View.VISIBLE

        val url = intent.getStringExtra(ShowTinTucViewHolder.URL_LINK)

        val cm = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo

        // A null active network compares unequal to true, so no network counts as offline.
        val isConnected: Boolean = activeNetwork?.isConnected == true

        if (isConnected){
            ReadXML().execute(url)

        } else{
            progressBar.visibility = View.GONE

            // Toast
            toast = Toast.makeText(this, "Không Có Internet", Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0 ,0)
            toast.show()
        }

    }

    fun setupRecycleView(){
        recyclerView = findViewById(R.id.recycler_view_show_xml)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager
        // The adapter starts with the empty shared list and fills in when ReadXML notifies it.
        recyclerView?.adapter = ShowXMLAdapter(this, xmlDataArray, 0, R.layout.tin_tuc_xml_row)
    }

    /**
     * Lines are appended with no separator, so "<a>" and "</a>" on two lines become "<a></a>".
     * Opening and reading are both in the try, and the reader and connection are closed either
     * way; an error is logged and gives null, so part of a feed is never taken for all of it.
     */
    fun getXmlFromUrl(url: String?): String?{
        var xmlReturn = StringBuilder()
        var connection: HttpURLConnection? = null

        try{
            Log.d("URL String", url)

            val urlItem = URL(url)
            connection = urlItem.openConnection() as HttpURLConnection
            val inputStream = connection.inputStream
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)

            // readLine returns null at the end of the stream, which ends the loop.
            bufferedReader.use {
                do {
                    val line = bufferedReader.readLine()
                    if (line != null)
                        xmlReturn.append(line)
                } while (line != null)
            }

        } catch (e: Exception){
            Log.d("Error get XML From URL", e.toString())
            return null
        } finally {
            connection?.disconnect()
        }

        return xmlReturn.toString()

    }

    inner class  ReadXML : AsyncTask<String, Void, String?>() {

        override fun doInBackground(vararg params: String?): String? {
            // Only the first argument is used, so execute(url) loads a single feed.
            return getXmlFromUrl(params[0])
        }

        /**
         * Runs on the main thread, so touching the views and the shared list here needs no
         * synchronization.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            val parser = XMLDOMParser()

            val doc = parser.getDocument(result)

            val nodeList = doc?.getElementsByTagName("item")


            nodeList?.let {
                for (i in 0 until it.length){
                    // getElementsByTagName only returns element nodes, so this cast holds.
                    val element = nodeList.item(i) as Element

                    val title = parser.getValue(element, "title")
                    val description = parser.getValue(element, "description")
                    val link = parser.getValue(element, "link")
                    val date = parser.getValue(element, "pubDate")

                    // The constructor takes link before description and date last, unlike the
                    // order in which the values were read.
                    val data = XmlModel(title, link, description, date)

                        xmlDataArray.add(data)


                }

                progressBar.visibility = View.GONE
                recyclerView?.adapter?.notifyDataSetChanged()


            }
            if (nodeList == null) {
                // No document came back: the spinner stops and the user is told.
                progressBar.visibility = View.GONE
                Toast.makeText(this@TinTucXMLActivity, "Không thể tải dữ liệu. Xin vui lòng thử lại sau.", Toast.LENGTH_LONG).show()
            }

        }
    }

}
