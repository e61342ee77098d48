/*
 * Room entity holding one post for offline reading, keyed jointly by post ID and language so the
 * same numeric ID from different language sites gives separate rows. The Post-based constructor
 * copies the rendered title, excerpt and content, dates and preview image, and flattens the
 * category and tag ID collections into comma-separated strings.
 */
package com.pritetia.tv9news.models.entities;

import androidx.room.Entity;

import com.pritetia.tv9news.models.Post;

@Entity(primaryKeys = {"ID","LanguageID"})
public class CachedPost {
    public CachedPost(int ID, String Title, String previewURL, String date_gmt, Integer LanguageID, String categoryIDs, String tagIDs, String excerpt, String content, String modifiedGMT) {
        this.ID = ID;
        this.Title = Title;
        this.previewURL = previewURL;
        this.date_gmt = date_gmt;
        this.LanguageID = LanguageID;
        this.categoryIDs = categoryIDs;
        this.tagIDs = tagIDs;
        this.excerpt = excerpt;
        this.content = content;
        this.modifiedGMT = modifiedGMT;
    }

    public CachedPost(Post post) {
        ID = post.getId();
        Title = post.title.rendered;
        previewURL = post.previewIMG;
        date_gmt = post.date_gmt;

        // A null collection leaves categoryIDs null.
        if (post.categories != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int id : post.categories
            ) {
                stringBuilder.append(id).append(",");
            }
            // The loop leaves a trailing comma that the substring removes: categories 3 and 7 give
            // "3,7," and then "3,7". An empty collection never appends anything, so the field
            // stays null rather than becoming "".
            if (stringBuilder.length() > 0) {
                categoryIDs = stringBuilder.substring(0, stringBuilder.toString().lastIndexOf(','));
            }
        }

        if (post.tags != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int id : post.tags
            ) {
                stringBuilder.append(id).append(",");
            }
            // Same join as the categories: tags 12 and 40 give "12,40", and an empty collection
            // leaves tagIDs null.
            if (stringBuilder.length() > 0) {
                tagIDs = stringBuilder.substring(0, stringBuilder.toString().lastIndexOf(','));
            }
        }

        LanguageID = post.getLanguageID();

        excerpt = post.excerpt.rendered;
        content = post.content.rendered;
        modifiedGMT = post.modified_gmt;
    }

    public Integer ID;
    public String Title;
    public String previewURL;
    public String date_gmt;
    public String categoryIDs;
    public String tagIDs;
    public String excerpt;
    public String content;
    public String modifiedGMT;
    public Integer LanguageID;


}
