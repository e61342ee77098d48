/*
 * Carries one search hit and implements Parcelable; Post's SearchPost constructor copies only its
 * id and title, leaving type and url behind.
 */
package com.pritetia.tv9news.models

import android.os.Parcel
import android.os.Parcelable

class SearchPost : Parcelable {
    var id : Int = 0
    lateinit var title : String
    lateinit var type : String
    lateinit var url : String

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<SearchPost> {
        override fun createFromParcel(parcel: Parcel): SearchPost {
            parcel.readInt()
            return SearchPost()
        }

        override fun newArray(size: Int): Array<SearchPost?> {
            return arrayOfNulls(size)
        }
    }
}
