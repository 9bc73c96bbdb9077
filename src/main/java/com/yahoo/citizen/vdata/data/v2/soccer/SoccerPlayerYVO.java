package com.yahoo.citizen.vdata.data.v2.soccer;

/**
 * A player in a lineup: id, display name and shirt number.
 */
public class SoccerPlayerYVO extends PlayerLiteMVO {
}
