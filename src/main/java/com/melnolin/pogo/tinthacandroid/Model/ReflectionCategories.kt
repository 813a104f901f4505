package com.melnolin.pogo.tinthacandroid.Model

/**
 * Properties are assigned in init, which is why the constructor's parameter order differs from the
 * order in the property list.
 */
class ReflectionCategories(title: String, contentText: String, urlLink: String, imageName: String, navBarTitle: String) {
    val title : String
    val contentText : String
    val urlLink : String
    val imageName : String
    val navBarTitle : String

    init {
        this.title = title
        this.contentText = contentText
        this.imageName = imageName
        this.urlLink = urlLink
        this.navBarTitle = navBarTitle

    }
}
