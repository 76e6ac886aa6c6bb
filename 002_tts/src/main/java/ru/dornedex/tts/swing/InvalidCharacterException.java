package ru.dornedex.tts.swing;

/**
 * Exception for when a character is input which is not on the
 * list of designated acceptable characters.
 *
 */
class InvalidCharacterException extends RuntimeException {
    /**
     * As a RuntimeException it can be thrown without a throws clause.
     */
    public InvalidCharacterException () {
        super();
    }

    /**
     * Construct an InvalidCharacterException with a user-specific message.
     *
     * @param message detail message
     */
    public InvalidCharacterException (String message) {
        super(message);
    }
}
