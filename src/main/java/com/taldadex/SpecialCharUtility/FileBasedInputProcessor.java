package com.taldadex.SpecialCharUtility;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads table names from the file named by the second argument and prints each one formatted,
 * one line out per line in.
 */
public class FileBasedInputProcessor extends InputProcessor {
	String[] args;
	public FileBasedInputProcessor(String ... args) {
		super(args[0]);
		this.args = args;
	}

	@Override
	public void process() {
		try {
			for (String line : Files.readAllLines(Paths.get(args[1]))) {
				System.out.println(inputType.format(line));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
