package com.melnolin.pogo.tinthacandroid.Model

/**
 * Holds one news feed entry: a display title, the feed URL and an image name.
 */
class RssCategories(title : String, urlLink : String, imageName: String) {

    val title : String
    val urlLink : String
    val imageName : String


    init {
        this.title = title
        this.urlLink = urlLink
        this.imageName = imageName
    }
}
