/*
 * Game.curGame is shared static state; a Game keeps a fixed id and a mutable list of PairValue
 * servers.
 */
package com.alvelix.slauncher.data;

import com.alvelix.network.PairValue;

import java.util.ArrayList;

/**
 * The running game; servers is null until its list is fetched.
 */
public class Game {
	public static Game curGame;

	public final int gameid;
	public ArrayList<PairValue> servers;

	public Game(int gameid) {
		this.gameid = gameid;
	}
}
