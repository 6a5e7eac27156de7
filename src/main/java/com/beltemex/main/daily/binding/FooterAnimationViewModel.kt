/*
 * Holds footer title text and visibility as LiveData for observers to bind to.
 */
package com.beltemex.main.daily.binding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FooterAnimationViewModel : ViewModel() {

    var titleLiveData: MutableLiveData<String> = MutableLiveData()
    var visibleLiveData = MutableLiveData<Boolean>()

}
