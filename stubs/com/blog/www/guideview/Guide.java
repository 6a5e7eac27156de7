// Stands in for guideview (com.blog.www.guideview, not served): a guide overlay shown over a page.
package com.blog.www.guideview;

public class Guide {
    public void dismiss() {
    }
}
