package com.melnolin.pogo.tinthacandroid.Model

/**
 * Every field defaults to "", so the no-argument constructor that deserializers need is available.
 */
data class Bai_Doc_Model (
    val _id: String? = "",
    val ngay_le: String? = "",
    val ngay_phung_vu: String? = "",
    val ngay_le_content: String? = "",
    val suy_niem: String? = "",
    val today_date: String? = ""

)
