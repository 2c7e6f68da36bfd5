package com.valleria.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valleria.databinding.DummyFragmentBinding

/**
 * The empty page behind the "+" tab of the main screen; that tab opens a menu instead.
 */
class DummyFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DummyFragmentBinding.inflate(inflater, container, false).root
}
