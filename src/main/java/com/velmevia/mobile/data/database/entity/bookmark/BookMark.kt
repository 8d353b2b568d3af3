package com.velmevia.mobile.data.database.entity.bookmark

import androidx.room.Entity
import androidx.room.Index

/**
 * One bookmarked place; the key is type, seq and name together, as in BookMarkDatabase_Impl.
 */
@Entity(
    primaryKeys = ["type", "seq", "name"],
    indices = [Index(value = ["updateTimeMills", "type", "name", "seq"])]
)
data class BookMark(
    @JvmField val type: String,
    @JvmField val seq: Long,
    @JvmField val name: String,
    @JvmField val address: String?,
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    @JvmField val updateTimeMills: Long,
)
