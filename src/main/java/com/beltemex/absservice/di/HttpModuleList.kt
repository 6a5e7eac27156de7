/*
 * Koin modules to load, holding only httpModule.
 */
package com.beltemex.absservice.di

val modules = listOf(httpModule)
