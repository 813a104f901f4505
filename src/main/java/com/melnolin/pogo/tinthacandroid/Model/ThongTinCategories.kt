/*
 * Holds a category's title and its image name as read-only strings.
 */
package com.melnolin.pogo.tinthacandroid.Model

class ThongTinCategories(val title: String, val imageName: String)
