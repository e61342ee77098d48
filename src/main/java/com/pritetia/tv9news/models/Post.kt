/*
 * Holds one news post, built either field by field (the no-argument constructor leaves every
 * lateinit field unset), from a cached database row, or from a search hit that carries only id and
 * title. The time helpers all read date_gmt as a UTC instant and show it in IST, in the device
 * zone, or as a relative age, while getLanguageID prefers the stored langID over the link's
 * domain.
 */
package com.pritetia.tv9news.models

import android.os.Parcel
import android.os.Parcelable
import com.pritetia.tv9news.models.entities.CachedPost
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class Post() : Comparable<Post>, Parcelable {
    var id : Int = 0
    var author : Int = 0
    var featured_media : Int = 0

    lateinit var title : Title
    lateinit var slug : String
    lateinit var link : String
    lateinit var modified_gmt : String
    lateinit var date_gmt : String
    lateinit var excerpt : Excerpt
    lateinit var tags : Array<Int>
    lateinit var categories : Array<Int>
    lateinit var content : Content

    lateinit var titleStr : String
    /**
     * -1 means unknown; only the CachedPost constructor sets another value, and getLanguageID then
     * falls back to inspecting link.
     */
    var langID = -1

    constructor(cachedPost: CachedPost) : this() {
        id = cachedPost.ID
        titleStr = cachedPost.Title
        title = Title()
        title.rendered = cachedPost.Title
        content = Content()
        content.rendered = cachedPost.content
        excerpt = Excerpt()
        excerpt.rendered = cachedPost.excerpt
        // Each comma-separated part must parse as an Int, so "3,7" gives [3, 7] while an empty
        // string throws NumberFormatException.
        tags = cachedPost.tagIDs.split(",").map { it.toInt() }.toTypedArray()
        categories = cachedPost.categoryIDs.split(",").map { it.toInt() }.toTypedArray()
        modified_gmt = cachedPost.modifiedGMT
        date_gmt = cachedPost.date_gmt
        previewIMG = cachedPost.previewURL
        langID = cachedPost.LanguageID
    }

    lateinit var previewIMG : String

    /**
     * Only title and id are set here; every other lateinit field throws when read, so the time
     * helpers and getLanguageID (langID stays -1, so it reads link) fail on such a post.
     */
    constructor(searchPost: SearchPost) : this() {
        title = Title()
        title.rendered = searchPost.title
        id = searchPost.id
    }

    class Title {
        lateinit var rendered : String
    }
    class Excerpt {
        lateinit var rendered : String
    }

    class Content {
        lateinit var rendered : String
    }

    /**
     * Orders by id alone, so two posts with the same id compare as 0 even though equals is not
     * overridden.
     */
    override fun compareTo(other: Post): Int {
        return id.compareTo(other.id)
    }

    fun getISTTimeString() : String {
        // date_gmt must be a zone-less ISO time with whole seconds, like yyyy-MM-ddTHH:mm:ss;
        // appending .00Z turns it into a UTC instant. IST resolves to Asia/Kolkata, at +05:30.
        val istDateTime = Instant.parse("$date_gmt.00Z").atZone(ZoneId.of("IST", ZoneId.SHORT_IDS))
        val dtFormat = DateTimeFormatter.RFC_1123_DATE_TIME.format(istDateTime)
        return dtFormat.replace("+0530", "IST")
    }

    fun getLanguageID(): Int {
        if (langID != -1)
            return langID
        return when {
            link.lowercase().contains("tv9bangla.com") -> 0
            link.lowercase().contains("tv9gujarati.com") -> 1
            link.lowercase().contains("tv9hindi.com") -> 2
            link.lowercase().contains("tv9kannada.com") -> 3
            link.lowercase().contains("tv9marathi.com") -> 4
            link.lowercase().contains("tv9telugu.com") -> 5
            else -> langID
        }
    }

    /**
     * toMinutes truncates, so 59 min 59 s counts as 59; a future date_gmt gives a negative count
     * and falls into Just now.
     */
    fun getShortTime(): String {
        val dateTime = Instant.parse("$date_gmt.00Z").atZone(ZoneId.of("GMT"))
        val current = Instant.now().atZone(ZoneId.of("GMT"))
        val dur = Duration.between(dateTime, current)
        val minutes = dur.toMinutes()

        return when {
            //Within 1 minute
            minutes <= 1 -> {
                "Just now"
            }

            //Within 60 minutes
            minutes < 60 -> {
                return "$minutes Minutes ago"
            }

            //Within 120 minutes
            minutes in (60..119) -> {
                return "1 Hour ago"
            }

            //Within 12 hours
            minutes in (120..720) -> {
                val hours = Duration.ofMinutes(minutes).toHours()
                return "$hours Hours ago"
            }

            else -> DateTimeFormatter.ofPattern("EEEE, MMM dd, hh:mm a")
                .format(Instant.parse("$date_gmt.00Z").atZone(ZoneId.systemDefault()))
        }
    }

    fun getLocalTimeString() : String {
        val localDateTime = Instant.parse("$date_gmt.00Z").atZone(ZoneId.systemDefault())
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(localDateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            parcel.readInt()
            return Post()
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }
}
