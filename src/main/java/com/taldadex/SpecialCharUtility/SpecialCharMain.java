/*
 * Builds a processor from the command-line arguments and runs it, printing the stack trace of any
 * exception.
 */
package com.taldadex.SpecialCharUtility;

public class SpecialCharMain {

	public static void main(String[] args) {
		InputProcessor iprocessor = InputProcessor.getInputProcessor(args);
		try {
			iprocessor.process();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
