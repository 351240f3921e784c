/*
 * Groups input kinds, each a nested class whose static getType returns the string label that
 * editor options record, such as TEXT or PASSWORD.
 */
package com.alrivo.editorconfig.editortypes;

public class EditorType {

	public static class TextInput {
		public static String getType() {
			return "TEXT";
		}
	}

	public static class Toggle {
		public static String getType() {
			return "TOGGLE";
		}
	}

	public static class Password {
		public static String getType() {
			return "PASSWORD";
		}
	}

	public static class FileBrowser {
		public static String getType() {
			return "FILE";
		}
	}

}
