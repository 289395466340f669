/*
 * Holds the static content of the help pages: thirteen entries each in titleText, helpText and
 * imageMatrix, kept in the same order, plus HELP_MATRIX, whose non-negative entries index into
 * those arrays. Nothing here is computed; it is read-only data laid out by index.
 */
package com.zaldaren.braincube2.components;

public class Help {
	
	/**
	 * Two rows of 25 entries. -1 marks an empty slot, and every other value is an index from 0 to
	 * 12 into titleText, helpText and imageMatrix. Each index appears once: 0 to 8 rise along row
	 * 0 at columns 0, 2, 3, 6, 11, 13, 16, 19 and 24, and 9 to 12 rise along row 1 at columns 0,
	 * 4, 8 and 24.
	 */
	public static final int[][] HELP_MATRIX = {{0,-1,1,2,-1,-1,3,-1,-1,-1,-1,4,-1,5,-1,-1,6,-1,-1,7,-1,-1,-1,-1,8},{9,-1,-1,-1,10,-1,-1,-1,11,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,12}};
	public static final int numOfPages = 9;
	/**
	 * Matches the images listed in imageMatrix, whose rows together name each index from 0 to 23
	 * exactly once.
	 */
	public static final int numOfImages = 24;
	
	/**
	 * Row i lists the image indices for entry i, one to four per entry. Entry 3 uses images 3 and
	 * 19, and entry 12 lists 23 before 22, so the order within a row is as written rather than
	 * sorted.
	 */
	public static int[][] imageMatrix = {{0},{2},{1},{3,19},{4,5},
										{6},{10,11},{7,8,9},{20,21},{12,13},
										{15,16,17,18},{14},{23,22}};
	
	/**
	 * Titles line up by index with helpText and imageMatrix. Changing the count or order here
	 * means changing both of those and HELP_MATRIX as well.
	 */
	public static String[] titleText = {"The wake up call","Thumbs Up, Thumbs Down","\"Batterflies\" in the stomach",
										"Hints and Cheats","Crossing over","A Spring in your step","Single use only",
										"Tick Tock. Tick Tock","Maggie the Magnet","Spin my pretty!",
										"Fun with Arrows","Good to be the boss","Gone with the Wind"};
	
	/**
	 * Body text is pre-wrapped with explicit '\n' breaks, the separator CustomTextBox.setText
	 * splits on, so each piece becomes one drawn line. CustomTextBox does not wrap lines by
	 * itself.
	 */
	public static String[] helpText = {
							"Wake up Mr. Cube! Wake up and smell\n" +
							"your... brain! Surprised? We were too! We\n" +
							"have no idea how it got there, but now\n" +
							"that you have it, why not use it? Try and\n" +
							"get to that green tile over there and let's\n" +
							"see what happens.",
							
							"Since we were working on your brain, we\n" +
							"didn't have enough resources to work on\n" +
							"your eye sight - you can't see very far.\n" +
							"That's why you have to use scrolling\n" +
							"to move around the map in order to see\n" +
							"what's what and plan your moves\n" +
							"accordingly.",
							
							"Oh look, a \"butterfly!\" Get it quickly\n" +
							"before it flies away! You need it to power\n" +
							"that brain of yours! But be careful,\n" +
							"Butterflies scare easily. You only get a\n" +
							"certain amount of steps before it flees.",
							
							"If your brain gives up on you and you get\n" +
							"stuck, eventually you'll get a chance\n" +
							"to get a hint. Really, the best hint we can\n" +
							"give you is to get a better brain. The\n" +
							"second best is to follow the holograms to\n" +
							"plot your steps.",
							
							"We're not sure, but We think even you\n" +
							"can understand this: IN ORDER TO CROSS\n" +
							"THE BRIDGE YOU HAVE TO STAND ON A\n" +
							"BUTTON. Did that make sense?\n" +
							"Sometimes We think that your brain is\n" +
							"more of a liability rather than an asset.",
							
							"Just because this Spring tile pushes you\n" +
							"back, doesn't mean it doesn't like you. It's\n" +
							"not you, it's her. Don't take it so\n" +
							"personally.",
							
							"Yes, there is definitely something different\n" +
							"about this tile. It's a little sensitive and\n" +
							"doesn't like being used like all the other\n" +
							"titles! It's a delicate like a flower petal.\n" +
							"You can only cross it once. You can of\n" +
							"course, press the corresponding button to\n" +
							"reactivate it - you monster!",
							
							"Now that you've mastered the regular\n" +
							"bridge button, lets see how you do\n" +
							"against a button that can count! Once you\n" +
							"activate this bridge, you will only have a\n" +
							"certain amount of moves before it\n" +
							"deactivates, so make use of that brain of\n" +
							"yours and start counting!",
							
							"What?! You already made it this far? Well,\n" +
							"it doesn't matter. We forget, are you\n" +
							"magnetized at all? Doesn't matter.\n" +
							"Maggie the Magnet will sort it out. If you\n" +
							"want to survive, count your steps\n" +
							"carefully and get to the other side of the\n" +
							"room to deactivate her. Good luck.",
							
							"The \"Spinner\" is like your younger brother\n" +
							"who constantly annoys you for no good\n" +
							"reason and the only way to stop him is to\n" +
							"sit on him. That's pretty much how you\n" +
							"have to deal with this tile. Every time you\n" +
							"move, the spinner will spin, trying to\n" +
							"block your way. Count your steps\n" +
							"carefully in order to \"sit\" and roll over it at\n" +
							"the right time.",
							
							"Arrows are a fun way to get to where\n" +
							"you're going. We don't like fun, so we\n" +
							"never use them ourselves, but if you do,\n" +
							"then go nuts! Stand on the Arrows and\n" +
							"they will gently move you one tile over in\n" +
							"the direction they're pointing. Weee!",
							
							"It's good to be the boss! But not so good\n" +
							"to be a Rotator. He's kinda like a Middle\n" +
							"management type guy. Good pay, but\n" +
							"high suicide rate. If you step on the\n" +
							"Rotator he will command the arrows to\n" +
							"rotate 90% at a time while dieing\n" +
							"a little inside. ",
							
							"Mr. Cube, for your great efforts, as a\n" +
							"reward, it is our pleasure to introduce you\n" +
							"to Turbo Tim - a huge flying turbine that\n" +
							"wants to blow your brains out - literally!\n" +
							"Turbo Tim will simply blow you off the\n" +
							"platform if you're not careful. Try and get\n" +
							"to the button that will deactivate him... or\n" +
							"make him stronger? No, we wouldn't be\n" +
							"that cruel. Good luck!"};
	
}
