package com.dravera.dlna.bean

/**
 * The media to cast: its address, an id for it and its kind (one of the TYPE_ values), from which
 * DLNAPlayer builds the item description it sends with the address.
 */
class MediaInfo {
    var mediaType: Int = TYPE_UNKNOWN
    var mediaId: String? = null
    var uri: String? = null

    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2
        const val TYPE_AUDIO = 3
    }
}
