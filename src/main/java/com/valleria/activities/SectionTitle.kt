/*
 * Holds the text of one section heading, which SectionTitleViewHolder displays.
 */
package com.valleria.activities

data class SectionTitle(val title: String) {}
