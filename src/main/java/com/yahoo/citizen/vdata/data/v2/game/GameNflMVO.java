package com.yahoo.citizen.vdata.data.v2.game;

/**
 * it's the same, but gotta keep it in an object for gson
 */
@SuppressWarnings("unused")
public class GameNflMVO extends GameFootballMVO {

}
