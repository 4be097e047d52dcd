/*
 * Shows one page of the onboarding slideshow: the slide image for its zero-based position and only
 * that page's indicator layout, with a start button that records the tutorial as read, opens
 * MainActivity and closes the host. The position travels in the arguments Bundle set by
 * newInstance and falls back to 0 when absent.
 */
package jp.lorrano.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import jp.lorrano.R
import jp.lorrano.activity.MainActivity
import jp.lorrano.util.PreferenceUtils

class TutorialSlideshowFragment : BaseFragment() {

    companion object {
        /**
         * Indexed by zero-based position, so positions outside 0 to 3 throw in setContent.
         */
        val SLIDES = intArrayOf(R.drawable.onbordimage_01, R.drawable.onbordimage_02, R.drawable.onbordimage_03, R.drawable.onbordimage_04)

        fun newInstance(position: Int): Fragment {
            val args = Bundle().apply {
                putInt("position", position)
            }
            return TutorialSlideshowFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the fragment's existing view when it has one instead of inflating again.
        val rootView = view ?: inflater.inflate(R.layout.fragment_tutorial_slideshow, container, false)
        val position = arguments?.getInt("position") ?: 0

        setContent(rootView, position)
        return rootView
    }

    fun setContent(rootView: View?, position: Int) {
        val imageView = rootView?.findViewById<ImageView>(R.id.imageView)
        imageView?.setImageResource(SLIDES[position])

        val linearLayoutPage1 = rootView?.findViewById<LinearLayout>(R.id.linearLayoutPage1)
        // position + 1 turns the index into a page number; position 2 leaves only page 3 visible,
        // and INVISIBLE keeps the hidden layouts' space.
        linearLayoutPage1?.visibility = if (position + 1 == 1) View.VISIBLE else View.INVISIBLE

        val linearLayoutPage2 = rootView?.findViewById<LinearLayout>(R.id.linearLayoutPage2)
        linearLayoutPage2?.visibility = if (position + 1 == 2) View.VISIBLE else View.INVISIBLE

        val linearLayoutPage3 = rootView?.findViewById<LinearLayout>(R.id.linearLayoutPage3)
        linearLayoutPage3?.visibility = if (position + 1 == 3) View.VISIBLE else View.INVISIBLE

        val linearLayoutPage4 = rootView?.findViewById<LinearLayout>(R.id.linearLayoutPage4)
        linearLayoutPage4?.visibility = if (position + 1 == 4) View.VISIBLE else View.INVISIBLE

        val buttonStartLorrano = rootView?.findViewById<Button>(R.id.buttonStartLorrano)
        // The listener is set on whichever page contains this button; the flag is saved before
        // MainActivity starts and the host activity finishes.
        buttonStartLorrano?.setOnClickListener {
            PreferenceUtils.save(buttonStartLorrano.context, "tutorial_read_flg", true)
            startActivity(MainActivity.newInstance(activity, true, null, null))
            activity?.finish()
        }
    }
}
