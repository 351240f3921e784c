/*
 * Enumerates the algorithm choices that EncryptionPolicyConfig builds its KeyType option from.
 */
package com.alrivo.editorconfig.editortypes;

public enum EncryptionAlgorithm {
	PGP, RSA, AES
}
