/*
 * Base adapter that holds the user the activity sets after fetching.
 */
package com.valleria.activities

import androidx.recyclerview.widget.RecyclerView
import com.valleria.content.api.User

abstract class StatisticsAdapter : RecyclerView.Adapter<StatisticsViewHolder>() {

    var me: User? = null
}
