package com.beltemex.absservice.databinding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity whose page is built from a data-binding layout: the subclass inflates and binds it in
 * init, which runs once from onCreate.
 */
abstract class DataBindingActivity : AppCompatActivity() {

    protected abstract fun init(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init(savedInstanceState)
    }
}
