/*
 * Pages a tutorial slideshow, creating one TutorialSlideshowFragment per position and taking the
 * page count from the length of that fragment's SLIDES.
 */
package jp.lorrano.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import jp.lorrano.fragment.TutorialSlideshowFragment

class TutorialSlideshowPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

	override fun getItem(position: Int): Fragment {
		return TutorialSlideshowFragment.newInstance(position)
	}

	override fun getCount(): Int {
		return TutorialSlideshowFragment.SLIDES.size
	}
}
