/*
 * Shows a paged tutorial slideshow from activity_tutorial whose Prev/Next buttons and radio-button
 * indicator follow the ViewPager's current page. onCreate sets the adapter and a page-change
 * listener, and both that listener and one initial call route the selected position into setPager.
 * The page count is read from TutorialSlideshowFragment.SLIDES, so it must agree with the adapter
 * and the layout's indicator buttons.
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
import jp.lorrano.adapter.TutorialSlideshowPagerAdapter
import jp.lorrano.fragment.TutorialSlideshowFragment
import jp.lorrano.util.AndroidUtils

class TutorialActivity : BaseFragmentActivity() {
    companion object {
        @JvmStatic
        fun newInstance(activity: Activity): Intent {
            return Intent(activity, TutorialActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = TutorialSlideshowPagerAdapter(supportFragmentManager)

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setPager(position)
            }
        })

        // The first page shown raises no page-selected event, so its buttons and indicator are set
        // here.
        setPager(0)
    }

    /**
     * Each call replaces both click listeners so they capture the current position; Prev clamps at
     * 0 and Next clamps at SLIDES.size - 1.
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
            // Hides Next on the last page, for example position 4 when there are 5 slides.
            buttonNext.visibility = if (position == TutorialSlideshowFragment.SLIDES.size - 1) View.GONE else View.VISIBLE
            buttonNext.setOnClickListener {
                val newPosition = if (position + 1 > TutorialSlideshowFragment.SLIDES.size - 1) {
                    TutorialSlideshowFragment.SLIDES.size - 1
                } else {
                    position + 1
                }
                viewPager.setCurrentItem(newPosition)
            }
        }

        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup)
        if (radioGroup != null) {
            // Resolves the indicator button by the name radioButton plus the position, so those
            // ids must exist for every slide.
            val resId = AndroidUtils.getResIdFromStr(radioGroup.context, "id", "radioButton$position")
            radioGroup.check(resId)
        }
    }
}
