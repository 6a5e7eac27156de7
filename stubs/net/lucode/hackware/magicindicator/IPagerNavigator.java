// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the
// members the app calls, written from its callers (the channel strip and the tab strips).
package net.lucode.hackware.magicindicator;

/** What a MagicIndicator shows; it follows the pager's events. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void notifyDataSetChanged();
}
