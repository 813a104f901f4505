package com.melnolin.pogo.tinthacandroid.Model

import java.util.HashMap

class AudioPlaylistModel(audioTitle: String, map: HashMap<*, *>) {

    val audioTitle = audioTitle
    var imageUrl : String = ""
    var title: String = ""
    var artistName : String = ""
    var writer : String = ""
    var nguon : String = ""


    /**
     * The map keys differ from the field names: "producer" fills nguon and "narrator" fills
     * artistName. A missing key stores the text "null".
     */
    init {
        this.title = audioTitle
        this.nguon = map["producer"].toString()
        this.writer = map["writer"].toString()
        this.imageUrl = map["imageUrl"].toString()
        this.artistName = map["narrator"].toString()
    }

}
