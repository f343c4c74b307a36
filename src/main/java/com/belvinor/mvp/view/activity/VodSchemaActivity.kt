/*
 * Turns a deep-link URI into a VodPlayerActivity launch. It copies the videoId, channelId and
 * position query parameters into the filmLibraryId, themeId and position extras, then closes
 * itself.
 */
package com.belvinor.mvp.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belvinor.R

class VodSchemaActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_schema)
        val uri = intent.data
        // With no URI, the activity stays open on its layout and starts nothing.
        if (uri == null) {
            return
        }
        // A missing parameter gives a null extra. A non-numeric value also gives a null
        // extra.
        val videoId = uri.getQueryParameter("videoId")?.toIntOrNull()
        val channelId = uri.getQueryParameter("channelId")?.toIntOrNull()
        val position = uri.getQueryParameter("position")?.toIntOrNull()
        val intent = Intent(this, VodPlayerActivity::class.java)
        intent.putExtra("filmLibraryId", videoId)
        intent.putExtra("themeId", channelId)
        intent.putExtra("position", position)
        startActivity(intent)
        finish()
    }
}
