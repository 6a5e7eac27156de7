/*
 * Fragment base that inflates data-binding layouts and memoizes findViewById results by resource
 * id; the memo is created lazily and emptied in onDestroyView so it does not outlive the view
 * hierarchy.
 */
package com.beltemex.absservice.databinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.seltarel.light2345.baseservice.base.BaseFragment

abstract class DataBindingFragment : BaseFragment() {

    private var viewCache: HashMap<Int, View?>? = null

    protected override fun initView(savedInstanceState: Bundle?) {
    }

    protected override fun getLayoutId(): Int {
        return 0
    }

    protected fun <T : ViewDataBinding> inflateBinding(
        inflater: LayoutInflater,
        @LayoutRes layoutRes: Int,
        container: ViewGroup?
    ): T {
        // Passing false leaves the root unattached; container only supplies layout params.
        return DataBindingUtil.inflate(inflater, layoutRes, container, false)
    }

    open fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            // Misses are not cached, so absent ids are searched again each call; returns null when
            // the fragment has no view.
            view = getView()?.findViewById(resId) ?: return null
            viewCache!![resId] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
