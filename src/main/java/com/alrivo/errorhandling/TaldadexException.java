/*
 * Checked base exception that stores an optional IError, a message, an expected status, component
 * details and suggested actions. It rebuilds them into one readable string each time getMessage is
 * called. Subclasses choose the status, so their constructors act as pass-throughs.
 */
package com.alrivo.errorhandling;

import com.alrivo.common.errors.IError;

public abstract class TaldadexException extends Exception {

	/**
	 * Stays null when the constructor without an IError is used; getMessage then omits the error
	 * part.
	 */
	private IError error = null;
	private final String message;
	private final AppErrorStatus expectedAppErrorStatus;
	private final String componentName;
	private final String componentType;
	private final String[] actions;

	public TaldadexException(String message, Throwable cause, AppErrorStatus expectedAppErrorStatus, String componentName,
			String componentType, String... suggestedActions) {
		// Only the cause goes to Exception; the message is kept in this class because getMessage
		// is overridden.
		super(cause);
		this.message = message;
		this.expectedAppErrorStatus = expectedAppErrorStatus;
		this.componentName = componentName;
		this.componentType = componentType;
		this.actions = suggestedActions;
	}

	public TaldadexException(IError error, String message, Throwable cause, AppErrorStatus expectedAppErrorStatus,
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
	 * Appends each present part followed by a period and space, and the cause's message last. For
	 * message "x", actions {"a","b"}, component name "c" and nothing else, the result is "Message:
	 * x. Suggested Actions: 1.a. 2.b. Component Name: c. ".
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
			// Numbers actions from 1 for display while reading index i - 1.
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
	 * Returns the stored array itself, so changes made through it show up in later messages.
	 */
	public String[] getSuggestedActions() {
		return this.actions;
	}

	/**
	 * Throws NullPointerException if the status given to the constructor was null.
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
