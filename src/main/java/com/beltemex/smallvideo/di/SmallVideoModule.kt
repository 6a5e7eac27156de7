/*
 * Koin module giving each ViewModel owner its own SmallVideoViewModel, with no override of
 * existing definitions and no eager creation.
 */
package com.beltemex.smallvideo.di

import com.beltemex.smallvideo.viewmodel.SmallVideoViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val smallVideoModule: Module = module (override = false, createdAtStart = false) {
    viewModel { SmallVideoViewModel() }
}
