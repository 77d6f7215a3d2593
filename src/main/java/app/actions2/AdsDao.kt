package app.actions2

import androidx.room.RoomDatabase
import com.zenvovo.phoneapp.data.model.AffiliateAd
import com.zenvovo.phoneapp.data.room.typeconverter.ExpiryDateConverter
import dbaccess.DbAccess

/** The affiliate-ads DAO of the app database (table AffiliateAd). */
class AdsDao(val database: RoomDatabase) {
    val expiryDateConverter = ExpiryDateConverter()

    suspend fun getAll(): List<AffiliateAd> = DbAccess.performSuspending(database, AdsLoaderLambda(this, 0), true, false)
}
