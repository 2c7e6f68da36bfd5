package com.valleria.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.valleria.databinding.WellnessParamCardBinding

/**
 * Holds the card helper shared by the wellness entry editors. The wellness entry editing screen
 * itself is not part of this class.
 */
class WellnessEntryCreateOrEditFragment private constructor() {
    companion object {
        /**
         * Adds an empty param card to [parent] and returns it, so that one param's views can be
         * added into it.
         */
        @JvmStatic
        fun createParamCardView(context: Context, parent: ViewGroup): ViewGroup =
            WellnessParamCardBinding.inflate(LayoutInflater.from(context), parent, true).root
    }
}
