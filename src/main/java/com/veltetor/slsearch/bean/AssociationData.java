package com.veltetor.slsearch.bean;

import java.util.List;

/**
 * The app store's apps for typed search words.
 */
public class AssociationData {
    public List<AssociationItem> list;
}
