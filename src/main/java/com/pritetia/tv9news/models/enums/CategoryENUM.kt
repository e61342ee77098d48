/*
 * A single-constant enum whose toString yields a fixed numeric string, not its name.
 */
package com.pritetia.tv9news.models.enums

enum class CategoryENUM {
    EDITORS_PICK {
        override fun toString(): String {return "9814"}
    };
}
