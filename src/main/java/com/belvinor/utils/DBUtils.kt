/*
 * Keeps a greenDAO watch history looked up by video id: insert adds a row only when none exists,
 * and the update methods reload the row, change it and stamp the modify time, so queryAll, sorted
 * newest first, lists it at the top.
 */
package com.belvinor.utils

import com.belvinor.greendao.TvPhoneDBManager
import com.belvinor.greendao.db.DaoSession
import com.belvinor.greendao.db.VodHistoryDao
import com.belvinor.mvp.bean.VodHistory

object DBUtils {
    /**
     * Taken once, when the object is first used; if it is null, every method does nothing and
     * queries return null.
     */
    private var daoSession: DaoSession?= TvPhoneDBManager.getInstance().daoSession
    /**
     * 查询所有记录，按修改时间倒序
     */
    fun queryAll():List<VodHistory>?{
        return daoSession?.queryBuilder(VodHistory::class.java)?.orderDesc(VodHistoryDao.Properties.ModifyTime)?.list()
    }

    /**
     * 根据id查找
     */
    fun query(id: Int): VodHistory? {
        // greenDAO's unique() throws if more than one row has this video id.
        return daoSession?.queryBuilder(VodHistory::class.java)?.where(VodHistoryDao.Properties.VideoId.eq(id))?.unique()
    }

    /**
     * 是否已存在记录
     */
    private fun hasRecord(id: Int): Boolean {
        return query(id) != null
    }




    /**
     * 插入记录，已存在时不插入
     */
    fun insert(history: VodHistory):Long {
        return if (!hasRecord(history.videoId)){
            // Returns the new row id, or -1 if the session or DAO is null; the 0 below means the
            // video id was already stored.
            daoSession?.vodHistoryDao?.insert(history)?:-1
        }else{
            0
        }
    }

    /**
     * 修改播放进度
     */
    fun updateProgress(id: Int, progress: Long) {
        val vodHistory = query(id) ?: return
        vodHistory.progress = progress
        vodHistory.modifyTime = System.currentTimeMillis()
        daoSession?.vodHistoryDao?.update(vodHistory)
    }



    /**
     * 修改位置并重置播放进度
     */
    fun updatePosition(id: Int, position: Int) {
        val vodHistory = query(id) ?: return
        vodHistory.progress = 0
        vodHistory.position = position
        vodHistory.modifyTime = System.currentTimeMillis()
        daoSession?.vodHistoryDao?.update(vodHistory)
    }

    /**
     * 根据id数组删除
     * @param ids
     */
    fun deleteById(ids: MutableList<Long>) {
        ids.forEach {
            daoSession?.vodHistoryDao?.deleteByKey(it)
        }
    }


    /**
     * 删除所有
     */
    fun deleteAll() {
        daoSession?.vodHistoryDao?.deleteAll()
    }

}
