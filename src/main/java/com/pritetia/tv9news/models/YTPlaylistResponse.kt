/*
 * Models a paged playlist response as nested lateinit fields: a next-page token plus items whose
 * snippet holds title, description, publish time, video id and a standard thumbnail. The
 * Parcelable support writes only one int and rebuilds a fresh, unfilled instance.
 */
package com.pritetia.tv9news.models

import android.os.Parcel
import android.os.Parcelable

class YTPlaylistResponse() : Parcelable {
    /**
     * Being lateinit, reading this before something assigns it throws
     * UninitializedPropertyAccessException, and the same holds for every lateinit field below.
     */
    lateinit var nextPageToken: String
    lateinit var items: Array<YTPlaylistItem>

    class YTPlaylistItem {
        lateinit var snippet: Snippet

        class Snippet {
            lateinit var publishedAt: String
            lateinit var title: String
            lateinit var description: String
            lateinit var thumbnails: Thumbnails
            lateinit var resourceId: ResourceID

            class ResourceID {
                lateinit var videoId: String
            }

            class Thumbnails {
                lateinit var standard: Standard

                class Standard {
                    /**
                     * Width and height default to 0 until set.
                     */
                    var width = 0
                    var height = 0
                    lateinit var url: String
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<YTPlaylistResponse> =
            object : Parcelable.Creator<YTPlaylistResponse> {
                override fun createFromParcel(parcel: Parcel): YTPlaylistResponse {
                    // Reads back the single int that writeToParcel wrote, so reads stay in step
                    // with writes.
                    parcel.readInt()
                    return YTPlaylistResponse()
                }

                override fun newArray(size: Int): Array<YTPlaylistResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
