/*
 * Unchecked exception base holding an optional IError, message, expected status, component name
 * and type, and suggested actions, all fixed at construction except that the error stays null
 * unless given.
 */
package com.alrivo.errorhandling;

import com.alrivo.common.errors.IError;

/**
 * Unchecked twin of TaldadexException; getMessage builds its text the same way.
 */
public abstract class TaldadexRuntimeException extends RuntimeException {

	private IError error = null;
	private final String message;
	private final AppErrorStatus expectedAppErrorStatus;
	private final String componentName;
	private final String componentType;
	private final String[] actions;

	public TaldadexRuntimeException(String message, Throwable cause, AppErrorStatus expectedAppErrorStatus,
			String componentName, String componentType, String... suggestedActions) {
		// Passing only the cause to RuntimeException leaves the stored message unused by Throwable
		// itself; getMessage below assembles the text instead.
		super(cause);
		this.message = message;
		this.expectedAppErrorStatus = expectedAppErrorStatus;
		this.componentName = componentName;
		this.componentType = componentType;
		this.actions = suggestedActions;
	}

	public TaldadexRuntimeException(IError error, String message, Throwable cause, AppErrorStatus expectedAppErrorStatus,
			String componentName, String componentType, String... suggestedActions) {
		super(cause);
		this.error = error;
		this.message = message;
		this.expectedAppErrorStatus = expectedAppErrorStatus;
		this.componentName = componentName;
		this.componentType = componentType;
		this.actions = suggestedActions;
	}

	/**
	 * Gives an empty string when every part is null or empty; a cause whose own getMessage is null
	 * is appended as the text null, with no trailing period.
	 */
	@Override
	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		if (error != null) {
			sb.append(error.toString()).append(". ");
		}
		if (message != null) {
			sb.append("Message: ").append(message).append(". ");
		}
		if (actions != null && actions.length > 0) {
			sb.append("Suggested Actions: ");
			// Counter starts at 1 for display; with actions {"first","second"} it appends
			// "1.first. 2.second. ".
			for (int i = 1; i <= actions.length; i++) {
				sb.append(i).append(".").append(actions[i - 1]).append(". ");
			}
		}
		if (componentName != null) {
			sb.append("Component Name: ").append(componentName).append(". ");
		}
		if (componentType != null) {
			sb.append("Component Type: ").append(componentType).append(". ");
		}
		if (this.getCause() != null) {
			sb.append("Cause: ").append(this.getCause().getMessage());
		}
		return sb.toString();
	}

	/**
	 * The array is shared, not copied; varargs calls build a fresh array, but a caller passing an
	 * existing array keeps a reference to it.
	 */
	public String[] getSuggestedActions() {
		return this.actions;
	}

	/**
	 * Returns the enum name, HALT or CRASH for the shown subclasses; a null status makes this
	 * throw NullPointerException.
	 */
	public String getExpectedAppStatus() {
		return expectedAppErrorStatus.toString();
	}

	public String getComponentName() {
		return componentName;
	}

	public String getComponentType() {
		return componentType;
	}

}
