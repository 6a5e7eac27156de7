package com.veltetor.slsearch.bean;

import com.alneria.http.BaseResponse;

/**
 * The hot-words answer: code, msg and the words with their version.
 */
public class HotWordsBean extends BaseResponse<HotWordsDataModel> {
}
