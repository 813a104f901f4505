package com.melnolin.pogo.tinthacandroid.Model

import android.os.Parcel
import android.os.Parcelable

class BaiGiangModel(

    val title: String,
    val urlLink: String,
    val artistName: String) : Parcelable {

    /**
     * Fields must be read in the same order writeToParcel writes them: title, urlLink, artistName.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(urlLink)
        parcel.writeString(artistName)
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up this CREATOR to rebuild instances. Each new array slot starts null until
     * it is filled.
     */
    companion object CREATOR : Parcelable.Creator<BaiGiangModel> {
        override fun createFromParcel(parcel: Parcel): BaiGiangModel {
            return BaiGiangModel(parcel)
        }

        override fun newArray(size: Int): Array<BaiGiangModel?> {
            return arrayOfNulls(size)
        }
    }
}
