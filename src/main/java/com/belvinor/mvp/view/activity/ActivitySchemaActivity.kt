/*
 * Acts only as an entry point: it opens SplanshActivity with isActivityShare set to true and then
 * finishes itself, so it does not stay on the back stack.
 */
package com.belvinor.mvp.view.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.belvinor.R

class ActivitySchemaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_schema)
        val intent = Intent(this, SplanshActivity::class.java)
        intent.putExtra("isActivityShare",true)
        startActivity(intent)
        finish()
    }
}
