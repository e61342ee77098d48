/*
 * Room entity for a post category, keyed by id together with languageID, so equal ids from
 * different language sites are stored as separate rows.
 */
package com.pritetia.tv9news.models.entities;

import androidx.room.Entity;
import androidx.room.TypeConverters;

@Entity(primaryKeys = {"id","languageID"})
public class PostCategory {
    public int id;
    public String description;
    public String name;
    @TypeConverters
    public Integer languageID;
    public int count;

}
