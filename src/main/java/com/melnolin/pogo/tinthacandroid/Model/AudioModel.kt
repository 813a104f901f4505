package com.melnolin.pogo.tinthacandroid.Model

import java.util.HashMap

class AudioModel(audioTitle: String, map: HashMap<String, Any>) {
    var title : String = ""
    var urlLink : String = ""
    var artistName : String = ""


    /**
     * A missing key gives null, and null.toString() yields the text "null", not an empty string.
     */
    init {
        this.title = audioTitle
        this.urlLink = map["url"].toString()
        this.artistName = map["artist"].toString()
    }
}
