/*
 * Declares the analyzer's image paths as constants. Each path passes through registerImage while
 * the class initializes, so ALL_IMAGES ends up holding every declared path in declaration order,
 * and callers can load them all by walking that one list.
 */
package com.alvilin.client.ae.analyzer;

import java.util.ArrayList;
import java.util.List;

public class PAConstants {

	/**
	 * This list must stay declared above the image constants. Static initializers run in text
	 * order, so if it were moved below them, registerImage would hit a null list and class
	 * initialization would fail.
	 */
	public static final List ALL_IMAGES = new ArrayList();

	/**
	 * Returns its argument unchanged, so it can sit inline in a field initializer. A path
	 * registered twice appears twice in ALL_IMAGES.
	 */
	private static String registerImage(String image) {
		ALL_IMAGES.add(image);
		return image;
	}

	/**
	 * These are the icons for the timeline playback controls: jump to start, jump to end, play,
	 * pause, fast forward and reverse.
	 */
	public static final String TL_BEGINING = registerImage("actions16/begining.gif");
	public static final String TL_END = registerImage("actions16/end.gif");
	public static final String TL_PLAY = registerImage("actions16/run.gif");
	public static final String TL_PAUSE = registerImage("actions16/pause.gif");
	public static final String TL_FF = registerImage("actions16/ff.gif");
	public static final String TL_REV = registerImage("actions16/rev.gif");
	public static final String IMAGE_TIMELINE_PLAYBACK = registerImage("actions16/playback_timeline.gif");
	
	public static final String IMAGE_WIZARD_OPTIMIZER = registerImage("wizards/optimization_wiz.gif");
	public static final String IMAGE_RECOMMENDATION_16x16 = registerImage("recommendation_16x16.gif");
	public static final String IMAGE_RECOMMENDATION_32x32 = registerImage("recommendation_32x32.gif");
	public static final String IMAGE_TIMELINE_16x16 = registerImage("optimizer16/sc_controller_16x16.gif");

	public static final String IMAGE_WIZARD_NEW_SIMULATION_SCENARIO = registerImage("librarywiz/simulation_scenario_wiz.gif");
	public static final String IMAGE_SIMULATION_SCENARIO_16 = registerImage("library16/simulation_scenario_16x16.gif");
	public static final String IMAGE_SIMULATION_SCENARIO_32 = registerImage("library32/simulation_scenario_32x32.png");
	
	public static final String IMAGE_WIZARD_NEW_HISTORICAL_SCENARIO = registerImage("librarywiz/historical_scenario_wiz.gif");
	public static final String IMAGE_HISTORICAL_SCENARIO_16 = registerImage("library16/historical_scenario_16x16.gif");
	public static final String IMAGE_HISTORICAL_SCENARIO_32 = registerImage("library32/historical_scenario_32x32.png");
}
