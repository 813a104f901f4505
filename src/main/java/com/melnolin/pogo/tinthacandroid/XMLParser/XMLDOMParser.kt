/*
 * Parses an XML string into a DOM Document and reads the text of a named element. External general
 * and parameter entities are switched off where the parser supports that. Any parse failure is
 * logged and gives null.
 */
package com.melnolin.pogo.tinthacandroid.XMLParser

import android.util.Log
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

class XMLDOMParser {
    fun getDocument(xml: String?): Document? {
        val factory = DocumentBuilderFactory.newInstance()
        try {
            // The try wraps only the setFeature calls, so a parser that lacks these features still
            // parses, just without them disabled.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (e: ParserConfigurationException) {
            // the platform parser may not support these features
        }
        try {
            val db = factory.newDocumentBuilder()
            val inputSource = InputSource()
            inputSource.characterStream = StringReader(xml)
            inputSource.encoding = "UTF-8"
            // Parsing reads from the StringReader, so the string is already decoded text.
            return db.parse(inputSource)
        } catch (e: Exception) {
            Log.e("Error: ", e.message)
            return null
        }
    }
    fun getValue(item: Element, name: String): String {
        val nodes = item.getElementsByTagName(name)
        // Searches all descendants, not only direct children, and returns the concatenated text of
        // the first match. If none exists, item(0) is null and this throws.
        return nodes.item(0).textContent
    }
}
