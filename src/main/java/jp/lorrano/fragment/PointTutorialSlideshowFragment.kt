/*
 * Shows one page of a two-image point tutorial, with the page index taken from the "position"
 * argument. setContent picks the image from SLIDES and makes exactly one of two page layouts
 * visible. Its start button marks the tutorial as read in preferences, opens MainActivity and
 * finishes the current activity.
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

class PointTutorialSlideshowFragment : BaseFragment() {
    companion object {
        /**
         * Indexed by position, so only 0 and 1 have a slide.
         */
        val SLIDES = intArrayOf(R.drawable.point_onbordimage_01, R.drawable.point_onbordimage_02)

        fun newInstance(position: Int): Fragment {
            val bundle = Bundle()
            bundle.putInt("position", position)
            val instance = PointTutorialSlideshowFragment()
            instance.arguments = bundle
            return instance
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // view is null until onCreateView returns, so the layout is normally inflated here.
        val rootView = if (view == null) inflater.inflate(R.layout.fragment_point_tutorial_slideshow, container, false) else view
        // A missing bundle or key both give 0, the first slide.
        val position = arguments?.getInt("position") ?: 0
        setContent(rootView, position)
        return rootView
    }

    fun setContent(rootView: View?, position: Int) {
        val imageView = rootView?.findViewById<ImageView>(R.id.imageView)
        imageView?.setImageResource(SLIDES[position])

        val layoutPage1 = rootView?.findViewById<LinearLayout>(R.id.linearLayoutPage1)
        // Example: position 0 gives 0 + 1 == 1, so page 1 is visible and page 2 is INVISIBLE,
        // which still keeps its space in the layout.
        layoutPage1?.visibility = if ((position + 1) == 1) View.VISIBLE else View.INVISIBLE

        val layoutPage2 = rootView?.findViewById<LinearLayout>(R.id.linearLayoutPage2)
        layoutPage2?.visibility = if ((position + 1) == 2) View.VISIBLE else View.INVISIBLE

        val buttonStartLorrano = rootView?.findViewById<Button>(R.id.buttonStartLorrano)
        // The flag is saved before MainActivity starts, and finishing this activity keeps Back
        // from returning to the tutorial.
        buttonStartLorrano?.setOnClickListener {
            PreferenceUtils.save(buttonStartLorrano.context, "point_tutorial_read_flg", true)
            startActivity(MainActivity.newInstance(activity, true, null, null))
            activity?.finish()
        }
    }
}
