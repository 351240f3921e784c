/*
 * Reads table names from standard input in a loop and prints each one escaped by the type chosen
 * from the first argument.
 */
package com.taldadex.SpecialCharUtility;

import java.util.Scanner;

public class InteractiveInputProcessor extends InputProcessor {
	String[] args;
	public InteractiveInputProcessor(String ... args) {
		// Throws ArrayIndexOutOfBoundsException with no arguments, because args[0] is read first.
		super(args[0]);
		this.args = args;
	}

	@Override
	public void process() {
		Scanner sc = new Scanner(System.in);
		String user = "n";
		do {
			System.out.println("Please enter table name");
			String tableName = sc.nextLine();
			String formattedName = inputType.format(tableName);
			System.out.println(formattedName);
			System.out.println("Do you want to format aother table name? y/n");
			// Any reply other than lowercase "y" ends the loop, including "Y".
			user = sc.nextLine();
			
		}while(user.equals("y"));
	}

}
