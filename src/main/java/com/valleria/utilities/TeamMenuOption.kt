package com.valleria.utilities

import com.valleria.content.api.Team

// One row of the team options dialog (showTeamOptions): its label and what it does for the team.
class TeamMenuOption(val title: String, val action: (Team) -> Unit)
