/*
 * Shared helpers for wellbeing cards. They load an image through Glide, apply a LabelData's text,
 * color, lines, size and font to a TextView, and replace a card's content with a newly inflated
 * layout.
 */
package com.valleria.widgets.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valleria.R
import com.valleria.models.LabelData
import com.valleria.utilities.Tools

fun ImageView.setIconWithPlaceholder(
	imageUrl: String?,
	placeholder: Int?,
	circleCrop: Boolean
) {
	// The "{size}" token in the URL is replaced with 120x120 before loading.
	var builder = Glide.with(context).load(imageUrl?.replace("{size}", "120x120"))
	if (placeholder != null) {
		builder = builder.placeholder(Tools.getDrawable(context, placeholder))
	}
	if (circleCrop) {
		builder = builder.apply(
			RequestOptions.circleCropTransform()
		)
	}
	builder.into(this)
}

fun TextView.setData(data: LabelData?, defaultColor: Int) {
	text = data?.text
	// An expandable label allows up to 50 lines; a null or non-expandable label allows one.
	maxLines = if (data?.expandable == true) {
		50
	} else {
		1
	}
	val context = context
	// The label's textColor overrides defaultColor, and the default is also used when data is
	// null.
	setTextColor(Tools.getColor(context, data?.textColor ?: defaultColor))
	visibility = if (data?.text.isNullOrEmpty()) {
		View.GONE
	} else {
		View.VISIBLE
	}
	if (data?.textSize != null) {
		setTextSize(data.textSize.toFloat())
	}
	if (data?.font != null) {
		typeface = ResourcesCompat.getFont(context, data.font)
	}
}

fun CardView.addContentView(viewId: Int): View {
	val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
	removeAllViews()
	// With a non-null root, inflate attaches the layout to the card and returns the card itself.
	// The id set below therefore lands on the card, and the earlier removeAllViews leaves only the
	// new layout inside it.
	val view = inflater.inflate(viewId, this)
	view.id = R.id.card_content_root
	return view
}
