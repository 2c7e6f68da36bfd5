/*
 * Function object that calls startCheering on the given EntryFragment when invoked.
 */
package com.valleria.fragments

internal class StartCheeringAction(private val fragment: EntryFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.startCheering()
    }
}
