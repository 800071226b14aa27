/*
 * Values stored through MyProjectApplication.setGameMode; NONE is the only one.
 */
package com.weltevan.ToiletPaper;

public enum GameMode {
	NONE
}
