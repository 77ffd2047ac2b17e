/*
 * Team membership of the user; a null teamInfo means no team.
 */
package com.quarolia.zsjl.network.entity

/** The user's team; teamInfo is null while the user is in no team. */
data class TeamUserInfo(val teamInfo: TeamInfo? = null)

data class TeamInfo(val teamName: String, val teamCode: String)
