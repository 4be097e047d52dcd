/*
 * Feeds a RecyclerView with a board-game style track: each RowData in the list becomes either an
 * icon cell or a row of three dots, and one extra goal cell follows the list. getItemViewType
 * picks the layout for each position, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills item and dot holders from the row at that position. Position 0 is always
 * drawn as the start cell whatever its row holds, and the goal cell reads nothing from the list.
 */
package jp.lorrano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.lorrano.R
import jp.lorrano.model.Stage
import jp.lorrano.util.AndroidUtils

class SugorokuAdapter(
        private val context: Context,
        private val sugorokuItems: List<RowData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Each implementation fixes its own viewType, which decides the holder the row is bound to;
	 * cleared is the only field that can change after construction.
	 */
	interface RowData {
			val stage: Stage
			var cleared: Boolean
			val label: String
			val viewType: Int
			val newStage: Boolean
	}

	class ItemRowData(
			override val stage: Stage,
			override var cleared: Boolean,
			override val label: String,
			override val newStage: Boolean
	) : RowData {
		override val viewType: Int
			get() = TYPE_ITEM
	}

	class DotRowData(override val stage: Stage, override var cleared: Boolean) : RowData {
		override val label: String = ""
		override val viewType: Int
			get() = TYPE_DOT

		override val newStage: Boolean = false
	}

	class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val sugorokuImage: ImageView = view.findViewById(R.id.sugorokuImage)
		val pointText: TextView = view.findViewById(R.id.pointText)
		val spark1: ImageView = view.findViewById(R.id.sugorokuSpark1)
		val spark2: ImageView = view.findViewById(R.id.sugorokuSpark2)

		fun hideSparks() {
			spark1.visibility = View.GONE
			spark2.visibility = View.GONE
		}
	}

	class DotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val dot1: ImageView = view.findViewById(R.id.dot1)
		val dot2: ImageView = view.findViewById(R.id.dot2)
		val dot3: ImageView = view.findViewById(R.id.dot3)

		/**
		 * Only the first matching branch runs, so one call marks at most one dot: 0.95 marks dot3
		 * only, 0.5 marks dot1 only, and 0.3 or less marks none because every test is strict.
		 */
		fun progressDots(fraction: Float) {
			when {
				fraction > 0.9 -> dot3.setImageResource(R.drawable.dot_done)
				fraction > 0.6 -> dot2.setImageResource(R.drawable.dot_done)
				fraction > 0.3 -> dot1.setImageResource(R.drawable.dot_done)
			}
		}
	}

	class FinalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		private val presentImage: ImageView = view.findViewById(R.id.presentImage)

		fun animateImage() {
			// Grows to 1.5 times its size about the view's centre; three repeats in REVERSE mode
			// give four 200 ms passes (grow, shrink, grow, shrink), so the image ends at its
			// original size.
			val anim = ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
			anim.duration = 200
			anim.repeatCount = 3
			anim.repeatMode = Animation.REVERSE
			presentImage.startAnimation(anim)
		}
	}

	private fun configureItemRow(position: Int, holder: ItemViewHolder) {
		val row = sugorokuItems[position]

		if (position == 0) {
			configureStart(holder)
			return
		}

		// Sparks show only on a stage that is new and not yet cleared, e.g. cleared=false with
		// newStage=true gives VISIBLE; every other combination hides them, which also resets a
		// recycled start cell.
		val visible = if (row.cleared || !row.newStage) View.GONE else View.VISIBLE

		holder.pointText.text = row.label
		holder.spark1.visibility = visible
		holder.spark2.visibility = visible

		// Cleared is tested first, so a new stage that is already cleared still gets the check
		// icon.
		val iconName = when {
			row.cleared -> "ico_checked"
			row.newStage -> row.stage.upIconName
			else -> row.stage.sugorokuIconName
		}

		holder.sugorokuImage.setImageResource(AndroidUtils.findDrawableId(iconName))
	}

	private fun configureDotRow(position: Int, holder: DotViewHolder) {
		val row = sugorokuItems[position]

		// All three dots share one image, so a dot row is either fully done or fully in its
		// stage's dot style.
		val imageId = AndroidUtils.findDrawableId(if (row.cleared) "dot_done" else row.stage.dotImageName)

		holder.dot1.setImageResource(imageId)
		holder.dot2.setImageResource(imageId)
		holder.dot3.setImageResource(imageId)
	}

	override fun getItemViewType(position: Int): Int {
		// The position one past the list is the goal cell, and testing for it first keeps the list
		// from being indexed out of range.
		return if (position == sugorokuItems.size) TYPE_FINAL else sugorokuItems[position].viewType
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(context)
		return when (viewType) {
			TYPE_ITEM -> ItemViewHolder(inflater.inflate(R.layout.part_sugoroku_item_cell, parent, false))
			TYPE_DOT -> DotViewHolder(inflater.inflate(R.layout.part_sugoroku_dot_cell, parent, false))
			else -> FinalViewHolder(inflater.inflate(R.layout.part_sugoroku_final_cell, parent, false))
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// The goal holder matches neither branch, so it is left exactly as inflated.
		when (holder) {
			is ItemViewHolder -> configureItemRow(position, holder)
			is DotViewHolder -> configureDotRow(position, holder)
		}
	}

	private fun configureStart(holder: ItemViewHolder) {
		holder.sugorokuImage.setImageResource(R.drawable.ico_flag)
		holder.pointText.text = "START"
		holder.hideSparks()
	}

	// One extra cell at the end for the final goal
	override fun getItemCount(): Int {
		return sugorokuItems.size + 1
	}

	companion object {
		private const val TYPE_ITEM = 0
		private const val TYPE_DOT = 1
		private const val TYPE_FINAL = 2
	}
}
