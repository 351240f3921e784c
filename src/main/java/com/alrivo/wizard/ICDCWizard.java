package com.alrivo.wizard;

/**
 * A source reader's setup wizard. CDCWizardRemoteCall loads it by class name and invokes its
 * methods by name, so it declares none here.
 */
public interface ICDCWizard {
}
