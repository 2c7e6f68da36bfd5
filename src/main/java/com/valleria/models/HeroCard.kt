/*
 * Names the four kinds of hero card as fixed enum constants.
 */
package com.valleria.models

enum class HeroCard {
    RECOMMENDED, OWN_TARGET, STEPS, SLEEP
}
