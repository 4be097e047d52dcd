/*
 * Shows a paged tutorial slideshow whose Prev/Next buttons and radio-button indicator follow the
 * ViewPager's current page. onCreate installs the adapter and a page-change listener, and both
 * that listener and one initial call pass the selected position to setPager. The page count is
 * read from PointTutorialSlideshowFragment.SLIDES, so it must match the adapter's pages and the
 * layout's indicator buttons.
 */
package jp.lorrano.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import jp.lorrano.R
import jp.lorrano.adapter.PointTutorialSlideshowPagerAdapter
import jp.lorrano.fragment.PointTutorialSlideshowFragment
import jp.lorrano.util.AndroidUtils

class PointTutorialActivity : BaseFragmentActivity() {
    companion object {
        @JvmStatic
        fun newInstance(activity: Activity): Intent {
            return Intent(activity, PointTutorialActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_point_tutorial)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = PointTutorialSlideshowPagerAdapter(supportFragmentManager)

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setPager(position)
            }
        })

        // The change listener does not fire for the page shown at start, so page 0's controls are
        // set here.
        setPager(0)
    }

    /**
     * Rebinds both click listeners on each call so they capture the current position; from page 2,
     * Prev moves to page 1, and Next never goes past the last index.
     */
    fun setPager(position: Int) {
        val viewPager = findViewById<ViewPager>(R.id.viewPager)

        val buttonPrev = findViewById<Button>(R.id.buttonPrev)
        if (buttonPrev != null) {
            buttonPrev.visibility = if (position == 0) View.GONE else View.VISIBLE
            buttonPrev.setOnClickListener {
                val newPosition = if (position - 1 < 0) {
                    0
                } else {
                    position - 1
                }
                viewPager.setCurrentItem(newPosition)
            }
        }
        val buttonNext = findViewById<Button>(R.id.buttonNext)
        if (buttonNext != null) {
            // With 3 slides, Next is hidden on position 2.
            buttonNext.visibility = if (position == PointTutorialSlideshowFragment.SLIDES.size - 1) View.GONE else View.VISIBLE
            buttonNext.setOnClickListener {
                val newPosition = if (position + 1 > PointTutorialSlideshowFragment.SLIDES.size - 1) {
                    PointTutorialSlideshowFragment.SLIDES.size - 1
                } else {
                    position + 1
                }
                viewPager.setCurrentItem(newPosition)
            }
        }

        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup)
        if (radioGroup != null) {
            // The indicator id is looked up by name, so the layout needs radioButton0,
            // radioButton1 and so on, one per slide.
            val resId = AndroidUtils.getResIdFromStr(radioGroup.context, "id", "radioButton$position")
            radioGroup.check(resId)
        }
    }
}
