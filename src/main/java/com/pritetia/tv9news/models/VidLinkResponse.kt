/*
 * Holds a video's streams as an array of Stream entries, each with a url, content length, quality
 * label and pixel size, and implements Parcelable in the same way as Post and SearchPost.
 */
package com.pritetia.tv9news.models

import android.os.Parcel
import android.os.Parcelable

class VidLinkResponse : Parcelable {

    lateinit var stream: Array<Stream>

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<VidLinkResponse> {
        override fun createFromParcel(parcel: Parcel): VidLinkResponse {
            parcel.readInt()
            return VidLinkResponse()
        }

        override fun newArray(size: Int): Array<VidLinkResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The numeric fields read 0 until assigned, while url and qualityLabel throw if read before
     * assignment.
     */
    class Stream {
        lateinit var url: String
        var contentLength = 0
        lateinit var qualityLabel: String
        var width = 0
        var height = 0
    }
}
