package com.ibm.lex.lap.system;

/**
 * Makes the LASystem of this system.
 */
public class LASystemFactory {

	public static LASystem createLASystem() {
		return new LASystem();
	}
}
