package com.beltemex.absservice.http.common

/**
 * What fetches a page's data from the api (a view model's data source).
 */
interface Repository
