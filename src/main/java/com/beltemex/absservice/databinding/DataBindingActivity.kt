package com.beltemex.absservice.databinding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Activity whose page is built from a data-binding layout: onCreate injects the router's extras
 * into its @Autowired fields, then the subclass inflates and binds its page in init.
 */
abstract class DataBindingActivity : AppCompatActivity() {

    protected abstract fun init(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        init(savedInstanceState)
    }
}
