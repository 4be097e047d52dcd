/*
 * Supplies the point tutorial ViewPager with one PointTutorialSlideshowFragment per slide,
 * creating each through newInstance with its position and sizing the pager from SLIDES.
 */
package jp.lorrano.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import jp.lorrano.fragment.PointTutorialSlideshowFragment

/**
 * ポイントチュートリアル ViewPagerAdapter
 */
class PointTutorialSlideshowPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return PointTutorialSlideshowFragment.newInstance(position)
    }

    override fun getCount() = PointTutorialSlideshowFragment.SLIDES.size
}
