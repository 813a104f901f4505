/*
 * Displays a static acknowledgement screen: a toolbar with a fixed title and an up arrow, plus a
 * text view filled with a fixed multi-line message.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.R

class TriAnActivity: AppCompatActivity(){

    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tri_an_activity)

        // View Setup

        setupToolbar()

        val triAnTextView = findViewById<TextView>(R.id.text_view_tri_an)

        // A raw string keeps its line breaks and indentation exactly as typed, including the
        // leading newline and the trailing spaces before the closing quotes.
        triAnTextView.text = """
Những thông tin, hình ảnh, và audio trong ứng dụng được tổng hợp từ nhiều trang web công giáo và nguồn.

    http://thanhlinh.net
    http://tinthac.net
    http://baoconggiao.net
    https://nghenhacthanhca.com
    http://thanhcavietnam.net
    http://tinmungmedia.net
    http://tinvui.org

Chúng con xin chân thành cảm ơn quý cha, quý anh chị em đã cho phép chúng con sử dụng những tài liệu này. Và nếu có gì sai sót xin gửi email góp ý cho chúng con tại feedback@mail.example. Một lần nữa xin chân thành cảm ơn.
        """

    }

    fun setupToolbar(){
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Tri Ân"

        setSupportActionBar(toolbar)
        // Shows the up arrow in the toolbar; the title is set on the toolbar before it becomes the
        // action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }
}
