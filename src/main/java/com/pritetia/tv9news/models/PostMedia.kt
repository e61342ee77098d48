/*
 * Holds a media item's source_url and its guid, whose rendered text sits in the nested Guid.
 */
package com.pritetia.tv9news.models

class PostMedia {
    lateinit var source_url : String
    lateinit var guid : Guid

    class Guid {
        lateinit var rendered : String
    }
}
