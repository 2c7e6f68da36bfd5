/*
 * Receives row taps from ProgramsAdapter: onClicked for a Program row, onPersonalClicked for a
 * PersonalProgram row.
 */
package com.valleria.utilities;

import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.Program;

public interface ProgramClickListener {

    void onClicked(Program program);

    void onPersonalClicked(PersonalProgram personalProgram);
}
