/*
 * Data class of four strings for one item; equality and copy come from it.
 */
package com.melnolin.pogo.tinthacandroid.Model

data class XmlModel(val title: String, val link: String, val description: String, val pubDate: String)
