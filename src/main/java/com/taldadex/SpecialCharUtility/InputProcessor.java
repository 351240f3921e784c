/*
 * Chooses a processor by argument count. Each subclass passes an option string to the constructor,
 * which picks the formatting type from it.
 */
package com.taldadex.SpecialCharUtility;

import com.taldadex.SpecialCharUtility.type.InputType;

public abstract class InputProcessor {
	public InputType inputType;
	
	InputProcessor(String option) {
		inputType = InputType.getType(option);
	}
	
	public abstract void process();
	
	public static InputProcessor getInputProcessor(String ... args) {
		// Zero arguments also fall to the file-based branch.
		if(args.length == 1) {
			return new InteractiveInputProcessor(args);
		} else {
			return new FileBasedInputProcessor(args);
		}
	}

}
