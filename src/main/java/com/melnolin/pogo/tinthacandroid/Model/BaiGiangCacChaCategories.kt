package com.melnolin.pogo.tinthacandroid.Model

/**
 * databaseKey is used as a lookup key. navBarKey is the short display title.
 */
class BaiGiangCacChaCategories(
    val priestName: String,
    val imageName: String,
    val databaseKey: String,
    val navBarKey: String
)
