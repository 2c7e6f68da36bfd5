/*
 * Three kinds that a LibraryItemVm section title can be tagged with.
 */
package com.valleria.widgets

enum class LibraryItemType {
    PROGRAM_FOLDER,

    LIBRARY,

    FOLDER
}
