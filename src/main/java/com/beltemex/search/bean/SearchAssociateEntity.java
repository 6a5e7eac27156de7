package com.beltemex.search.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * One suggestion for the typed words.
 */
@NotProguard
public class SearchAssociateEntity {
    public String suggestWord;
}
